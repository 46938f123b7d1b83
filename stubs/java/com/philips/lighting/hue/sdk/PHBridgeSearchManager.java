// Stand-in for the Philips Hue Java SDK's PHBridgeSearchManager, which is not served here.
package com.philips.lighting.hue.sdk;

/**
 * Searches the network for bridges; the result goes to the SDK listeners.
 */
public class PHBridgeSearchManager {
    private final PHHueSDK sdk;

    PHBridgeSearchManager(PHHueSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Finds the bridges on the network, whichever discovery the flags ask for: the listeners get
     * onAccessPointsFound, or onError BRIDGE_NOT_FOUND when there is none.
     */
    public void search(boolean isUpnpSearch, boolean isPortalSearch) {
        // Both flags are ignored here, unlike the Hue SDK.
        sdk.searchNetwork();
    }
}
