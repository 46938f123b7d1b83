package com.cyrifen.launcher.condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches fixed phrases as whole words, ignoring case. The phrases are given as one string of
 * "|"-separated alternatives, e.g. "remind me|reminder"; spaces in a phrase match any run of
 * white space. Built from a token instead, it finds that token's text and hands out copies of the
 * token, value included, at each place it occurs.
 */
public class TemplateMatcher implements TokenMatcher {

    private final Pattern pattern;
    private final TokenType type;
    private final Token template;

    public TemplateMatcher(String keys, TokenType type) {
        // Blank alternatives, e.g. from "a||b", are dropped. When all are blank there is no
        // pattern and no matches.
        this.pattern = compile(Arrays.asList(keys.split("\\|")));
        this.type = type;
        this.template = null;
    }

    public TemplateMatcher(Token token) {
        this.pattern = compile(Collections.singletonList(token.getText()));
        // A token with a value is typed by its value.
        this.type = token.getResolvedType();
        this.template = token;
    }

    /**
     * Longer phrases are tried first, so "extreme weather" wins over "extreme" at the same place.
     */
    private static Pattern compile(List<String> keys) {
        List<String> phrases = new ArrayList<>();
        for (String key : keys) {
            String phrase = key.trim();
            if (!phrase.isEmpty()) {
                phrases.add(phrase);
            }
        }
        // A null pattern makes match return an empty list.
        if (phrases.isEmpty()) {
            return null;
        }
        Collections.sort(phrases, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Longest first. At one place the alternation takes the first alternative that
                // matches, and Collections.sort keeps equal lengths in their given order.
                return b.length() - a.length();
            }
        });
        // No letter or digit may touch the phrase on either side, so "rain" matches neither in
        // "rainy" nor in "brain".
        StringBuilder regex = new StringBuilder("(?<![\\p{L}\\p{N}])(?:");
        for (int i = 0; i < phrases.size(); i++) {
            if (i > 0) {
                regex.append('|');
            }
            String[] words = phrases.get(i).split("\\s+");
            for (int j = 0; j < words.length; j++) {
                if (j > 0) {
                    regex.append("\\s+");
                }
                // Quoted, so regex characters such as "." or "?" in a phrase match literally.
                regex.append(Pattern.quote(words[j]));
            }
        }
        regex.append(")(?![\\p{L}\\p{N}])");
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    @Override
    public List<Token> match(String text) {
        List<Token> tokens = new ArrayList<>();
        if (pattern == null) {
            return tokens;
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            Token token;
            if (template != null) {
                token = template.copy();
                // The copy keeps the template's text, so its end comes from the template's length,
                // not from the matched text, which may differ in spacing.
                token.setStart(matcher.start());
            } else {
                // The text is as written in the sentence, its case and spacing included.
                token = new Token(matcher.group(), matcher.start(), type);
            }
            tokens.add(token);
        }
        return tokens;
    }

    @Override
    public TokenType getTokenType() {
        return type;
    }
}
