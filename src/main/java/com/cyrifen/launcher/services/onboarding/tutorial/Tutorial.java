package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;

/**
 * A tutorial step that can be stopped and hand back its own exit animation.
 */
public interface Tutorial {
    /**
     * @return the animation to hide the tutorial elements.
     * */
    Animator finish();
}
