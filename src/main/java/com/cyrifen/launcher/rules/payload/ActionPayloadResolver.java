/*
 * Turns a list of parsed tokens into a PayloadQueue, with one payload per token, keyed by the
 * token's type and ordered by the token's start position. A token that already carries a value
 * contributes that value's type and payload. Any other token gets a payload built from its
 * resolved type, either by one of four parser helpers, directly from the token, or as an
 * EmptyPayload for actions that need no data. Placeholder track and playlist tokens are retyped to
 * PLAYBACK first. The helpers come from protected factory methods, so a subclass can swap them.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;

import java.util.List;

public class ActionPayloadResolver {

    private final ExpiryCalculator timeResolver;
    private final WeatherConditionParser weatherResolver;
    private final WifiStateParser wifiResolver;
    private final HeadsetStateParser headsetResolver;
    /**
     * Replaced by each resolve call and null until the first one; getPayloadQueue returns whatever
     * the latest call built.
     */
    private PayloadQueue payloadQueue;

    public ActionPayloadResolver(TimestampHolder timestamp) {
        timeResolver = createTimeResolver(timestamp);
        weatherResolver = createWeatherResolver();
        wifiResolver = createWifiResolver();
        headsetResolver = createHeadsetResolver();
    }

    /**
     * For a sequence of tokens, builds a new payload queue
     * by resolving each token's type and payload.
     */
    public void resolve(List<Token> tokens) {
        payloadQueue = new PayloadQueue();
        for (Token token : tokens) {
            // Runs first so any retyping is applied before the token's type is read below.
            applyPlaceholderAction(token);
            TokenType type;
            ActionPayload payload;
            if (token.hasValue()) {
                final Token.TokenValue value = token.getValue();
                type = value.getType();
                payload = value.getPayload();
            } else {
                type = token.getResolvedType();
                payload = createPayload(token);
            }
            // A token whose type has no payload case yields null and is left out of the queue; a
            // value-carrying token with a null payload is skipped the same way.
            if (payload != null) {
                payloadQueue.add(type, payload, token.getStart());
            }
        }
    }

    // Modifies a placeholder token so that it becomes the real deal.
    private void applyPlaceholderAction(Token token) {
        switch (token.getResolvedType()) {
            case PLACEHOLDER_TRACK:
            case PLACEHOLDER_PLAYLIST:
                token.setType(TokenType.PLAYBACK);
        }
    }

    private ActionPayload createPayload(Token token) {
        ActionPayload payload;
        switch (token.getResolvedType()) {
            case TIME:
                // The current wall-clock time is read on each call, so resolving the same tokens
                // at different moments can give different expiries.
                payload = timeResolver.calculateExpiry(token, System.currentTimeMillis());
                break;
            case WIFI_STATE:
                payload = wifiResolver.parseWifiState(token);
                break;
            case BLUETOOTH_DEVICE_STATE:
                payload = headsetResolver.parseHeadsetState(token);
                break;
            case WEATHER_CONDITION:
                payload = weatherResolver.parseWeatherCondition(token);
                break;
            case PHONE_NUMBER:
                payload = new PhoneNumberPayload(token);
                break;
            case MESSAGE:
                payload = new MessagePayload(token);
                break;
            case TURN_LIGHTS_ON:
            case TURN_LIGHTS_OFF:
            case TURN_COLORLOOP_ON:
            case TURN_COLORLOOP_OFF:
            case SET_LIGHTS_COLOR:
            case TURN_BLUETOOTH_ON:
            case TURN_BLUETOOTH_OFF:
            case TURN_WIFI_ON:
            case TURN_WIFI_OFF:
            case GET_WEATHER:
            case PLACEHOLDER_TIME:
            case PLACEHOLDER_WEATHER_CONDITION:
            case PLACEHOLDER_LOCATION:
            case SEND_SMS:
            case REMIND_ME:
            case ESTIMATE_UBER:
            case IMMEDIATE_WORD:
            case PLAYBACK:
            case REQUEST_UBER:
                payload = new EmptyPayload();
                break;
            // Any type not listed gets null, so this switch itself never throws for an unknown
            // type; resolve then drops the token.
            default:
                payload = null;
                break;
        }
        return payload;
    }

    protected ExpiryCalculator createTimeResolver(TimestampHolder timestamp) {
        return new ExpiryCalculator(timestamp);
    }

    protected WeatherConditionParser createWeatherResolver() {
        return new WeatherConditionParser();
    }

    protected WifiStateParser createWifiResolver() {
        return new WifiStateParser();
    }

    protected HeadsetStateParser createHeadsetResolver() {
        return new HeadsetStateParser();
    }

    public PayloadQueue getPayloadQueue() {
        return payloadQueue;
    }
}
