package com.cyrifen.launcher.condition;

import com.cyrifen.launcher.task.ApiType;

/**
 * A trigger rule: the token type whose payload the trigger needs, and the kind of trigger built
 * from it.
 */
public class TypePair {

    private final TokenType first;
    private final ApiType second;

    /**
     * Both parts are fixed at construction; neither is checked for null.
     */
    public TypePair(TokenType first, ApiType second) {
        this.first = first;
        this.second = second;
    }

    public TokenType getFirst() {
        return first;
    }

    public ApiType getSecond() {
        return second;
    }
}
