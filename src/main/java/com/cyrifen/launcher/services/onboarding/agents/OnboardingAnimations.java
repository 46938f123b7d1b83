/*
 * Builds and runs the onboarding enter sequence from static helpers. setupEnterTransition installs
 * a circular reveal as the window's enter transition. When that ends, it plays either the
 * agents-screen animations or the checkmark animation depending on the activity type, and both end
 * in the caller's AnimationsFinishedListener. playEnterAnimations chains three stages built by
 * private factories, each looking its views up by id in the activity, so the expected layout must
 * already be set. The small updater classes forward each animation frame back to the package-level
 * update methods here.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.transition.Transition;
import android.view.View;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.animationimageview.AnimationImageView;
import com.cyrifen.launcher.services.onboarding.BackgroundColorTransformer;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;

public class OnboardingAnimations {
    /**
     * Single callback, run once the follow-up animations (enter sequence or checkmark) end.
     */
    public interface AnimationsFinishedListener {
        void onFinished();
    }

    /**
     * Reveal geometry comes from the launching intent: the circle starts at half the recorded size
     * around the recorded center, and the disappear radius is the larger center coordinate. For
     * example, center (540,1200) with size 100 gives start 50 and end 1200.
     * OnboardingAgentsActivity calls this between postponing and starting its enter transition.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    /**
     * Modifies the provided activity to use the {@link CircularRevealTransition} animation.
     * @param activity the Activity that should be revealed in a circular fashion.
     * @param listener the Listener to be notified when the follow-up animations have finished
     */
    public static void setupEnterTransition(final Activity activity, final AnimationsFinishedListener listener) {
        final RevealIntentHelper.RevealInfo startBounds = RevealIntentHelper.read(activity.getIntent());
        final Point center = new Point(startBounds.centerX, startBounds.centerY);
        final int startRadius = startBounds.size / 2;
        final int endRadius = Math.max(startBounds.centerX, startBounds.centerY);
        final int enterTransitionDuration = activity.getResources()
                .getInteger(R.integer.onboarding_agents_enter_animation_circular_reveal_duration);
        final CircularRevealTransition t = new CircularRevealTransition();
        t.setCenter(center);
        t.setStartRadius(startRadius);
        t.setDuration(enterTransitionDuration);
        t.setEndRadius(endRadius);
        t.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // Only these two activity types get a follow-up; for any other activity the
                // listener is never called. On the agents screen the fake page view is hidden
                // before the real content animates in.
                if (activity instanceof OnboardingAgentsActivity) {
                    activity.findViewById(R.id.View_fakePage).setVisibility(View.INVISIBLE);
                    playEnterAnimations(activity, listener);
                } else if (activity instanceof VerificationSuccessActivity) {
                    activity.findViewById(R.id.LinearLayout_verificationSuccess).setVisibility(View.VISIBLE);
                    startCheckmarkAnimation(activity, listener);
                }
            }
        });
        activity.getWindow().setEnterTransition(t);
    }

    public static void playEnterAnimations(final Activity activity, final AnimationsFinishedListener listener) {
        // All animators are built now, and the scroll positions are read during this step, so
        // layout must be complete before this is called.
        final Animator backgroundAnimator = createBackgroundAnimator(activity);
        final Animator bottomUpAnimator = createBottomPanelAnimator(activity);
        final Animator fadeInAnimator = createContentFadeInAnimator(activity);
        final Animator scrollAnimator = createScrollAnimator(activity);
        final Animator initialFadeFadeAnimator = createInitialFadeAnimator(activity);
        final AnimatorSet WhiteScreenBottomAnimator = new AnimatorSet();
        WhiteScreenBottomAnimator.playTogether(backgroundAnimator, bottomUpAnimator);
        final AnimatorSet MidCurtainAnimator = new AnimatorSet();
        MidCurtainAnimator.playTogether(fadeInAnimator, scrollAnimator);
        final AnimatorSet enterAnimations = new AnimatorSet();
        // Order: the background color and bottom panel run together, then the content fade-in and
        // scroll run together, then the image crossfade. Each stage starts only after the previous
        // one ends.
        enterAnimations.playSequentially(WhiteScreenBottomAnimator, MidCurtainAnimator, initialFadeFadeAnimator);
        // onAnimationEnd also fires if the set is cancelled, so the listener runs in that case
        // too.
        enterAnimations.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onFinished();
            }
        });
        enterAnimations.start();
    }

    public static void startCheckmarkAnimation(final Activity activity, final AnimationsFinishedListener listener) {
        final AnimationImageView iv = (AnimationImageView) activity.findViewById(R.id.CheckmarkImageView_check);
        iv.setVisibility(View.VISIBLE);
        // The Handler binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread, where the transition end callback runs.
        Handler handler = new Handler();
        // Plays the checkmark drawable resource with the listener wrapped as the image view's end
        // callback.
        iv.startAnimation(handler, R.drawable.checkmark_open, FinishedCallback.create(listener));
    }

    private static Animator createBackgroundAnimator(final Activity activity) {
        final View backgroundView = activity.findViewById(R.id.FrameLayout_content);
        final int fakeAgentBackgroundColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.onboarding_fake_page_color);
        final int firstBackgroundColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.onboarding_first_background_color);
        final int changeColorDuration = activity.getResources()
                .getInteger(R.integer.onboarding_enter_animation_background_color_change_duration);
        final ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0f, 1f);
        backgroundAnimator.setDuration(changeColorDuration);
        // On start the background is set to the fake page color. From the first frame on, the
        // update listener blends between the first background color and that color by the animated
        // fraction.
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                backgroundView.setBackgroundColor(fakeAgentBackgroundColor);
            }
        });
        backgroundAnimator.addUpdateListener(BackgroundColorUpdater.create(
                firstBackgroundColor,
                fakeAgentBackgroundColor,
                backgroundView));
        return backgroundAnimator;
    }

    static void updateBackgroundColor(final int from,
                                      final int to,
                                      final View backgroundView,
                                      final ValueAnimator animation) {
        // The cast requires a float-valued animator such as ofFloat(0, 1); an int-valued one would
        // throw ClassCastException.
        final int color = BackgroundColorTransformer.blendColors(from, to, (float) animation.getAnimatedValue());
        backgroundView.setBackgroundColor(color);
    }

    /**
     * With a single value, ObjectAnimator starts from the panel's translationY at animation start,
     * so the slide distance is whatever offset the panel has then.
     */
    private static Animator createBottomPanelAnimator(final Activity activity) {
        final View bottomPanel = activity.findViewById(R.id.FrameLayout_bottomPanel);
        final View agentsDescriptions = activity.findViewById(R.id.ViewPager_descriptionPanel);
        final View pageIndicator = activity.findViewById(R.id.PageIndicator_onBoardingDescription);
        final View arrowLeft = activity.findViewById(R.id.ImageView_arrowLeft);
        final View arrowRight = activity.findViewById(R.id.ImageView_arrowRight);
        final int animateUpDuration = activity.getResources().getInteger(R.integer.onboarding_enter_animation_bottom_panel_slide_in_duration);
        // Slides the panel to translationY 0 while its contents are hidden
        final ValueAnimator bottomPanelAnimator = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0);
        bottomPanelAnimator.setDuration(animateUpDuration);
        bottomPanelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Content is hidden for the slide. The next stage's fade-in restores the
                // descriptions, indicator and right arrow, while the left arrow stays invisible
                // here.
                agentsDescriptions.setVisibility(View.INVISIBLE);
                pageIndicator.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
            }
        });
        return bottomPanelAnimator;
    }

    private static Animator createContentFadeInAnimator(final Activity activity) {
        final View agentsDescriptions = activity.findViewById(R.id.ViewPager_descriptionPanel);
        final View pageIndicator = activity.findViewById(R.id.PageIndicator_onBoardingDescription);
        final View arrowRight = activity.findViewById(R.id.ImageView_arrowRight);
        final int fadeInDuration = activity.getResources()
                .getInteger(R.integer.onboarding_enter_animation_bottom_panel_content_fade_in_duration);
        final ValueAnimator contentLoadingAnimator = ValueAnimator.ofFloat(0, 1);
        contentLoadingAnimator.setDuration(fadeInDuration);
        contentLoadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is zeroed before each view is made visible, so none of them shows at full
                // opacity before the first update frame.
                agentsDescriptions.setAlpha(0f);
                agentsDescriptions.setVisibility(View.VISIBLE);
                pageIndicator.setAlpha(0f);
                pageIndicator.setVisibility(View.VISIBLE);
                arrowRight.setAlpha(0f);
                arrowRight.setVisibility(View.VISIBLE);

            }
        });
        contentLoadingAnimator.addUpdateListener(ContentAlphaUpdater.create(agentsDescriptions, pageIndicator, arrowRight));
        return contentLoadingAnimator;
    }

    static void updateContentAlpha(final View agentsDescriptions,
                                   final View pageIndicator,
                                   final View arrowRight,
                                   final ValueAnimator animation) {
        // Same float cast rule as updateBackgroundColor; all three views get the same alpha, going
        // from 0 to 1.
        final float value = (float) animation.getAnimatedValue();
        agentsDescriptions.setAlpha(value);
        pageIndicator.setAlpha(value);
        arrowRight.setAlpha(value);
    }

    private static Animator createScrollAnimator(final Activity activity) {
        final NestedScrollView scrollView = (NestedScrollView) activity.findViewById(R.id.NestedScrollView_animationPanel);
        final View bottomPanel = activity.findViewById(R.id.FrameLayout_bottomPanel);
        final View imageCarousel = activity.findViewById(R.id.ImageView_carousel);
        final View topImage = activity.findViewById(R.id.ImageView_top);
        final int openPhoneDuration = activity.getResources()
                .getInteger(R.integer.onboarding_agents_enter_animation_phone_frame_slide_in_duration);
        // Positions are read when the animator is created, relative to the bottom panel's top. For
        // example, a top image at 100, a panel top at 1000 and a carousel bottom at 1500 give a
        // scroll from -900 to 1500 - 700 = 800.
        final int scrollStart = topImage.getTop() - bottomPanel.getTop();
        final int scrollEnd = imageCarousel.getBottom() - (int) (bottomPanel.getTop() * 0.7f);
        final ValueAnimator scrollPhoneDownAnimator = ValueAnimator.ofInt(scrollStart, scrollEnd);
        scrollPhoneDownAnimator.setDuration(openPhoneDuration);
        scrollPhoneDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Jumps to the start position before showing the scroll view, so its first visible
                // frame is already at scrollStart.
                scrollView.scrollTo(0, scrollStart);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
        scrollPhoneDownAnimator.addUpdateListener(ScrollUpdater.create(scrollView));
        return scrollPhoneDownAnimator;
    }

    static void updateScroll(final NestedScrollView scrollView, final ValueAnimator animation) {
        // Requires an int-valued animator such as the ofInt one from createScrollAnimator.
        scrollView.scrollTo(0, (int) animation.getAnimatedValue());
    }

    private static Animator createInitialFadeAnimator(final Activity activity) {
        final View animated = activity.findViewById(R.id.ImageView_animated);
        final View animatedContainer = activity.findViewById(R.id.FrameLayout_animatedContainer);
        final View iPhone = activity.findViewById(R.id.ImageView_carousel);
        final int initialDuration = activity.getResources()
                .getInteger(R.integer.onboarding_agents_enter_animation_initial_fade_in_animation_duration);
        // Crossfade: the animated image goes from 0 to 1 while the carousel image goes from 1 to 0
        // over the same duration, played together.
        final ValueAnimator fadeInAnimationImageAnimator = ObjectAnimator.ofFloat(animated, "alpha", 0f, 1f);
        fadeInAnimationImageAnimator.setDuration(initialDuration);
        final ValueAnimator fadeOutPhoneAnimator = ObjectAnimator.ofFloat(iPhone, "alpha", 1f, 0f);
        fadeOutPhoneAnimator.setDuration(initialDuration);
        final AnimatorSet initialAnimator = new AnimatorSet();
        initialAnimator.playTogether(fadeInAnimationImageAnimator, fadeOutPhoneAnimator);
        initialAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Moves the container down by the carousel's top position, read at start so it
                // reflects the current layout.
                animatedContainer.setTranslationY(iPhone.getTop());
                animated.setAlpha(0);
                animated.setVisibility(View.VISIBLE);
            }
        });
        return initialAnimator;
    }

}
