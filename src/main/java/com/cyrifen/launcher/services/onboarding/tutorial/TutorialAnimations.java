/*
 * Builds the tutorial's enter animation as a single chain and holds the per-frame helpers that the
 * small listener classes call back into. playEnterAnimation runs three stages in order. First the
 * logo pulses three times. Then a reveal covers the screen: a circular reveal of a fake page where
 * SdkFlags.isLollipop is set, otherwise a colour blend on the enter container. Last, a morph moves
 * into the tutorial layout. Each stage sets its views' starting alpha, visibility, translation or
 * scroll from onAnimationStart, so that state is applied when the stage begins, while view
 * positions for the reveal and the phone-frame scroll are read when the animators are built.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.onboarding.BackgroundColorTransformer;
import com.cyrifen.launcher.util.DisplayUtils;
import com.cyrifen.launcher.util.SdkFlags;

/**
 * Animations for the Tutorial activity.
 */
public class TutorialAnimations {

    /**
     * All three stages are built before the set starts, so their build-time reads happen together.
     * The callback sits on the outer set, so it runs after the last stage ends.
     */
    public static void playEnterAnimation(final Activity activity, final AnimationEndCallback callback) {
        final Animator logoAnimator = createLogoPulseAnimation(activity);
        final Animator revealAnimator = createRevealAnimation(activity);
        final Animator enterAnimator = createEnterAnimation(activity);

        final AnimatorSet animation = new AnimatorSet();
        animation.playSequentially(logoAnimator, revealAnimator, enterAnimator);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onTransitionEnd();
            }
        });
        animation.start();
    }

    /**
     * Both branches get the same end listener, which hides the container and clears its
     * background. On the blend branch, this also removes the colour the blend left on it.
     */
    private static Animator createRevealAnimation(final Activity activity) {
        final Animator animation;
        final View container = activity.findViewById(R.id.FrameLayout_enterAnimationContainer);
        // ViewAnimationUtils.createCircularReveal exists only from Lollipop, hence the flag check
        // and the TargetApi annotation on that method.
        if (SdkFlags.isLollipop) {
            animation = createCircularRevealAnimation(activity);
        } else {
            animation = createBlendColorAnimation(activity);
        }

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.INVISIBLE);
                container.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        return animation;

    }

    private static Animator createLogoPulseAnimation(final Activity activity) {
        final View logo = activity.findViewById(R.id.TintedImageView_thingLogo);
        final int fadeInDuration = DisplayUtils.getIntegerRes(activity,
                R.integer.onboarding_tutorial_enter_dot_fade_int_duration);
        final int fadeOutStart = DisplayUtils.getIntegerRes(activity,
                R.integer.onboarding_tutorial_enter_dot_fade_out_start_delay);
        final int fadeOutDuration = DisplayUtils.getIntegerRes(activity,
                R.integer.onboarding_tutorial_enter_dot_fade_out_duration);
        final int animationStartDelay = DisplayUtils.getIntegerRes(activity,
                R.integer.onboarding_tutorial_enter_animation_start_delay);

        // These animators change only alpha; the logo's visibility and size are set by
        // sizeToHotseatIcon when the stage starts.
        final Animator fadeIn = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f);
        fadeIn.setDuration(fadeInDuration);
        final Animator fadeOut = ObjectAnimator.ofFloat(logo, "alpha", 1f, 0f);
        fadeOut.setDuration(fadeOutDuration);
        // In a sequence, the fade-out's start delay counts from the end of the fade-in, so the
        // logo holds at full alpha for that long. For example, a 300 ms fade-in, a 200 ms delay
        // and a 300 ms fade-out give an 800 ms pulse, and three pulses take 2400 ms after the
        // outer start delay.
        fadeOut.setStartDelay(fadeOutStart);

        final AnimatorSet pulse = new AnimatorSet();
        pulse.playSequentially(fadeIn, fadeOut);

        final AnimatorSet animation = new AnimatorSet();
        // Clones give independent copies, so the pulse plays three times in a row instead of one
        // animator object being placed at three points of the sequence.
        animation.playSequentially(pulse, pulse.clone(), pulse.clone());
        animation.setStartDelay(animationStartDelay);

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sizeToHotseatIcon(logo);
            }
        });

        return animation;
    }

    /**
     * Alpha is zeroed before the view is made visible, so it does not show at full opacity before
     * the fade-in. The layout params are cast to FrameLayout.LayoutParams, so the logo must sit in
     * a FrameLayout. The hotseat icon size from the device profile is truncated to whole pixels.
     */
    static void sizeToHotseatIcon(final View logo) {
        logo.setAlpha(0f);
        logo.setVisibility(View.VISIBLE);
        final int size = (int) getHotseatIconSize();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logo.getLayoutParams();
        params.height = size;
        params.width = size;
        logo.setLayoutParams(params);
    }

    static float getHotseatIconSize() {
        return LauncherAppState.getInstance().getDeviceProfile().hotseatIconSizePx;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Animator createCircularRevealAnimation(Activity activity) {
        final View fakePage = activity.findViewById(R.id.View_fakePage);
        final View logo = activity.findViewById(R.id.TintedImageView_thingLogo);
        // The reveal centre is the logo's centre in its parent's coordinates. A logo with left
        // 100, bottom 600 and size 48 gives x 124, y 576 and a starting radius of 24.
        final int initialX = (int) (logo.getLeft() + (logo.getWidth() / 2.f));
        final int initialY = (int) (logo.getBottom() - (logo.getHeight() / 2f));
        final int initialRadius = (int) (logo.getWidth() / 2f);
        // For a device 1920 pixels tall, the final radius is 2304, and the int casts drop any
        // fraction.
        final int finalRadius = (int)(getDeviceHeight() * 1.2f);
        final int duration = DisplayUtils.getIntegerRes(activity,
                R.integer.onboarding_tutorial_enter_circular_reveal_duration);
        final Animator animator = ViewAnimationUtils.createCircularReveal(fakePage, initialX, initialY,
                initialRadius, finalRadius);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The fake page is shown only while the reveal runs and is hidden again when it
                // ends.
                fakePage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fakePage.setVisibility(View.INVISIBLE);
            }
        });

        return animator;
    }

    static int getDeviceHeight() {
        return LauncherAppState.getInstance().getDeviceProfile().heightPx;
    }

    /**
     * Drives the colour blend with a plain 0-to-1 float, so BlendColorListener can pass the
     * progress to updateBlendColor each frame.
     */
    static Animator createBlendColorAnimation(Activity activity) {
        final View view = activity.findViewById(R.id.FrameLayout_enterAnimationContainer);
        final int duration = DisplayUtils.getIntegerRes(activity,
                R.integer.onboarding_tutorial_enter_blend_color_duration);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(BlendColorListener.create(activity, view));

        return animator;
    }

    static void updateBlendColor(Activity activity, View view, ValueAnimator animation) {
        final float progress = (float) animation.getAnimatedValue();
        final int from = ContextCompat.getColor(activity,
                R.color.onboarding_tutorial_entry_background_color);
        final int to = ContextCompat.getColor(activity, R.color.onboarding_fake_page_color);
        // Both colours are read from resources on every frame. The weight is 1 - progress, so it
        // runs from 1 at the start to 0 at the end, the reverse of blendBackground, which passes
        // the progress unchanged.
        final int color = BackgroundColorTransformer.blendColors(from, to, 1f - progress);
        view.setBackgroundColor(color);
    }


    /**
     * The morph runs the background colour change and the bottom-panel slide together, then the
     * content fade-in and the phone-frame scroll together, then the fade-in of the animated image.
     * Each group starts only after the previous one ends.
     */
    static Animator createEnterAnimation(final Activity activity) {

        final Animator backgroundAnimation = createBackgroundColorAnimation(activity);
        final Animator bottomPanelAnimation = createBottomPanelAnimation(activity);
        final Animator contentAnimation = createContentFadeInAnimation(activity);
        // The phone-frame animation reads view positions here, when it is built rather than when
        // it starts.
        final Animator phoneFrameAnimation = createPhoneFrameAnimation(activity);
        final Animator fadeInAnimation = createFadeInAnimation(activity);
        final AnimatorSet firstAnimation = new AnimatorSet();
        final AnimatorSet secondAnimation = new AnimatorSet();
        final AnimatorSet morphAnimation = new AnimatorSet();
        firstAnimation.playTogether(backgroundAnimation, bottomPanelAnimation);
        secondAnimation.playTogether(contentAnimation, phoneFrameAnimation);
        morphAnimation.playSequentially(firstAnimation, secondAnimation, fadeInAnimation);

        return morphAnimation;
    }

    private static Animator createBackgroundColorAnimation(Activity activity) {
        final View view = activity.findViewById(R.id.FrameLayout_content);
        final int fakePageColor = ContextCompat.getColor(activity, R.color.onboarding_fake_page_color);
        final int backgroundColor = ContextCompat.getColor(activity, R.color.onboarding_first_background_color);
        final int duration = activity.getResources().getInteger(R.integer.onboarding_enter_animation_background_color_change_duration);

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Painting the fake page colour at start sets the view's colour before the first update
        // arrives.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Start from the fake page colour.
                view.setBackgroundColor(fakePageColor);
            }
        });
        // backgroundColor is the blend's first colour and fakePageColor its second, with the
        // weight rising from 0 to 1 as the progress.
        animator.addUpdateListener(BackgroundColorListener.create(backgroundColor, fakePageColor, view));

        return animator;
    }

    /**
     * Set the background of the view to a blend of the given colours, weighted by the animated value.
     * @param from The first colour of the blend.
     * @param to The second colour of the blend.
     * @param view The view to set colour onto.
     * @param animation The animator providing the graded value.
     */
    static void blendBackground(int from, int to, View view, ValueAnimator animation) {
        // The value is cast to float, so only float animators can drive this method.
        final float progress = (float) animation.getAnimatedValue();
        final int color = BackgroundColorTransformer.blendColors(from, to, progress);
        view.setBackgroundColor(color);

    }

    private static Animator createBottomPanelAnimation(Activity activity) {
        final View bottomPanel = activity.findViewById(R.id.FrameLayout_bottomPanel);
        final View pager = activity.findViewById(R.id.ViewPager_descriptionPanel);
        final View indicator = activity.findViewById(R.id.PageIndicator_onBoardingDescription);
        final View left = activity.findViewById(R.id.ImageView_arrowLeft);
        final View right = activity.findViewById(R.id.ImageView_arrowRight);
        final int duration = activity.getResources().getInteger(R.integer.onboarding_enter_animation_bottom_panel_slide_in_duration);
        // With a single value, the animator runs from the panel's current translationY to 0, so
        // the panel moves only if it starts offset.
        final ValueAnimator animator = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel's content is hidden so it slides in empty. The content fade-in shows
                // the pager, indicator and right arrow again, but neither animation shows the left
                // arrow.
                pager.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);

            }
        });

        return animator;
    }

    private static Animator createContentFadeInAnimation(Activity activity) {
        final View pager = activity.findViewById(R.id.ViewPager_descriptionPanel);
        final View indicator = activity.findViewById(R.id.PageIndicator_onBoardingDescription);
        final View right = activity.findViewById(R.id.ImageView_arrowRight);
        final int duration = activity.getResources().getInteger(R.integer.onboarding_enter_animation_bottom_panel_content_fade_in_duration);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is zeroed before each view is made visible, so nothing appears at full
                // opacity before the first update.
                pager.setAlpha(0f);
                pager.setVisibility(View.VISIBLE);
                indicator.setAlpha(0f);
                indicator.setVisibility(View.VISIBLE);
                right.setAlpha(0f);
                right.setVisibility(View.VISIBLE);

            }
        });
        // The animator's 0-to-1 value is used directly as the alpha of all three views.
        animator.addUpdateListener(AlphaListener.create(pager, indicator, right));

        return animator;
    }

    static void fadeViews(View first, View second, View third, ValueAnimator animation) {
        final float alpha = (float) animation.getAnimatedValue();
        first.setAlpha(alpha);
        second.setAlpha(alpha);
        third.setAlpha(alpha);
    }

    private static Animator createPhoneFrameAnimation(Activity activity) {
        final NestedScrollView animationPanel = (NestedScrollView) activity.findViewById(R.id.NestedScrollView_animationPanel);
        final View bottomPanel = activity.findViewById(R.id.FrameLayout_bottomPanel);
        final View top = activity.findViewById(R.id.ImageView_top);
        final View bottom = activity.findViewById(R.id.ImageView_bottom);
        final int duration = activity.getResources().getInteger(R.integer.onboarding_tutorial_enter_animation_phone_frame_slide_in_duration);
        // For example, top at 1400, the bottom panel at 1200, an offset of 100 and the bottom
        // image ending at 2600 give an initial scroll of 200, a translation of 1100 and a final
        // scroll of 1500.
        final int initialScroll = top.getTop() - bottomPanel.getTop();
        final int offset = (int) activity.getResources().getDimension(R.dimen.onboarding_tutorial_phone_frame_bottom_offset);
        final int translationAmount = bottomPanel.getTop() - offset;
        final int finalScroll = bottom.getBottom() - translationAmount;

        final ValueAnimator animator = ValueAnimator.ofInt(initialScroll, finalScroll);
        animator.setDuration(duration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // We will be animating a scrollY to 'move' the frame.
                animationPanel.scrollTo(0, initialScroll);
                // The scroll is set before the panel is shown, so it first appears at the starting
                // position.
                animationPanel.setVisibility(View.VISIBLE);
            }
        });
        animator.addUpdateListener(ScrollListener.create(animationPanel));
        return animator;

    }

    static void scrollToAnimatedValue(NestedScrollView view, ValueAnimator animation) {
        // The value is cast to int, so this needs an integer animator such as one from
        // ValueAnimator.ofInt.
        final int scroll = (int) animation.getAnimatedValue();
        view.scrollTo(0, scroll);
    }

    private static Animator createFadeInAnimation(final Activity activity) {
        final View animated = activity.findViewById(R.id.ImageView_animated);
        final View homeScreen = activity.findViewById(R.id.ImageView_homeScreen);
        final int duration = activity.getResources().getInteger(R.integer.onboarding_tutorial_animation_fade_in_duration);
        final Animator animator = ObjectAnimator.ofFloat(animated, "alpha", 0f, 1f);
        animator.setDuration(duration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Moves the animated image down by the home-screen image's top, read when the
                // stage starts rather than when the animator is built.
                animated.setTranslationY(homeScreen.getTop());
                animated.setAlpha(0f);
                animated.setVisibility(View.VISIBLE);
            }
        });

        return animator;
    }

    /**
     * Called when the whole enter sequence ends; the tutorial activity uses it to create its page
     * controller.
     */
    public interface AnimationEndCallback {
        void onTransitionEnd();
    }

}
