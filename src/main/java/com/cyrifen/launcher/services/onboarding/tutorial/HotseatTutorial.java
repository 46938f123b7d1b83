/*
 * Runs the hotseat step of the onboarding tutorial. After a caller-supplied animator, the shared
 * animated image shows the highlighted hotseat drawable at the hotseat view's top and fades in.
 * When the whole chain ends, the DoneStateListener's enableDone is called. finish ends the
 * highlight and returns an unstarted fade-out animator. There is no looping part, so unlike the
 * app-stream step no finished flag is kept.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.onboarding.DoneStateListener;
import com.cyrifen.launcher.util.DisplayUtils;

public class HotseatTutorial implements Tutorial {
    final DoneStateListener callback;
    private Animator highlightAnimation;
    private Animator fadeOutAnimation;
    View hotseatView;
    ImageView animatedView;

    public HotseatTutorial(Activity parent, DoneStateListener callback) {
        hotseatView = parent.findViewById(R.id.ImageView_hotseat);
        animatedView = parent.findViewById(R.id.ImageView_animated);
        this.callback = callback;
        initAnimations(parent);
    }

    private void initAnimations(Activity parent) {
        highlightAnimation = createHighlightAnimator(parent);
        fadeOutAnimation = TutorialAnimations2.createFadeOutAnimator(parent);
    }

    public void playAfter(Animator prev) {
        AnimatorSet sequence = new AnimatorSet();
        // The highlight plays only once prev has ended.
        sequence.playSequentially(prev, highlightAnimation);
        sequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called when the combined sequence ends, which is after the highlight has run.
                callback.enableDone();
            }
        });
        sequence.start();
    }

    @Override
    public Animator finish() {
        // Ending jumps the highlight to its final value of 1, so the image is fully shown before
        // the fade-out takes over.
        highlightAnimation.end();
        return fadeOutAnimation;
    }

    private Animator createHighlightAnimator(Activity parent) {
        final int fadeDuration = DisplayUtils.getIntegerRes(
                parent, R.integer.onboarding_tutorial_animation_fade_in_duration);

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(fadeDuration);

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The image and its position are set at start rather than at build time, because
                // AppStreamTutorial uses the same ImageView_animated view.
                TutorialAnimations2.setupImage(hotseatView,
                        animatedView,
                        R.drawable.onboarding_tutorial_hotseat_clean_highlighted);
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAlpha(animation);
            }
        });
        return va;
    }

    private void updateAlpha(ValueAnimator animation) {
        TutorialAnimations2.applyAnimatedAlpha(animatedView, animation);
    }
}
