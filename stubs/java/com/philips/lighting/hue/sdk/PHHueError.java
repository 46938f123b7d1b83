// Stand-in for the Philips Hue Java SDK's PHHueError codes, which are not served here.
package com.philips.lighting.hue.sdk;

/**
 * Codes of the SDK's onError messages about a bridge connection.
 */
public final class PHHueError {
    /** The bridge did not answer at its address. */
    public static final int BRIDGE_NOT_RESPONDING = 46;

    private PHHueError() {
    }
}
