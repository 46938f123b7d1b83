package com.cyrifen.launcher.services.onboarding.agents;

import com.cyrifen.launcher.services.onboarding.DoneStateListener;

/**
 * Made once the enter animations of the agents introduction are over: from then on Done can be
 * pressed, until it has been pressed once and the introduction is on its way out.
 */
final class AgentsHelper {
    private final DoneStateListener doneState;

    AgentsHelper(final OnboardingAgentsActivity activity, final DoneStateListener doneState) {
        this.doneState = doneState;
        // Done becomes pressable as soon as this is made, so make it only after the enter
        // animations have finished.
        doneState.enableDone();
    }

    /**
     * A second press during the exit animation would start it again.
     */
    void onOnboardingFinished() {
        doneState.disableDone();
    }
}
