/*
 * Runnable that, when the handler runs it, makes the view set its level from the progress counter
 * as it is at that moment, not as it was when the runnable was posted.
 */
package com.cyrifen.launcher.animationimageview;

final class ProgressUpdateRunnable implements Runnable {

    private final AnimationImageView view;

    private ProgressUpdateRunnable(AnimationImageView view) {
        this.view = view;
    }

    public static Runnable create(AnimationImageView view) {
        return new ProgressUpdateRunnable(view);
    }

    @Override
    public void run() {
        view.updateProgress();
    }

}
