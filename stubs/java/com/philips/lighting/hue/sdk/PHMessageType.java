// Stand-in for the Philips Hue Java SDK's PHMessageType codes, which are not served here.
package com.philips.lighting.hue.sdk;

/**
 * Codes of the SDK's onError messages about pushlink and bridge search.
 */
public final class PHMessageType {
    /** A pushlink poll found the bridge button not pressed yet. */
    public static final int PUSHLINK_BUTTON_NOT_PRESSED = 101;
    /** The search found no bridge. */
    public static final int BRIDGE_NOT_FOUND = 1157;
    /** Pushlink ran out of time without the button being pressed. */
    public static final int PUSHLINK_AUTHENTICATION_FAILED = 1158;

    private PHMessageType() {
    }
}
