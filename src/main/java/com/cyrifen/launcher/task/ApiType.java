package com.cyrifen.launcher.task;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;

/**
 * The services actions and triggers work with, and the kinds of trigger a rule builds. Each has a
 * name to show.
 */
public enum ApiType {
    BLUETOOTH(R.string.api_bluetooth),
    LOCATION(R.string.api_location),
    MESSAGING(R.string.api_messaging),
    OPEN_WEATHER(R.string.api_open_weather),
    PHILIPS_HUE(R.string.api_philips_hue),
    REMINDER(R.string.api_reminder),
    SPOTIFY(R.string.api_spotify),
    TIME(R.string.api_time),
    UBER(R.string.api_uber),
    WIFI(R.string.api_wifi),

    /**
     * Trigger kinds reuse their service's name, so two types can show the same name.
     * TRIGGER_IMMEDIATE shows the time name.
     */
    TRIGGER_TIME(R.string.api_time),
    TRIGGER_PLACEHOLDER_TIME(R.string.api_time),
    TRIGGER_LOCATION(R.string.api_location),
    TRIGGER_PLACEHOLDER_LOCATION(R.string.api_location),
    TRIGGER_WEATHER_CONDITION(R.string.api_open_weather),
    TRIGGER_PLACEHOLDER_WEATHER_CONDITION(R.string.api_open_weather),
    TRIGGER_IMMEDIATE(R.string.api_time),
    TRIGGER_WIFI_STATE(R.string.api_wifi),
    TRIGGER_BLUETOOTH_DEVICE_STATE(R.string.api_bluetooth);

    private final int nameRes;

    ApiType(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * The names of the given types, separated by ", ", e.g. "Time, Messages".
     */
    public static String joinNames(ApiType[] types) {
        // An empty array gives "". Repeated names are not removed, so TIME and TRIGGER_TIME show
        // the time name twice.
        StringBuilder names = new StringBuilder();
        for (ApiType type : types) {
            if (names.length() > 0) {
                names.append(", ");
            }
            // Read from the current resources on each call, so the names follow a locale change.
            names.append(LauncherAppState.getResources().getString(type.nameRes));
        }
        return names.toString();
    }
}
