/*
 * Relays every frame to TutorialAnimations.updateBlendColor, which recolours the held view from
 * two colour resources read through the activity. The colour-blend reveal uses it when the
 * circular reveal is not taken.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

final class BlendColorListener implements ValueAnimator.AnimatorUpdateListener {
    private final Activity activity;
    private final View view;

    private BlendColorListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(Activity activity, View container) {
        return new BlendColorListener(activity, container);
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TutorialAnimations.updateBlendColor(activity, view, animation);
    }
}
