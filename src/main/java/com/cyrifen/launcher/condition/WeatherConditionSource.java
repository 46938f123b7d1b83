/*
 * Builds a TemplateMatcher for weather-condition tokens from a map of condition synonyms, and
 * hands matching over to it once built. Until setAlternatives has run, match returns an empty
 * list, while getTokenType still reports WEATHER_CONDITION.
 */
package com.cyrifen.launcher.condition;

import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WeatherConditionSource implements TokenMatcher {
    private TokenMatcher source;

    public void setAlternatives(Map<Condition, String[]> alternatives) {
        // Joins every alternative string of every condition into one '|'-separated pattern; only
        // the array values are used, not the map keys.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < alternatives.size(); i++) {
            for (String[] list : alternatives.values()) {
                for (String alternative : list) {
                    sb.append(alternative);
                    sb.append("|");
                }
            }
        }
        // Drops the trailing '|'. With no alternatives at all the builder is empty, and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        String keys = sb.substring(0, sb.length() - 1);
        this.source = new TemplateMatcher(keys, TokenType.WEATHER_CONDITION);
    }

    /**
     * Matches nothing until WeatherService has set the alternatives; agents may be loaded before.
     */
    @Override
    public List<Token> match(String text) {
        return source != null ? source.match(text) : Collections.<Token>emptyList();
    }

    @Override
    public TokenType getTokenType() {
        return TokenType.WEATHER_CONDITION;
    }
}
