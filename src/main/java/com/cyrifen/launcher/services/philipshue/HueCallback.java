/*
 * Setup outcome callback with finished, failed (a string resource id) and configured-bridge
 * events.
 */
package com.cyrifen.launcher.services.philipshue;

import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

public interface HueCallback {
	/**
	 * Ignores every event; BridgeSetupListener puts it in place once the configured bridge has
	 * been reported.
	 */
	HueCallback NO_OP = new HueCallback() {

		@Override
		public void onFinished() {

		}

		@Override
		public void onFailed(int reason) {

		}

		@Override
		public void onBridgeConfigured(AccessPoint bridge) {

		}
	};

	void onFinished();

	void onFailed(int reason);

	void onBridgeConfigured(AccessPoint bridge);
}
