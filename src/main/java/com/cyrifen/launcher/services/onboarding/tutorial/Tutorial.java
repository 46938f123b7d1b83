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

    /**
     * Stops the step when another page takes over; the same as {@link #finish()}.
     */
    default Animator finishAnimations() {
        return finish();
    }
}
