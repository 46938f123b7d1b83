package com.cyrifen.launcher.services.onboarding.agents;

import android.content.Intent;

/**
 * Intent extras telling a screen where its circular reveal starts: the centre and size of the
 * view that was tapped to open it.
 */
public class AgentExtras {
    /**
     * Readers must use these same keys. RevealIntentHelper reads each of them with a default of 0.
     */
    public static final String EXTRA_REVEAL_SIZE = "EXTRA_REVEAL_SIZE";
    public static final String EXTRA_REVEAL_CENTER_X = "EXTRA_REVEAL_CENTER_X";
    public static final String EXTRA_REVEAL_CENTER_Y = "EXTRA_REVEAL_CENTER_Y";

    /**
     * Overwrites any reveal extras the intent already has.
     */
    public static void putAgentDetails(final Intent intent, final AgentDetails details) {
        intent.putExtra(EXTRA_REVEAL_SIZE, details.size);
        intent.putExtra(EXTRA_REVEAL_CENTER_X, details.centerX);
        intent.putExtra(EXTRA_REVEAL_CENTER_Y, details.centerY);
    }

    /**
     * The tapped view's width and its centre, in the coordinates of the screen's root.
     */
    public static class AgentDetails {
        public final int size;
        public final int centerX;
        public final int centerY;

        public AgentDetails(final int size, final int centerX, final int centerY) {
            this.size = size;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }
}
