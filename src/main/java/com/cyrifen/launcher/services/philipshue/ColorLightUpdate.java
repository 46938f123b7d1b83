/*
 * Hue agent that, through its applyAgentAction hook, switches on the selected bridge's default
 * light group and sets it to the chosen color. It then posts a notification. The color comes from
 * the IntHolder given at construction.
 */
package com.cyrifen.launcher.services.philipshue;

import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.philips.lighting.model.PHLightState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgePreference;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.philipshue.model.IntHolder;

public class ColorLightUpdate extends HueAgent {
    /**
     * Holds the picked color as an int, as produced by the color picker in HueManager.
     */
    private IntHolder choice;

    public ColorLightUpdate(PHHueSDK sdk, PhilipsHueSavedBridgePreference bridgeStore, IntHolder choice) {
        super(sdk, bridgeStore);
        this.choice = choice;
    }

    @Override
    protected void applyAgentAction() {
        setLightColor();
        notifyColorChanged();
    }

    private void setLightColor() {
        PHLightState lightState = new PHLightState();
        lightState.setOn(true);

        RgbColor color = new RgbColor(choice.value);
        // The RGB channels are converted to an x/y color point, since the light state is set by
        // chromaticity rather than RGB. The model argument is null.
        float[] xy = PHUtilities.calculateXYFromRGB(color.red, color.green, color.blue, null);
        // xy[0] is x and xy[1] is y, written into the same state that also switches the lights on.
        lightState.setX(xy[0]);
        lightState.setY(xy[1]);

        // Applies to the default group of whichever bridge the SDK has selected, so a bridge must
        // already be selected when this runs.
        sdk.getSelectedBridge().setLightStateForDefaultGroup(lightState);
    }

    private void notifyColorChanged() {
        NotificationHelper.getInstance().newNotification().setTicker(R.string.lights_changed_short).setTitle(R.string.lights_changed_short).setText(R.string
                .lights_color_changed).show();
    }
}
