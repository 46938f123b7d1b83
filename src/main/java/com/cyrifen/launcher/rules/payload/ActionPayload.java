package com.cyrifen.launcher.rules.payload;

/**
 * Represents any kind of holder of a Rule action.
 *
 * Certain classes implementing this interface will actually hold an actual value,
 * such as WifiStatePayload, which stores a value of a WifiState and an SSID name.
 *
 * Other classes don't hold any value, such as EmptyPayload.
 *
 */
public interface ActionPayload {
}
