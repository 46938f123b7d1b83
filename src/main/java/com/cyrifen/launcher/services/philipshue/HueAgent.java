/*
 * Base for SDK listeners that run one action against the bridge saved in preferences. On access
 * points found, it looks up the stored bridge among them and connects to it, or posts a
 * notification and stops when it is absent. On connection, it selects the bridge, runs the
 * subclass action, unregisters, disconnects and cancels pending work. Errors for two codes post a
 * notification and unregister; every error cancels pending work.
 */
package com.cyrifen.launcher.services.philipshue;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHBridge;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgePreference;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

import java.util.List;

public abstract class HueAgent extends HueLogListener {
	protected final PHHueSDK sdk;
	private final PhilipsHueSavedBridgePreference bridgeStore;

	public HueAgent(PHHueSDK sdk,
					PhilipsHueSavedBridgePreference bridgeStore) {

		this.sdk = sdk;
		this.bridgeStore = bridgeStore;
	}

	@Override
	public void onBridgeConnected(PHBridge bridge, String username) {
		super.onBridgeConnected(bridge, username);

		// The bridge must be selected before applyAgentAction, which subclasses run through
		// sdk.getSelectedBridge().
		sdk.setSelectedBridge(bridge);
		applyAgentAction();
		// Teardown comes after the action: unregister, disconnect, then cancelPending.
		unregisterListener();
		sdk.disconnect(bridge);
		HueManager.getInstance().cancelPending();
	}

	/**
	 * Runs while the bridge is connected and selected; subclasses send their light commands here.
	 */
	protected abstract void applyAgentAction();

	@Override
	public void onAccessPointsFound(List<PHAccessPoint> accessPoints) {
		super.onAccessPointsFound(accessPoints);
		// A stored bridge is a precondition: if it has no fields, an IllegalStateException is
		// thrown instead of searching.
		AccessPoint desiredAccessPoint = bridgeStore.getValue();

		if (desiredAccessPoint.hasAnyField() == true) {
			AccessPoint matchingBridge =
					BridgeMapper.findMatchingBridge(
							desiredAccessPoint, accessPoints);

			// A match with no fields means the stored bridge was not among the found access
			// points.
			if (matchingBridge.hasAnyField() == true) {
				sdk.connect(matchingBridge.toPHAccessPoint());
			}
			else {

				NotificationHelper.getInstance().errorBuilder()
					.setTicker(R.string.philips_hue_preparation_error_desired_bridge_not_found_short)
					.setMessage(R.string.philips_hue_preparation_error_desired_bridge_not_found)
					.setTitle(R.string.philips_hue_preparation_error_desired_bridge_not_found_short)
					.show();

				// On no match, the listener unregisters and pending work is cancelled without any
				// connect attempt.
				this.unregisterListener();
				HueManager.getInstance().cancelPending();
			}
		}
		else throw new IllegalStateException(
				"bridge wasn't present in prefs when agent executed");
	}

	@Override
	public void onError(int code, String message) {
		super.onError(code, message);

		handleError(code);
		HueManager.getInstance().cancelPending();
	}

	private void handleError(int errorCode) {
		// Only 46 and 1157 post a notification and unregister; any other code leaves the listener
		// registered.
		switch (errorCode) {

		case 46:
			NotificationHelper.getInstance().errorBuilder()
				.setTicker(R.string.philips_hue_preparation_error_bridge_not_responding_short)
				.setMessage(R.string.philips_hue_preparation_error_bridge_not_responding)
				.setTitle(R.string.philips_hue_preparation_error_bridge_not_responding_short)
				.show();

			this.unregisterListener();
		break;

		case 1157:
			NotificationHelper.getInstance().errorBuilder()
				.setTicker(R.string.error_no_bridges_found_short)
				.setMessage(R.string.error_no_bridges_found)
				.setTitle(R.string.error_no_bridges_found_short)
				.show();

			this.unregisterListener();
		break;

		default:
		break;
		}
	}

	public void unregisterListener() {
		sdk.getNotificationManager().unregisterSDKListener(this);
	}
}
