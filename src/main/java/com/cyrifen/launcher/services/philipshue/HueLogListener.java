/*
 * Implements every SDK listener method by only writing a verbose log line, so subclasses override
 * just the events they handle and call super to keep the log.
 */
package com.cyrifen.launcher.services.philipshue;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;
import com.cyrifen.launcher.util.DebugLog;

import java.util.List;
import java.util.Locale;

public class HueLogListener implements PHSDKListener {

	@Override
	public void onCacheUpdated(List<Integer> cacheNotificationsList,
			PHBridge bridge) {

		// getClass() is the runtime subclass, so the tag is, for example, BridgeSetupListener or
		// ColorLoopAgent.
		DebugLog.logVerbose(getClass().getSimpleName(), "onCacheUpdated");
	}

	@Override
	public void onBridgeConnected(PHBridge bridge, String username) {

		DebugLog.logVerbose(getClass().getSimpleName(), "onBridgeConnected");
	}

	@Override
	public void onAuthenticationRequired(PHAccessPoint accessPoint) {

		DebugLog.logVerbose(getClass().getSimpleName(), 
				"onAuthenticationRequired");
	}

	@Override
	public void onAccessPointsFound(List<PHAccessPoint> accessPointList) {
		DebugLog.logVerbose(getClass().getSimpleName(), "onAccessPointsFound");
	}

	@Override
	public void onError(int code, String message) {

		// Locale.US keeps the number in ASCII digits on any device locale; code 46 with message m
		// logs "onError 46, m".
		DebugLog.logVerbose(getClass().getSimpleName(),
				String.format(Locale.US, "onError %d, %s",
						code, message));
	}

	@Override
	public void onConnectionResumed(PHBridge bridge) {

		DebugLog.logVerbose(getClass().getSimpleName(), 
				"onConnectionResumed");
	}

	@Override
	public void onConnectionLost(PHAccessPoint accessPoint) {

		DebugLog.logVerbose(getClass().getSimpleName(), 
				"onConnectionLost");
	}
	
	@Override
	public void onParsingErrors(List<PHHueParsingError> parsingErrorsList) {

		DebugLog.logVerbose(getClass().getSimpleName(),
				"onParsingErrors");
	}
}
