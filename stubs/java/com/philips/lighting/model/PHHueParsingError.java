// Stand-in for the Philips Hue Java SDK's PHHueParsingError, which is not served here.
package com.philips.lighting.model;

/**
 * A bridge response the SDK could not parse.
 */
public class PHHueParsingError {
    private final String message;

    public PHHueParsingError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PHHueParsingError{" + message + "}";
    }
}
