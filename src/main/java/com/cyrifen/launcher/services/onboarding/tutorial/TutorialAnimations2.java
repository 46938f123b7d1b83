/*
 * Static helpers shared by the tutorial steps, which all draw on the one ImageView_animated view.
 * They place the view and set its image, copy an animator's current value into its alpha, and
 * build the common fade-out animator.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.util.DisplayUtils;

public class TutorialAnimations2 {
    public static void applyAnimatedAlpha(View animatedView, ValueAnimator animation) {
        // The cast holds only for animators built with ValueAnimator.ofFloat, whose values are
        // Floats.
        animatedView.setAlpha((float) animation.getAnimatedValue());
    }

    public static void setupImage(View anchor, ImageView animatedView, int resource) {
        // Moves the image vertically to the anchor's top so it overlays that view.
        animatedView.setTranslationY(anchor.getTop());
        animatedView.setImageResource(resource);
    }

    public static Animator createFadeOutAnimator(Activity parent) {
        final View animatedView = parent.findViewById(R.id.ImageView_animated);

        int fadeDuration = DisplayUtils.getIntegerRes(parent,
                R.integer.onboarding_tutorial_animation_fade_out_duration);
        // Runs from alpha 1 to 0 over the fade-out duration resource.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.setDuration(fadeDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAlpha(animatedView, animation);
            }
        });
        return va;
    }

    static void applyAlpha(View animatedView, ValueAnimator animation) {
        // Does the same as applyAnimatedAlpha.
        animatedView.setAlpha((float) animation.getAnimatedValue());
    }
}
