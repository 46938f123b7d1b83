/*
 * Hue agent that, through its applyAgentAction hook, switches the selected bridge's default light
 * group on or off. It then posts a notification naming the new state. The direction is fixed when
 * the agent is constructed.
 */
package com.cyrifen.launcher.services.philipshue;

import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHLightState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgePreference;
import com.cyrifen.launcher.services.notification.NotificationHelper;

class LightPowerUpdate extends HueAgent {
    /**
     * True switches the lights on and false switches them off. It also chooses the notification
     * text.
     */
    private final boolean on;

    public LightPowerUpdate(PHHueSDK sdk, PhilipsHueSavedBridgePreference bridgeStore, boolean on) {
        super(sdk, bridgeStore);
        this.on = on;
    }

    @Override
    protected void applyAgentAction() {
        setLightPower();
    }

    private void setLightPower() {
        PHLightState lightState = new PHLightState();
        lightState.setOn(on);
        // Needs a bridge already selected in the SDK. Only the on flag is set, so other light
        // properties are left out of this state.
        sdk.getSelectedBridge().setLightStateForDefaultGroup(lightState);
        NotificationHelper.getInstance().newNotification().setTicker(R.string.lights_changed_short).setTitle(R.string.lights_changed_short).setText(on ? R.string
                .lights_turned_on : R.string.lights_turned_off).show();
    }
}
