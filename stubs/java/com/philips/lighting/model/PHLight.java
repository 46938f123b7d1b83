// Stand-in for the Philips Hue Java SDK's PHLight, which is not served here.
package com.philips.lighting.model;

/**
 * One light of a bridge, with the state last set on it.
 */
public class PHLight {
    /**
     * Effect a light can run.
     */
    public enum PHLightEffectMode {
        EFFECT_NONE,
        EFFECT_COLORLOOP
    }

    private final String identifier;
    private final String name;
    private final PHLightState lastKnownLightState = new PHLightState();

    public PHLight(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
        lastKnownLightState.setOn(false);
        lastKnownLightState.setEffectMode(PHLightEffectMode.EFFECT_NONE);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public PHLightState getLastKnownLightState() {
        return lastKnownLightState;
    }
}
