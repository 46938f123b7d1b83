/*
 * Listener whose end callback does nothing; one instance is built eagerly, and the private
 * constructor prevents any others.
 */
package com.cyrifen.launcher.animationimageview;

final class NoOpAnimationEndListener implements AnimationEndListener {

    private static final NoOpAnimationEndListener INSTANCE = new NoOpAnimationEndListener();

    public static AnimationEndListener getInstance() {
        return INSTANCE;
    }

    private NoOpAnimationEndListener() {
        // suppress default constructor
    }

    @Override
    public void onAnimationEnd() {

    }

}
