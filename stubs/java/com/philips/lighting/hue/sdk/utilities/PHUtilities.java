// Stand-in for the Philips Hue Java SDK's PHUtilities, which is not served here.
package com.philips.lighting.hue.sdk.utilities;

/**
 * Colour conversion for Hue lights.
 */
public final class PHUtilities {

    private PHUtilities() {
    }

    /**
     * Converts an sRGB colour (channels 0-255) to CIE 1931 xy: each channel is linearised with the
     * sRGB gamma curve, then the Wide RGB D65 matrix gives XYZ, and x = X / (X + Y + Z),
     * y = Y / (X + Y + Z). Black has no chromaticity and gives (0, 0). The model id would select
     * a light's gamut; this stand-in knows no gamut tables, so xy is returned unclamped for any
     * model.
     */
    public static float[] calculateXYFromRGB(int red, int green, int blue, String model) {
        double r = linearize(red / 255.0);
        double g = linearize(green / 255.0);
        double b = linearize(blue / 255.0);

        double bigX = r * 0.664511 + g * 0.154324 + b * 0.162028;
        double bigY = r * 0.283881 + g * 0.668433 + b * 0.047685;
        double bigZ = r * 0.000088 + g * 0.072310 + b * 0.986039;

        double sum = bigX + bigY + bigZ;
        if (sum == 0.0) {
            return new float[] {0.0f, 0.0f};
        }
        return new float[] {(float) (bigX / sum), (float) (bigY / sum)};
    }

    private static double linearize(double channel) {
        return channel > 0.04045 ? Math.pow((channel + 0.055) / 1.055, 2.4) : channel / 12.92;
    }
}
