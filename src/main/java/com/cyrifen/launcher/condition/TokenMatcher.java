package com.cyrifen.launcher.condition;

import java.util.List;

/**
 * Finds the tokens of one type in a command sentence.
 */
public interface TokenMatcher {

    /**
     * Every match in the text, in text order; an empty list when there is none.
     */
    List<Token> match(String text);

    /**
     * The type of the tokens this matcher finds.
     */
    TokenType getTokenType();
}
