/*
 * Finds the weather condition whose synonym list contains the token text, ignoring case.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.weather.WeatherService;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;

public class WeatherConditionParser {

    public ActionPayload parseWeatherCondition(Token token) {
        // Conditions are tried in enum order and the first match wins. Conditions without synonyms
        // are skipped, and no match returns null, which ActionPayloadResolver then leaves out of
        // the queue.
        for(CurrentWeather.Condition condition : CurrentWeather.Condition.values()) {
            final String[] synonyms = WeatherService.getInstance().getSynonyms(condition);
            if(synonyms != null) {
                for(String synonym : synonyms) {
                    if(synonym.equalsIgnoreCase(token.getText())) {
                        return new WeatherConditionPayload(condition);
                    }
                }
            }
        }
        return null;
    }
}
