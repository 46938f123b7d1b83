// Stand-in for the Philips Hue Java SDK's PHSDKListener, which is not served here.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import java.util.List;

/**
 * Receives the SDK's events: search results, connection, pushlink and errors.
 */
public interface PHSDKListener {
    /**
     * PHHueSDK here never calls onCacheUpdated, onConnectionResumed, onConnectionLost or
     * onParsingErrors.
     */
    void onCacheUpdated(List<Integer> cacheNotificationsList, PHBridge bridge);

    void onBridgeConnected(PHBridge bridge, String username);

    void onAuthenticationRequired(PHAccessPoint accessPoint);

    void onAccessPointsFound(List<PHAccessPoint> accessPoints);

    void onError(int code, String message);

    void onConnectionResumed(PHBridge bridge);

    void onConnectionLost(PHAccessPoint accessPoint);

    void onParsingErrors(List<PHHueParsingError> parsingErrorsList);
}
