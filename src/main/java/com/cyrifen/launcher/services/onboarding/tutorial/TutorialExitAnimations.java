package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.TintedImageView;
import com.cyrifen.launcher.services.onboarding.BackgroundColorTransformer;
import com.cyrifen.launcher.util.DisplayUtils;
import com.cyrifen.launcher.util.SdkFlags;

/**
 * Exit animations played when the onboarding tutorial ends.
 */
public class TutorialExitAnimations {

    /**
     * Callback for when the exit animations complete.
     */
    public interface ExitCallback {

        /**
         * Called after the exit animations end.
         */
        void onComplete();
    }

    /**
     * Plays the exit animation and invokes the callback when it ends.
     *
     * @param activity Activity to host and play animations
     * @param callback Callback to invoke when the animation ends
     */
    public static void playExit(Activity activity, ExitCallback callback) {
        // Every animator is built here, before anything plays, so view sizes and the scroll
        // position are read now rather than when each one starts.
        Animator fakeTitleFade = createFakeTitleFade(activity);
        Animator scroll = createScrollAnimator(activity);
        Animator bottomPanelSlide = createBottomPanelSlide(activity);
        Animator fade = createExitFade(activity);

        AnimatorSet firstPart = new AnimatorSet();
        // The scroll starts only after the content has faded, so the panel returns to the top
        // while its contents are invisible.
        firstPart.playSequentially(fakeTitleFade, scroll);

        AnimatorSet secondPart = new AnimatorSet();
        secondPart.playTogether(bottomPanelSlide, fade);

        // The callback is attached to the outer set, so it runs once, after the last part (the
        // logo fade on Lollipop) has ended.
        AnimatorSet animatorSet = buildExitSet(activity, firstPart, secondPart);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback is invoked whenever the set ends, including when it is ended early.
                callback.onComplete();
            }
        });
        animatorSet.start();
    }

    /**
     * Builds the exit animation set. Both parts play in sequence, followed by the
     * circular reveal and the entry container fade out when {@link SdkFlags#isLollipop} is set.
     *
     * @param activity           Activity containing the views.
     * @param firstPart          The first part containing fake title fade and scroll
     * @param bottomPanelAndFade The second part containing bottom panel slide and exit fade
     * @return Animator set that plays all parts in sequence.
     */
    private static AnimatorSet buildExitSet(Activity activity, AnimatorSet firstPart, AnimatorSet bottomPanelAndFade) {
        AnimatorSet animatorSet = new AnimatorSet();
        // ViewAnimationUtils.createCircularReveal needs API 21, so both the reveal and the entry
        // container fade are left out before Lollipop.
        if (SdkFlags.isLollipop) {
            animatorSet.playSequentially(firstPart, bottomPanelAndFade, createCircularReveal(activity), createEnterFadeOut(activity));
        } else {
            animatorSet.playSequentially(firstPart, bottomPanelAndFade);
        }
        return animatorSet;
    }

    /**
     * Blends the content panel to the exit colour when {@link SdkFlags#isLollipop} is set,
     * otherwise fades the content panel out.
     *
     * @param activity Activity containing the views.
     * @return Animator for the content panel.
     */
    private static Animator createExitFade(Activity activity) {
        if (SdkFlags.isLollipop) {
            // On Lollipop the content background is blended to the exit colour rather than faded,
            // because the circular reveal that follows starts from that same colour.
            return createBlendAnimator(activity, ContextCompat.getColor(activity, R.color.onboarding_tutorial_exit_color));
        } else {
            return createContentFadeOut(activity);
        }
    }

    /**
     * Fades out the content panel.
     *
     * @param activity Activity containing the views.
     * @return Animator for content panel fade out.
     */
    private static Animator createContentFadeOut(Activity activity) {
        View content = activity.findViewById(R.id.FrameLayout_content);
        // This reuses the blend duration, so the fade lasts exactly as long as the colour blend it
        // stands in for on older releases.
        int duration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_tutorial_exit_color_blend_duration);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(content, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(duration);
        return fadeOut;
    }

    /**
     * Fades out the tutorial content and shows the fake title background.
     *
     * @param activity Activity containing the views.
     * @return Animator which fades out the tutorial content.
     */
    private static Animator createFakeTitleFade(final Activity activity) {
        final View animatedImage = activity.findViewById(R.id.ImageView_animated);
        final View viewPager = activity.findViewById(R.id.ViewPager_descriptionPanel);
        final View arrow = activity.findViewById(R.id.ImageView_arrowLeft);
        final View done = activity.findViewById(R.id.TextView_done);
        final View pageIndicator = activity.findViewById(R.id.PageIndicator_onBoardingDescription);
        final View fakeTitleView = activity.findViewById(R.id.View_fakeTitleBackground);
        final View bottomPanelView = activity.findViewById(R.id.FrameLayout_bottomPanel);

        int page2TintToTranslucentDuration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_tutorial_exit_initial_content_fade_out_duration);
        ValueAnimator contentAlphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        contentAlphaAnimator.setDuration(page2TintToTranslucentDuration);
        // One animator drives all five views, so they always share the same alpha.
        contentAlphaAnimator.addUpdateListener(animation -> applyAlphaToViews(animatedImage, viewPager, arrow, done, pageIndicator, animation));
        contentAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                //set suitable colors
                int fakeTitleBackgroundColor = ContextCompat.getColor(activity, R.color.onboarding_tutorial_fake_title_background_color);
                int bottomPanelBackgroundColor = ContextCompat.getColor(activity, R.color.onboarding_tutorial_fake_bottom_panel_background_color);
                // Colours are set at start instead of in the layout, so the fake title and bottom
                // panel only change appearance once the exit has begun.
                fakeTitleView.setBackgroundColor(fakeTitleBackgroundColor);
                bottomPanelView.setBackgroundColor(bottomPanelBackgroundColor);
                fakeTitleView.setVisibility(View.VISIBLE);
            }
        });
        return contentAlphaAnimator;
    }

    static void applyAlphaToViews(View animatedImage, View viewPager, View arrow, View done, View pageIndicator, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        animatedImage.setAlpha(alpha);
        viewPager.setAlpha(alpha);
        arrow.setAlpha(alpha);
        done.setAlpha(alpha);
        pageIndicator.setAlpha(alpha);
    }

    /**
     * Scrolls the animation panel back to the top and hides it at the end.
     *
     * @param activity Activity containing the scroller
     * @return Animator which scrolls the scroller
     */
    private static Animator createScrollAnimator(Activity activity) {
        final NestedScrollView scroller = (NestedScrollView) activity.findViewById(R.id.NestedScrollView_animationPanel);
        int slideUpDuration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_exit_animation_phone_frame_slide_down_duration);
        // The start value is the scroll offset at build time; if the user scrolls after playExit
        // is called, the first frame jumps back to that offset.
        ValueAnimator animator = ValueAnimator.ofInt(scroller.getScrollY(), 0);
        animator.setDuration(slideUpDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the scroller is at the top it is hidden, so it does not show behind the
                // bottom panel slide and the colour blend.
                scroller.setVisibility(View.INVISIBLE);
            }
        });
        animator.addUpdateListener(animation -> applyScroll(scroller, animation));
        return animator;
    }

    static void applyScroll(NestedScrollView scroller, ValueAnimator animation) {
        int y = (int) animation.getAnimatedValue();
        scroller.scrollTo(0, y);
    }

    /**
     * Slides the bottom panel down by its own height.
     *
     * @param activity Activity containing the views.
     * @return Animator which slides the bottom panel down
     */
    private static Animator createBottomPanelSlide(Activity activity) {
        View fullBottomPanelMask = activity.findViewById(R.id.FrameLayout_bottomPanel);
        int slideBottomPanelDuration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_exit_animation_bottom_panel_slide_down_duration);
        // Only an end value is given, so the panel slides from its current translationY.
        // getHeight() is read now and is 0 if the panel has not been laid out yet, in which case
        // nothing moves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fullBottomPanelMask, "translationY", fullBottomPanelMask.getHeight());
        animator.setDuration(slideBottomPanelDuration);
        return animator;
    }

    /**
     * Blends the content panel background between the last page colour and the target colour.
     *
     * @param activity    Activity containing view
     * @param targetColor Target color to blend with
     * @return Animator Animator to blend the colors
     */
    private static Animator createBlendAnimator(Activity activity, int targetColor) {
        View content = activity.findViewById(R.id.FrameLayout_content);
        int fadeDuration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_tutorial_exit_color_blend_duration);

        // The value runs from 0 to 1, and applyBlendColor inverts it before blending.
        ValueAnimator whiteToExitBackgroundAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        whiteToExitBackgroundAnimator.setDuration(fadeDuration);
        whiteToExitBackgroundAnimator.addUpdateListener(animation -> applyBlendColor(activity, targetColor, content, animation));

        return whiteToExitBackgroundAnimator;
    }

    /**
     * Apply the {@link BackgroundColorTransformer#blendColors(int, int, float)} colour with the current
     * animator percentage to {@link View#setBackgroundColor(int)} of the view
     *
     * @param activity    Activity with the content resources
     * @param targetColor The target color
     * @param view        View to set colour on
     * @param animator    Animator which provides percentage
     */
    static void applyBlendColor(Activity activity, int targetColor, View view, ValueAnimator animator) {
        float percentage = (float) animator.getAnimatedValue();
        //the blend ratio runs opposite to the animated value
        percentage = 1.0f - percentage;
        // The start colour is looked up again on every frame; it does not depend on the view's
        // current background.
        int nextLast = ContextCompat.getColor(activity, R.color.onboarding_tutorial_last_content_background_color);
        int blendColor = BackgroundColorTransformer.blendColors(nextLast, targetColor, percentage);
        view.setBackgroundColor(blendColor);
    }

    /**
     * Reversed circular reveal of the fake page towards the logo.
     *
     * @param activity Activity containing views for animation.
     * @return Circular reveal animator.
     */
    private static Animator createCircularReveal(final Activity activity) {
        final View fakePage = activity.findViewById(R.id.View_fakePage);
        final TintedImageView thingLogo = (TintedImageView) activity.findViewById(R.id.TintedImageView_thingLogo);
        final View enterAnimationContainer = activity.findViewById(R.id.FrameLayout_enterAnimationContainer);
        final View content = activity.findViewById(R.id.FrameLayout_content);

        // The centre of the logo in its parent's coordinates; for example, left 100 and width 80
        // give cx = 140.
        int cx = (int) (thingLogo.getLeft() + thingLogo.getWidth() / 2.0f);
        int cy = (int) (thingLogo.getBottom() - (thingLogo.getHeight() / 2.0f));
        // The radius starts at 1.2 times the screen height so the circle covers the whole page at
        // the first frame; with 1920 px this is 2304.
        int startRadius = (int) (getScreenHeight() * 1.2f);
        // The reveal ends at a tenth of the logo width, e.g. 8 px for an 80 px logo, rather than
        // at 0.
        int endRadius = (int) (thingLogo.getWidth() / 10.0f);
        int revealDuration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_tutorial_exit_reversed_circular_reveal_duration);

        Animator animator = ViewAnimationUtils.createCircularReveal(fakePage, cx, cy, startRadius, endRadius);
        animator.setDuration(revealDuration);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                int targetColor = ContextCompat.getColor(activity, R.color.onboarding_tutorial_exit_color);
                fakePage.setBackgroundColor(targetColor);
                fakePage.setVisibility(View.VISIBLE);

                enterAnimationContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.onboarding_tutorial_entry_background_color));
                enterAnimationContainer.setVisibility(View.VISIBLE);

                // This passes a colour resource id, not a resolved colour, unlike the
                // ContextCompat.getColor calls around it.
                thingLogo.setTintColor(R.color.onboarding_tutorial_exit_color);
                thingLogo.invalidate();
                thingLogo.setAlpha(1.0f);
                thingLogo.setVisibility(View.VISIBLE);

                //make transparent for animation
                content.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fake page is hidden when the reveal ends so that only the entry container
                // and the logo remain for the final fade.
                fakePage.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }

    static int getScreenHeight() {
        return LauncherAppState.getInstance().getDeviceProfile().heightPx;
    }

    /**
     * Fades out the entry animation container background and hides the logo at the end.
     *
     * @param activity Activity
     * @return Fade out animator
     */
    private static Animator createEnterFadeOut(final Activity activity) {
        final View container = activity.findViewById(R.id.FrameLayout_enterAnimationContainer);
        final View thingLogo = activity.findViewById(R.id.TintedImageView_thingLogo);
        // Only the RGB channels are kept; applyArgbFade replaces the alpha on every frame.
        int color = ContextCompat.getColor(activity, R.color.onboarding_tutorial_entry_background_color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int fadeDuration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_tutorial_exit_animation_fade_out_duration);
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setDuration(fadeDuration);
        fadeOutAnimator.addUpdateListener(animation -> applyArgbFade(red, green, blue, container, animation));
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                thingLogo.setVisibility(View.INVISIBLE);
            }
        });
        return fadeOutAnimator;
    }

    static void applyArgbFade(int red, int green, int blue, View container, ValueAnimator animation) {
        float alphaPercentage1 = (float) animation.getAnimatedValue();
        // Alpha is truncated to 0–255; for example, a value of 0.5 gives 127.
        int alphaChannelValue = (int) (255 * alphaPercentage1);
        int newColor = Color.argb(alphaChannelValue, red, green, blue);
        container.setBackgroundColor(newColor);
    }

}
