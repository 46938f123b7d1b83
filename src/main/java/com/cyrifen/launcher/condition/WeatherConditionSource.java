package com.cyrifen.launcher.condition;

import com.cyrifen.launcher.services.weather.model.Condition;

import java.util.List;
import java.util.Map;

/**
 * Matches weather-condition words by joining every alternative spelling into one pipe-separated
 * pattern for a TemplateMatcher.
 */
public class WeatherConditionSource implements TokenMatcher {
    private TokenMatcher source;

    public void setAlternatives(Map<Condition, String[]> alternatives) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < alternatives.size(); i++) {
            for (String[] list : alternatives.values()) {
                for (String alternative : list) {
                    sb.append(alternative);
                    sb.append("|");
                }
            }
        }
        // Drops the trailing "|"; an empty map leaves sb empty, so substring(0, -1) throws.
        String keys = sb.substring(0, sb.length() - 1);
        this.source = new TemplateMatcher(keys, TokenType.WEATHER_CONDITION);
    }

    @Override
    public List<Token> match(String text) {
        // Throws NullPointerException until setAlternatives has been called.
        return source.match(text);
    }

    @Override
    public TokenType getTokenType() {
        return TokenType.WEATHER_CONDITION;
    }
}
