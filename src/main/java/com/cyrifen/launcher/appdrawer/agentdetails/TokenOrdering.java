package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.condition.Token;

import java.util.Comparator;

/**
 * Orders tokens by where they start in the command text.
 */
final class TokenOrdering implements Comparator<Token>
{
    /**
     * Instances are made only through create(), each call giving a new one.
     */
    private TokenOrdering() {}

    public static Comparator<Token> create()
    {
        return new TokenOrdering();
    }

    @Override
    public int compare(Token t1, Token t2)
    {
        return TokenEditor.compareByStart(t1, t2);
    }
}
