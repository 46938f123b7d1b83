package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.RegexMatcher;
import com.cyrifen.launcher.condition.SubstringToken;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenMatcher;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.condition.TypePair;
import com.cyrifen.launcher.condition.WeatherConditionSource;

import java.util.regex.Matcher;

/**
 * The fixed rules of the engine: which trigger each kind of token builds, and the matchers that
 * need no words from the resources.
 */
public interface Rules {

  /**
   * First the token type whose payload the trigger takes, then the kind of trigger.
   */
  interface TriggerRules {
    TypePair timeTrigger = new TypePair(TokenType.TIME, ApiType.TRIGGER_TIME);
    TypePair placeholderTimeTrigger = new TypePair(TokenType.PLACEHOLDER_TIME, ApiType.TRIGGER_PLACEHOLDER_TIME);
    TypePair locationTrigger = new TypePair(TokenType.LOCATION, ApiType.TRIGGER_LOCATION);
    TypePair placeholderLocationTrigger = new TypePair(TokenType.PLACEHOLDER_LOCATION, ApiType.TRIGGER_PLACEHOLDER_LOCATION);
    TypePair placeholderWeatherTrigger = new TypePair(TokenType.PLACEHOLDER_WEATHER_CONDITION, ApiType.TRIGGER_PLACEHOLDER_WEATHER_CONDITION);
    TypePair immediateTrigger = new TypePair(TokenType.IMMEDIATE_WORD, ApiType.TRIGGER_IMMEDIATE);
    TypePair wifiStateTrigger = new TypePair(TokenType.WIFI_STATE, ApiType.TRIGGER_WIFI_STATE);
    TypePair weatherConditionTrigger = new TypePair(TokenType.WEATHER_CONDITION, ApiType.TRIGGER_WEATHER_CONDITION);
    TypePair bluetoothStateTrigger = new TypePair(TokenType.BLUETOOTH_DEVICE_STATE, ApiType.TRIGGER_BLUETOOTH_DEVICE_STATE);
  }

  interface MatcherRules {
    /**
     * Weather conditions; WeatherService gives it the synonyms of each condition.
     */
    TokenMatcher weekdayMatcher = new WeatherConditionSource();

    /**
     * Clock times as TimePickerHelper.TimeValue reads them: "19:05", "7:05 pm", "7pm".
     */
    TokenMatcher timeMatcher = new RegexMatcher(
        "(?<![\\p{L}\\p{N}:.])(\\d{1,2}[:.]\\d{2}(?:\\s?[ap]m)?|\\d{1,2}\\s?[ap]m)(?![\\p{L}\\p{N}])", 1) {
      @Override
      public TokenType getTokenType() {
        return TokenType.TIME;
      }
    };

    /**
     * Phone numbers of at least seven digits, e.g. "+44 20 7946 0958".
     */
    TokenMatcher phoneNumberMatcher = new RegexMatcher(
        "(?<![\\p{L}\\p{N}])(\\+?\\d(?:[\\s-]?\\d){6,})(?![\\p{L}\\p{N}])", 1) {
      @Override
      public TokenType getTokenType() {
        return TokenType.PHONE_NUMBER;
      }
    };

    /**
     * A message in double quotes, straight or curly; the label is the text between them.
     */
    TokenMatcher messageMatcher = new RegexMatcher("[\"\u201C]([^\"\u201C\u201D]*)[\"\u201D]", 0) {
      @Override
      public TokenType getTokenType() {
        return TokenType.MESSAGE;
      }

      @Override
      protected Token createToken(Matcher matcher) {
        // The label is the text without quotes; the matched text and start position include the
        // quotes.
        return new SubstringToken(matcher.group(1), matcher.group(), matcher.start(), TokenType.MESSAGE);
      }
    };
  }
}
