/*
 * Drives interactive bridge setup by reacting to Hue SDK callbacks and updating the shared
 * HueManager. Found access points are mapped and shown in a chooser. An authentication request
 * shows the pushlink prompt and starts pushlink. A connection stores the selected bridge with the
 * current Wi-Fi SSID, then a UI-thread task reports it and resets the callback. Errors pass
 * through handleError and always end with cancelPending.
 */
package com.cyrifen.launcher.services.philipshue;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.Utilities;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHBridge;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;
import com.cyrifen.launcher.util.UiThreads;

import java.util.ArrayList;
import java.util.List;

class BridgeSetupListener extends HueLogListener {
	/**
	 * Shared state read and written here: selectedBridge, bridgeCallback and bridgeStore all live
	 * on this manager.
	 */
	private HueManager hueManager;
	private final PHHueSDK sdk;

	BridgeSetupListener(HueManager hueManager, PHHueSDK sdk) {
		this.hueManager = hueManager;
		this.sdk = sdk;
	}

	@Override
	public void onBridgeConnected(PHBridge bridge, String userName) {
		super.onBridgeConnected(bridge, userName);

		// Unregistering first stops further SDK callbacks reaching this listener; pushlink is
		// stopped and the bridge disconnected as soon as the user name arrives.
		unregisterListener();
		sdk.stopPushlinkAuthentication();
		sdk.disconnect(bridge);
		hueManager.hideProgress();

		// The SSID is read at connect time and saved with the bridge record.
		String ssid = Utilities.getConnectedWiFiSSID(
			LauncherAppState.getInstance().getContext());

		// IP and MAC come from the bridge the user selected; the user name comes from this
		// callback.
		AccessPoint savedBridge = new AccessPoint(
				hueManager.selectedBridge.ipAddress, userName,
				hueManager.selectedBridge.macAddress, ssid);

		hueManager.bridgeStore.setValue(savedBridge);
		hueManager.saveBridge(savedBridge);

		// restoreListener runs on the UI thread once the record has been saved.
		UiThreads.runOnUiThread(ResetListenerTask.create(this));
	}

	final void restoreListener() {
		// The current callback must be told before it is replaced; swapping to NO_OP first would
		// send the configured bridge nowhere.
		hueManager.bridgeCallback.onBridgeConfigured(hueManager.selectedBridge);
		hueManager.bridgeCallback = HueCallback.NO_OP;
	}

	@Override
	public void onAuthenticationRequired(PHAccessPoint accessPoint) {
		super.onAuthenticationRequired(accessPoint);
		// The pushlink prompt is shown before authentication starts.
		hueManager.showPushlinkAuth(false);
		sdk.startPushlinkAuthentication(accessPoint);
	}

	@Override
	public void onAccessPointsFound(List<PHAccessPoint> accessPoints) {
		super.onAccessPointsFound(accessPoints);

		ArrayList<AccessPoint> bridgeInfos =
				BridgeMapper.toBridgeInfos(accessPoints);

		hueManager.showBridgeChooserDefault(bridgeInfos);
		hueManager.hideProgress();
	}

	@Override
	public void onError(int code, String message) {
		super.onError(code, message);

		handleError(code);
		// cancelPending runs after every error, whichever branch handleError took.
		HueManager.getInstance().cancelPending();
	}

	private void handleError(int errorCode) {
		// Only the 46, 1157 and default branches unregister; 101 and 1158 leave this listener
		// registered, so later SDK callbacks still arrive.
		switch (errorCode) {

			case 46:
				hueManager.bridgeCallback.onFailed(
						R.string.philips_hue_preparation_error_bridge_not_responding);

				unregisterListener();
			break;

			case 101:
				// The progress change is posted to LauncherApplication.MAIN_THREAD rather than
				// done inline.
				LauncherApplication.MAIN_THREAD.post(RestartSearchTask.create(this));
			break;

			case 1158:
				// Pushlink is stopped before the retry prompt is posted.
				sdk.stopPushlinkAuthentication();
				LauncherApplication.MAIN_THREAD.post(AbortSetupTask.create(this));
			break;

			case 1157:
				// Only this branch hides progress before reporting failure.
				hueManager.hideProgress();
				hueManager.bridgeCallback.onFailed(
						R.string.philips_hue_preparation_error_no_bridges_found);

				unregisterListener();
			break;

			default:
				hueManager.bridgeCallback.onFailed(
						R.string.philips_hue_unknown_error);

				unregisterListener();
			break;
		}
	}

	final void restartSearch() {
		hueManager.decrementProgress();
	}

	final void abortSetup() {
		hueManager.showPushlinkRetry();
	}

	private void unregisterListener() {
		sdk.getNotificationManager().unregisterSDKListener(this);
	}
}
