/*
 * Enumerates the action kinds as plain constants with no fields or methods; blank lines group
 * related ones, such as light, Bluetooth and Wi-Fi switches.
 */
package com.cyrifen.launcher.task;

public enum ActionKind {
    SEND_SMS,
    GET_WEATHER,
    TURN_LIGHTS_ON,
    TURN_LIGHTS_OFF,

    TURN_COLORLOOP_ON,
    TURN_COLORLOOP_OFF,
    SET_LIGHTS_COLOR,

    REMIND_ME,
    TELL_ME,

    PLAYBACK,

    REQUEST_UBER,
    ESTIMATE_UBER,

    TURN_BLUETOOTH_ON,
    TURN_BLUETOOTH_OFF,
    CONNECT_TO_BLUETOOTH_DEVICE,
    DISCONNECT_FROM_BLUETOOTH_DEVICE,

    TURN_WIFI_ON,
    TURN_WIFI_OFF
}
