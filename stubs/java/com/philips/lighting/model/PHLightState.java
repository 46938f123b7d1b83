// Stand-in for the Philips Hue Java SDK's PHLightState, which is not served here.
package com.philips.lighting.model;

/**
 * The state to set on a light: on/off, CIE xy colour and effect. A field left null is not changed
 * when the state is applied.
 */
public class PHLightState {
    private Boolean on;
    private Float x;
    private Float y;
    private PHLight.PHLightEffectMode effectMode;

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Boolean isOn() {
        return on;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getX() {
        return x;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getY() {
        return y;
    }

    public void setEffectMode(PHLight.PHLightEffectMode effectMode) {
        this.effectMode = effectMode;
    }

    public PHLight.PHLightEffectMode getEffectMode() {
        return effectMode;
    }

    synchronized void apply(PHLightState update) {
        if (update.on != null) {
            on = update.on;
        }
        if (update.x != null) {
            x = update.x;
        }
        if (update.y != null) {
            y = update.y;
        }
        if (update.effectMode != null) {
            effectMode = update.effectMode;
        }
    }

    @Override
    public String toString() {
        return "PHLightState{on=" + on + ", x=" + x + ", y=" + y + ", effect=" + effectMode + "}";
    }
}
