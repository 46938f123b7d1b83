package com.cyrifen.launcher.services.onboarding.agents;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Transition listener whose callbacks do nothing, so a caller overrides only the ones it needs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class TransitionListenerAdapter implements Transition.TransitionListener {

    /**
     * Each callback is empty and calls nothing, so overriding one leaves the others doing nothing.
     */
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
