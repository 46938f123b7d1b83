/*
 * Defers the checkmark animation as a Runnable. create captures a VerificationSuccessActivity and
 * an AnimationImageView, and run calls the activity's playCheckmarkAnimation with that view, so
 * the call can be posted and run later.
 */
package com.cyrifen.launcher.services.verification;

import com.cyrifen.launcher.animationimageview.AnimationImageView;

final class AnimationRunnable implements Runnable {

    private final VerificationSuccessActivity activity;
    private final AnimationImageView view;

    private AnimationRunnable(VerificationSuccessActivity activity, AnimationImageView view) {
        this.activity = activity;
        this.view = view;
    }

    public static Runnable create(VerificationSuccessActivity activity, AnimationImageView view) {
        return new AnimationRunnable(activity, view);
    }

    @Override
    public void run() {
        activity.playCheckmarkAnimation(view);
    }
}
