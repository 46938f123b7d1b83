/*
 * Assembles the array of matchers for values and placeholders. It holds the fixed matchers shared
 * from Rules.MatcherRules, two location matchers for the home and work places, word matchers for
 * the immediate word and the Wi-Fi and Bluetooth states, and one TemplateMatcher per placeholder
 * type.
 */
package com.cyrifen.launcher.task;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.LocationCondition;
import com.cyrifen.launcher.condition.TemplateMatcher;
import com.cyrifen.launcher.condition.TokenMatcher;
import com.cyrifen.launcher.condition.TokenType;

import java.util.regex.Pattern;

/**
 * The matchers for everything but the action words: trigger values, the values actions take and
 * the placeholders. Built from the current resources, so a new instance follows a locale change.
 */
public class MatcherLibrary {

  /**
   * Filled once in the constructor; getMatchers hands out this same array.
   */
  private final TokenMatcher[] matchers;

  public MatcherLibrary() {
    Resources res = LauncherAppState.getResources();
    // The Rules matchers are shared by all instances, while the others are new each time; the
    // LocationCondition flag is true for the home title and false for the work one.
    matchers = new TokenMatcher[] {
        Rules.MatcherRules.weekdayMatcher,
        Rules.MatcherRules.timeMatcher,
        Rules.MatcherRules.phoneNumberMatcher,
        Rules.MatcherRules.messageMatcher,
        new LocationCondition(placeRegex(res, R.string.location_picker_home_title), true),
        new LocationCondition(placeRegex(res, R.string.location_picker_work_title), false),
        new TemplateMatcher(words(res, R.string.command_immediate, R.string.token_words_immediate),
            TokenType.IMMEDIATE_WORD),
        new TemplateMatcher(res.getString(R.string.token_words_wifi_state), TokenType.WIFI_STATE),
        new TemplateMatcher(res.getString(R.string.token_words_bluetooth_state),
            TokenType.BLUETOOTH_DEVICE_STATE),
        placeholder(res, R.string.token_words_placeholder_time, TokenType.PLACEHOLDER_TIME),
        placeholder(res, R.string.token_words_placeholder_location, TokenType.PLACEHOLDER_LOCATION),
        placeholder(res, R.string.token_words_placeholder_weather_condition,
            TokenType.PLACEHOLDER_WEATHER_CONDITION),
        placeholder(res, R.string.token_words_placeholder_wifi_network,
            TokenType.PLACEHOLDER_WIFI_NETWORK),
        placeholder(res, R.string.token_words_placeholder_bluetooth_device_state,
            TokenType.PLACEHOLDER_BLUETOOTH_DEVICE_STATE),
        placeholder(res, R.string.token_words_placeholder_message, TokenType.PLACEHOLDER_MESSAGE),
        placeholder(res, R.string.token_words_placeholder_contact, TokenType.PLACEHOLDER_CONTACT),
        placeholder(res, R.string.token_words_placeholder_playlist, TokenType.PLACEHOLDER_PLAYLIST),
        placeholder(res, R.string.token_words_placeholder_track, TokenType.PLACEHOLDER_TRACK),
        placeholder(res, R.string.token_words_placeholder_uber_product,
            TokenType.PLACEHOLDER_UBER_PRODUCT),
        placeholder(res, R.string.token_words_placeholder_lights_color,
            TokenType.PLACEHOLDER_LIGHTS_COLOR)
    };
  }

  public TokenMatcher[] getMatchers() {
    return matchers;
  }

  /**
   * "(at|to|...) (Work)": group 2 is the name the location picker gives the stored place.
   */
  private static String placeRegex(Resources res, int titleRes) {
    // The prefix resource goes in unquoted, so its | alternatives act as regex, while the title is
    // quoted and matches literally. With prefix "at|to" and title "Work", "to Work" matches with
    // group 2 "Work", but "at Workshop" and "hat Work" fail the letter-and-digit guards.
    return "(?<![\\p{L}\\p{N}])(" + res.getString(R.string.token_words_place_prefix) + ")\\s+("
        + Pattern.quote(res.getString(titleRes)) + ")(?![\\p{L}\\p{N}])";
  }

  private static TokenMatcher placeholder(Resources res, int wordsRes, TokenType type) {
    return new TemplateMatcher(res.getString(wordsRes), type);
  }

  /**
   * The phrases of several string resources as one list of alternatives.
   */
  static String words(Resources res, int... wordsRes) {
    // With no ids the result is empty, and the separator goes only between parts; e.g. ids whose
    // strings are "a" and "b|c" give "a|b|c".
    StringBuilder words = new StringBuilder();
    for (int id : wordsRes) {
      if (words.length() > 0) {
        words.append('|');
      }
      words.append(res.getString(id));
    }
    return words.toString();
  }
}
