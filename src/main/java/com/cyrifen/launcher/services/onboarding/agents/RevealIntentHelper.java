package com.cyrifen.launcher.services.onboarding.agents;

import android.content.Intent;

/**
 * Reads and passes on where a screen's circular reveal starts, kept in the intent extras that
 * {@link AgentExtras} puts.
 */
final class RevealIntentHelper {

    /**
     * Centre and size of the view the reveal grows from; all 0 when the intent carries none.
     */
    static final class RevealInfo {
        final int centerX;
        final int centerY;
        final int size;

        RevealInfo(final int centerX, final int centerY, final int size) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.size = size;
        }
    }

    private RevealIntentHelper() {
    }

    static RevealInfo read(final Intent intent) {
        // A missing extra reads as 0.
        return new RevealInfo(intent.getIntExtra(AgentExtras.EXTRA_REVEAL_CENTER_X, 0),
                intent.getIntExtra(AgentExtras.EXTRA_REVEAL_CENTER_Y, 0),
                intent.getIntExtra(AgentExtras.EXTRA_REVEAL_SIZE, 0));
    }

    /**
     * Gives the target intent the same reveal start as the source intent.
     */
    static Intent copy(final Intent source, final Intent target) {
        final RevealInfo info = read(source);
        // AgentDetails takes the size first, while RevealInfo takes the centre first.
        AgentExtras.putAgentDetails(target, new AgentExtras.AgentDetails(info.size, info.centerX, info.centerY));
        // Returns the same target intent so the call can be used inline.
        return target;
    }
}
