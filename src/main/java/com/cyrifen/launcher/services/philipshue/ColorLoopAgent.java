/*
 * Hue agent that, once HueAgent has connected and selected the stored bridge, sets the default
 * light group to on with the color loop effect started or cleared, then posts a notification. The
 * constructor flag picks both the effect and the notification message.
 */
package com.cyrifen.launcher.services.philipshue;

import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgePreference;

class ColorLoopAgent extends HueAgent {
	private final boolean colorLoop;

	public ColorLoopAgent(PHHueSDK sdk, PhilipsHueSavedBridgePreference prefs,
							boolean colorLoop) {
		super(sdk, prefs);
		this.colorLoop = colorLoop;
	}

	@Override
	protected void applyAgentAction() {
		applyColorLoop();
	}

	private void applyColorLoop() {
		PHLightState lightState = new PHLightState();

		// The light is set on in both cases, so turning the loop off still switches the lights on.
		lightState.setOn(true);
		lightState.setEffectMode(colorLoop
				? PHLight.PHLightEffectMode.EFFECT_COLORLOOP
				: PHLight.PHLightEffectMode.EFFECT_NONE);

		// Targets the default group of the bridge HueAgent selected just before calling
		// applyAgentAction.
		sdk.getSelectedBridge().setLightStateForDefaultGroup(lightState);

		NotificationHelper.getInstance().builder()
				.setTitle(R.string.lights_changed_short)
				.setTicker(R.string.lights_changed_short)
				.setMessage(colorLoop
						? R.string.lights_colorloop_on
						: R.string.lights_colorloop_off)
				.show();
	}
}
