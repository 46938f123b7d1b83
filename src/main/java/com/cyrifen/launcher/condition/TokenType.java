package com.cyrifen.launcher.condition;

/**
 * Kinds of token a command sentence is split into: trigger values, action words, the values the
 * actions take and the placeholders ("pills" still to be filled in). Stored by name in
 * actions_context.tag, so constants must not be renamed.
 */
public enum TokenType {
    // Trigger values
    TIME,
    LOCATION,
    WEATHER_CONDITION,
    WIFI_STATE,
    BLUETOOTH_DEVICE_STATE,
    IMMEDIATE_WORD,

    // Action words
    SEND_SMS,
    REMIND_ME,
    GET_WEATHER,
    PLAYBACK,
    REQUEST_UBER,
    ESTIMATE_UBER,
    TURN_LIGHTS_ON,
    TURN_LIGHTS_OFF,
    TURN_COLORLOOP_ON,
    TURN_COLORLOOP_OFF,
    SET_LIGHTS_COLOR,
    TURN_BLUETOOTH_ON,
    TURN_BLUETOOTH_OFF,
    CONNECT_TO_BLUETOOTH_DEVICE,
    DISCONNECT_FROM_BLUETOOTH_DEVICE,
    TURN_WIFI_ON,
    TURN_WIFI_OFF,

    // Action values
    MESSAGE,
    /**
     * The type of tokens built from a picked contact.
     */
    PHONE_NUMBER,
    PLAYLIST,
    TRACK,
    UBER_PRODUCT,
    LIGHTS_COLOR,

    // Placeholders
    PLACEHOLDER_TIME,
    PLACEHOLDER_LOCATION,
    PLACEHOLDER_WEATHER_CONDITION,
    PLACEHOLDER_WIFI_NETWORK,
    PLACEHOLDER_BLUETOOTH_DEVICE_STATE,
    PLACEHOLDER_MESSAGE,
    PLACEHOLDER_CONTACT,
    PLACEHOLDER_PLAYLIST,
    PLACEHOLDER_TRACK,
    PLACEHOLDER_UBER_PRODUCT,
    PLACEHOLDER_LIGHTS_COLOR,
    PLACEHOLDER_LIGHTS_ON,
    PLACEHOLDER_LIGHTS_OFF,
    PLACEHOLDER_LIGHTS_LOOP_ON,
    PLACEHOLDER_LIGHTS_LOOP_OFF
}
