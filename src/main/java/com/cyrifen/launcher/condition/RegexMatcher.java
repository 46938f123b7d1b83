package com.cyrifen.launcher.condition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a regular expression, ignoring case; the token is the given group of each match, e.g.
 * group 2 of "(at|to) (work)" is the place alone. Subclasses name the token type.
 */
public abstract class RegexMatcher implements TokenMatcher {

    private final Pattern pattern;
    private final int group;

    public RegexMatcher(String regex, int group) {
        // UNICODE_CASE makes case-insensitive matching cover letters beyond ASCII.
        this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        this.group = group;
    }

    @Override
    public List<Token> match(String text) {
        List<Token> tokens = new ArrayList<>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // The group index must exist in the pattern; otherwise Matcher.group throws
            // IndexOutOfBoundsException.
            String value = matcher.group(group);
            // An optional group that took part in no match gives no token.
            if (value != null && !value.isEmpty()) {
                // The whole Matcher is passed, so subclasses can read other groups of the same
                // match.
                tokens.add(createToken(matcher));
            }
        }
        return tokens;
    }

    /**
     * Builds the token of one match; the default is a plain token of the group's text.
     */
    protected Token createToken(Matcher matcher) {
        return new Token(matcher.group(group), matcher.start(group), getTokenType());
    }
}
