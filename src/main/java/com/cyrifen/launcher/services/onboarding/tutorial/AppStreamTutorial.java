/*
 * Runs the app-stream step of the onboarding tutorial. A highlight image fades in over the
 * app-stream view together with five dots. The dots then fade out one by one and back in one by
 * one, over and over, until the step is finished. The constructor looks up the views and builds
 * every animator once. playAfter chains a caller's animator before the main sequence, and finish
 * stops the loop and returns a fade-out animator. The shared finished flag decides whether an
 * ending animator hides the dots or restarts the dot loop, so it must be set before the animators
 * are ended.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.util.DisplayUtils;

public class AppStreamTutorial implements Tutorial {
    /**
     * Built once in initAnimations and returned by finish without being started; it fades the
     * shared animated image from 1 to 0.
     */
    Animator fadeOutAnimation;
    Animator dotsAnimation;
    /**
     * Highlight fade-in followed by the dot loop; the same set is reused by every playAfter call.
     */
    AnimatorSet mainSequence;
    View appStreamView;
    ImageView animatedView;
    /**
     * Read by both end listeners: true makes them hide the dots, false lets the dot animator
     * restart itself. playAfter resets it to false and finish sets it to true.
     */
    boolean finished;

    public AppStreamTutorial(Activity parent) {
        appStreamView = parent.findViewById(R.id.ImageView_appStream);
        animatedView = parent.findViewById(R.id.ImageView_animated);
        initAnimations(parent);
    }

    private void initAnimations(Activity parent) {
        Animator highlightAnimator = createHighlightAnimator(parent);
        dotsAnimation = createDotsAnimator(parent);
        mainSequence = new AnimatorSet();
        // The dot loop begins only after the highlight has fully faded in, so the dots start at
        // the alpha 1 the highlight left them at, which the first fade-out then takes down to 0.
        mainSequence.playSequentially(highlightAnimator, dotsAnimation);
        fadeOutAnimation = TutorialAnimations2.createFadeOutAnimator(parent);
    }

    public void playAfter(Animator prev) {
        finished = false;
        AnimatorSet sequence = new AnimatorSet();
        // The caller's animator plays to its end before the highlight starts; this start() is what
        // sets the whole chain running.
        sequence.playSequentially(prev, mainSequence);
        sequence.start();
    }

    @Override
    public Animator finish() {
        // Set before ending the animators because end() triggers their onAnimationEnd listeners,
        // and with finished true those listeners hide the dots instead of posting another pass of
        // the dot loop.
        finished = true;
        // The loop restarts dotsAnimation by itself rather than through mainSequence, so it is
        // ended directly as well.
        dotsAnimation.end();
        mainSequence.end();
        // Returned unstarted, so the caller decides when the fade-out plays.
        return fadeOutAnimation;
    }

    private Animator createHighlightAnimator(Activity parent) {
        // Uses the same fade-in duration resource as HotseatTutorial's highlight.
        final int fadeDuration = DisplayUtils.getIntegerRes(
                parent, R.integer.onboarding_tutorial_animation_fade_in_duration);

        final View dot1 = parent.findViewById(R.id.ImageView_1_dot);
        final View dot2 = parent.findViewById(R.id.ImageView_2_dot);
        final View dot3 = parent.findViewById(R.id.ImageView_3_dot);
        final View dot4 = parent.findViewById(R.id.ImageView_4_dot);
        final View dot5 = parent.findViewById(R.id.ImageView_5_dot);

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(fadeDuration);

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each start first puts the dots back to visible, alpha 0 and the app-stream
                // view's top, so a replay begins from the same state even after hideDots made them
                // invisible.
                resetDots(dot1, dot2, dot3, dot4, dot5);

                TutorialAnimations2.setupImage(appStreamView,
                        animatedView,
                        R.drawable.onboarding_tutorial_appstream_highlighted);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If finish ran while the highlight was still fading in, the dots are hidden here
                // instead of staying at alpha 1.
                if (finished) {
                    hideDots(dot1, dot2, dot3, dot4, dot5);
                }
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAlpha(dot1, dot2, dot3, dot4, dot5, animation);
            }
        });
        return va;
    }

    private void updateAlpha(View dot1, View dot2, View dot3, View dot4, View dot5,
                             ValueAnimator animation) {
        // One animated value from 0 to 1 drives the highlight image and all five dots, so they
        // fade in together; when the value is 0.25, every one of them is at alpha 0.25.
        TutorialAnimations2.applyAnimatedAlpha(animatedView, animation);
        dot1.setAlpha((float) animation.getAnimatedValue());
        dot2.setAlpha((float) animation.getAnimatedValue());
        dot3.setAlpha((float) animation.getAnimatedValue());
        dot4.setAlpha((float) animation.getAnimatedValue());
        dot5.setAlpha((float) animation.getAnimatedValue());
    }

    private Animator createDotsAnimator(Activity parent) {
        final View dot1 = parent.findViewById(R.id.ImageView_1_dot);
        final View dot2 = parent.findViewById(R.id.ImageView_2_dot);
        final View dot3 = parent.findViewById(R.id.ImageView_3_dot);
        final View dot4 = parent.findViewById(R.id.ImageView_4_dot);
        final View dot5 = parent.findViewById(R.id.ImageView_5_dot);

        final int singleDotFadeoutDuration = DisplayUtils.getIntegerRes(parent,
                R.integer.onboarding_tutorial_dot_fade_out_duration);
        final int singleDotFadeInDuration = DisplayUtils.getIntegerRes(parent,
                R.integer.onboarding_tutorial_dot_fade_in_duration);
        final int pauseDuration = DisplayUtils.getIntegerRes(
                parent, R.integer.onboarding_tutorial_dots_animation_start_delay);
        AnimatorSet set = new AnimatorSet();

        // The start delay applies on every start, including each restart of the loop, so a pause
        // comes before every cycle. One cycle lasts pause + 5 × fade-out + 5 × fade-in; with 500,
        // 200 and 200 ms that is 500 + 1000 + 1000 = 2500 ms.
        set.setStartDelay(pauseDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Otherwise the restart is posted to dot1's message queue, so it runs after this
                // end callback has returned rather than from inside it.
                if (finished) {
                    hideDots(dot1, dot2, dot3, dot4, dot5);
                } else {
                    // loop the dots animation until the tutorial is finished
                    dot1.post(new Runnable() {
                        @Override
                        public void run() {
                            dotsAnimation.start();
                        }
                    });
                }
            }
        });

        Animator dots1 = fadeOutDots(dot1, dot2, dot3, dot4, dot5, singleDotFadeoutDuration);
        Animator dots2 = fadeInDots(dot1, dot2, dot3, dot4, dot5, singleDotFadeInDuration);

        // Dots fade out in order 1 to 5, then fade back in in the same order.
        set.playSequentially(dots1, dots2);
        return set;
    }

    void resetDots(View dot1, View dot2, View dot3, View dot4, View dot5) {
        resetDot(dot1);
        resetDot(dot2);
        resetDot(dot3);
        resetDot(dot4);
        resetDot(dot5);
    }

    void resetDot(View dot) {
        dot.setAlpha(0f);
        dot.setVisibility(View.VISIBLE);
        // Aligns the dot vertically with the top of the app-stream view, the same offset that
        // setupImage gives the highlight image.
        dot.setTranslationY(appStreamView.getTop());
    }

    void hideDots(View dot1, View dot2, View dot3, View dot4, View dot5) {
        // Alpha goes back to 1 while the dot is invisible; resetDot sets it to 0 again before the
        // next showing.
        dot1.setAlpha(1f);
        dot1.setVisibility(View.INVISIBLE);
        dot2.setAlpha(1f);
        dot2.setVisibility(View.INVISIBLE);
        dot3.setAlpha(1f);
        dot3.setVisibility(View.INVISIBLE);
        dot4.setAlpha(1f);
        dot4.setVisibility(View.INVISIBLE);
        dot5.setAlpha(1f);
        dot5.setVisibility(View.INVISIBLE);
    }

    private Animator fadeOutDots(View dot1, View dot2, View dot3, View dot4, View dot5,
                                 int singleDotFadeoutDuration) {
        Animator dot1FadeOutAnim = fadeOutDot(dot1, singleDotFadeoutDuration);
        Animator dot2FadeOutAnim = fadeOutDot(dot2, singleDotFadeoutDuration);
        Animator dot3FadeOutAnim = fadeOutDot(dot3, singleDotFadeoutDuration);
        Animator dot4FadeOutAnim = fadeOutDot(dot4, singleDotFadeoutDuration);
        Animator dot5FadeOutAnim = fadeOutDot(dot5, singleDotFadeoutDuration);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(dot1FadeOutAnim, dot2FadeOutAnim, dot3FadeOutAnim,
                dot4FadeOutAnim, dot5FadeOutAnim);
        return set;
    }

    private Animator fadeInDots(View dot1, View dot2, View dot3, View dot4, View dot5,
                                int singleDotFadeInDuration) {
        Animator dot1FadInAnim = fadeInDot(dot1, singleDotFadeInDuration);
        Animator dot2FadInAnim = fadeInDot(dot2, singleDotFadeInDuration);
        Animator dot3FadInAnim = fadeInDot(dot3, singleDotFadeInDuration);
        Animator dot4FadInAnim = fadeInDot(dot4, singleDotFadeInDuration);
        Animator dot5FadInAnim = fadeInDot(dot5, singleDotFadeInDuration);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(dot1FadInAnim, dot2FadInAnim, dot3FadInAnim,
                dot4FadInAnim, dot5FadInAnim);
        return set;
    }

    private Animator fadeOutDot(View dot, int singleDotFadeOutDuration) {
        // Property animator on the view's alpha, from opaque to transparent.
        Animator dotFadeOutAnim = ObjectAnimator.ofFloat(dot, "alpha", 1f, 0f);
        dotFadeOutAnim.setDuration(singleDotFadeOutDuration);
        return dotFadeOutAnim;
    }

    private Animator fadeInDot(View dot, int singleDotFadeInDuration) {
        // Same as fadeOutDot with the range reversed, 0 to 1.
        Animator dotFadeOutAnim = ObjectAnimator.ofFloat(dot, "alpha", 0f, 1f);
        dotFadeOutAnim.setDuration(singleDotFadeInDuration);
        return dotFadeOutAnim;
    }
}
