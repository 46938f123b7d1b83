/*
 * Immutable weather-condition payload whose string form is the condition's enum toString, not JSON
 * like the codec-backed payloads.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.weather.model.CurrentWeather;

public class WeatherConditionPayload implements ActionPayload {

    private final CurrentWeather.Condition condition;

    public WeatherConditionPayload(CurrentWeather.Condition condition) {
        this.condition = condition;
    }

    public CurrentWeather.Condition getCondition() {
        return condition;
    }

    @Override
    public String toString() {
        return condition.toString();
    }
}
