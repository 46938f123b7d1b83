/*
 * Callback run when an image animation ends, with a shared instance that does nothing.
 */
package com.cyrifen.launcher.animationimageview;

public interface AnimationEndListener {
    void onAnimationEnd();
    final AnimationEndListener NO_OP = NoOpAnimationEndListener.getInstance();
}
