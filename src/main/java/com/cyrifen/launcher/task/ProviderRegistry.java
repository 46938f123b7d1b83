/*
 * Holds a shared static list of token matchers and runs text through them. The static initializer
 * builds the list from MatcherLibrary's matchers, followed by the rule of each ActionBinding from
 * CommandTemplateLibrary, and reload rebuilds it in place in the same order. find applies every
 * matcher to the text and concatenates the tokens. findWithin matches against templates made from
 * given tokens, while removeOverlapping and mapToPlayback post-process token lists.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.TemplateMatcher;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenMatcher;
import com.cyrifen.launcher.condition.TokenType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProviderRegistry {
  /**
   * Final, so reload changes the contents in place and callers holding this list see the new
   * contents.
   */
  public static final List<TokenMatcher> providers;
  static {
    MatcherLibrary tokenMatchers = new MatcherLibrary();
    List<ActionBinding> commands = CommandTemplateLibrary.getCommandTemplates();

    providers = new ArrayList<>();
    providers.addAll(Arrays.asList(tokenMatchers.getMatchers()));

    for (ActionBinding action : commands) {
      providers.add(action.getRule());
    }
  }

  public static void reload() {
    MatcherLibrary tokenMatchers = new MatcherLibrary();
    List<ActionBinding> commands = CommandTemplateLibrary.getCommandTemplates();

    // Clearing first keeps matchers from piling up as duplicates across reloads.
    ProviderRegistry.providers.clear();
    ProviderRegistry.providers.addAll(Arrays.asList(tokenMatchers.getMatchers()));

    for (ActionBinding action : commands) {
      ProviderRegistry.providers.add(action.getRule());
    }
  }

  public static List<Token> find(String text){
    return findIn(text, providers);
  }

  /**
   * Tokens come out grouped by matcher in list order. An empty result is returned as the immutable
   * Collections.emptyList, so callers must not add to it.
   */
  public static <T extends TokenMatcher> List<Token> findIn(String text, List<T> matchers) {
    List<Token> tokens = collectMatches(text, matchers);
    if (tokens.isEmpty()) return Collections.emptyList();
    else return tokens;
  }

  /**
   * Walks backwards and drops each valueless token whose span lies inside another token's span,
   * where a span ends at start plus text length. For example, a token at 4 of length 3 (end 7)
   * goes if another starts at 2 and ends at 9. Tokens with a value are never removed. Of two
   * valueless tokens with equal spans, the later index goes and the earlier stays.
   */
  public static void removeOverlapping(List<Token> tokens) {
    for (int i = tokens.size() - 1; i >= 0; i--) {
      // Nothing more is removed once a single token remains.
      if(tokens.size() > 1) {
        final Token t2 = tokens.get(i);
        if (t2.hasValue()) continue;
        final Integer t2Start = t2.getStart();
        final Integer t2Len = t2.getText().length();
        final Integer t2End = t2Start + t2Len;
        for (int j = tokens.size() - 1; j >= 0; j--) {
          if (j != i) {
            final Token t1 = tokens.get(j);
            final Integer t1Start = t1.getStart();
            final Integer t1Len = t1.getText().length();
            final Integer t1End = t1Start + t1Len;
            final boolean contains = t1End >= t2End;
            final boolean overlap = t1Start <= t2Start;
            if (overlap && contains) {
              // Removal at i shifts only later entries, so moving on to i minus one still visits
              // every remaining token.
              tokens.remove(i);
              break;
            }
          }
        }
      }
    }
  }

  private static <T extends TokenMatcher> List<Token> collectMatches(String text, List<T> matchers) {
    List<Token> tokens = new ArrayList<>();
    for (TokenMatcher matcher : matchers) {
      List<Token> localTokens = matcher.match(text);
      if (!localTokens.isEmpty()) {
        tokens.addAll(localTokens);
      }
    }
    return tokens;
  }

  /**
   * Wraps each given token in a TemplateMatcher and runs them through findIn, so results follow
   * the order of the given tokens.
   */
  public static List<Token> findWithin(String text, List<Token> tokens) {
    List<TemplateMatcher> matchers = new ArrayList<>();
    for (Token token : tokens) {
      matchers.add(new TemplateMatcher(token));
    }
    return findIn(text, matchers);
  }

  /**
   * Keeps only tokens whose resolved type is PLAYLIST or TRACK. It returns copies with the value
   * cleared and the type set to PLAYBACK, and all changes are made on the copies. For example, a
   * TRACK token plus a token of any other type yields one PLAYBACK token.
   */
  public static List<Token> mapToPlayback(List<Token> tokens) {
    Map<TokenType, TokenType> playbackMappings = PlaybackMappings.MAPPINGS;
    List<Token> playbackTokens = new ArrayList<>();
    for (Token token : tokens) {
      TokenType type = token.getResolvedType();
      if (playbackMappings.containsKey(type)) {
        Token playbackToken = token.copy();
        playbackToken.setValue(null);
        playbackToken.setType(playbackMappings.get(type));
        playbackTokens.add(playbackToken);
      }
    }
    return playbackTokens;
  }

}
