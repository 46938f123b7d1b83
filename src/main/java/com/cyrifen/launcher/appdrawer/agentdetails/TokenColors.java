/*
 * Loads the token color resources once from a Context and chooses a color pair for a token from
 * its resolved type. colorsFor chooses between the two text pairs only: placeholder types get the
 * placeholder text color, and every other type gets the regular text color.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.Token;

public class TokenColors {
    private final ColorPair bubbleColors;
    private final ColorPair placeholderColors;
    private final ColorPair textColors;
    private final ColorPair placeholderTextColors;

    public TokenColors(Context context) {
        int bubbleColor = ContextCompat.getColor(context, R.color.token_bubble_color);
        int bubblePenColor = ContextCompat.getColor(context, R.color.token_bubble_pen_color);
        bubbleColors = new ColorPair(bubbleColor, bubblePenColor);

        int placeholderColor = ContextCompat.getColor(context, R.color.token_bubble_placeholder_color);
        int placeholderPenColor = ContextCompat.getColor(context, R.color.token_bubble_placeholder_pen_color);
        placeholderColors = new ColorPair(placeholderColor, placeholderPenColor);

        int textColor = ContextCompat.getColor(context, R.color.token_bubble_text_color);
        // The text pairs carry a single color, so their second is 0.
        textColors = new ColorPair(textColor);
        int placeholderTextColor = ContextCompat.getColor(context, R.color.token_bubble_placeholder_text_color);
        placeholderTextColors = new ColorPair(placeholderTextColor);
    }

    public ColorPair colorsFor(Token token) {
        final ColorPair colorPair;
        // The listed placeholder types share one pair; any type not listed, including enum
        // constants added later, falls to the default text colors.
        switch (token.getResolvedType()) {
            case PLACEHOLDER_PLAYLIST:
            case PLACEHOLDER_TRACK:
            case PLACEHOLDER_MESSAGE:
            case PLACEHOLDER_CONTACT:
            case PLACEHOLDER_TIME:
            case PLACEHOLDER_LOCATION:
            case PLACEHOLDER_WEATHER_CONDITION:
            case PLACEHOLDER_UBER_PRODUCT:
            case PLACEHOLDER_LIGHTS_COLOR:
            case PLACEHOLDER_WIFI_NETWORK:
            case PLACEHOLDER_BLUETOOTH_DEVICE_STATE:
                colorPair = placeholderTextColors;
                break;
            default:
                colorPair = textColors;
                break;
        }
        return colorPair;
    }

    /**
     * Holds a primary color in first and an optional secondary color in second. The one-argument
     * constructor leaves second at 0, and TokenBubbleSpan draws with first.
     */
    public static class ColorPair {
        public final int second;
        public final int first;

        public ColorPair(int first) {
            this.first = first;
            this.second = 0;
        }
        public ColorPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }
}
