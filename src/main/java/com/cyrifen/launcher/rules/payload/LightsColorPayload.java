package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.philipshue.model.IntHolder;

/**
 * Payload holder for changing the color of lights.
 */

public class LightsColorPayload implements ActionPayload {

    /**
     * Light settings in the form of an IntHolder.
     */
    private final IntHolder lights;

    public LightsColorPayload(IntHolder lights) {
        this.lights = lights;
    }

    public IntHolder getLights() {
        return lights;
    }
}
