/*
 * Runnable for the worker thread started by AnimationImageView.startAnimation. It holds the view,
 * handler and listener given at creation and passes them to runAnimation, which runs the timed
 * loop and posts each update back through the handler.
 */
package com.cyrifen.launcher.animationimageview;

import android.os.Handler;

final class StartAnimationRunnable implements Runnable {

    private final AnimationImageView view;
    private final Handler handler;
    private final AnimationEndListener listener;

    private StartAnimationRunnable(AnimationImageView view, Handler handler, AnimationEndListener listener) {
        this.view = view;
        this.handler = handler;
        this.listener = listener;
    }

    public static Runnable create(AnimationImageView view, Handler handler, AnimationEndListener listener) {
        return new StartAnimationRunnable(view, handler, listener);
    }

    @Override
    public void run() {
        view.runAnimation(handler, listener);
    }

}
