/*
 * Runnable wrapper that calls addNegativeButton on the VerificationSuccessActivity given to
 * create, so that step can be posted or delayed.
 */
package com.cyrifen.launcher.services.verification;

final class SuccessRunnable implements Runnable {

    private final VerificationSuccessActivity activity;

    private SuccessRunnable(VerificationSuccessActivity activity){
        this.activity = activity;
    }

    public static Runnable create(VerificationSuccessActivity activity) {
        return new SuccessRunnable(activity);
    }

    @Override
    public void run() {
        activity.addNegativeButton();
    }
}
