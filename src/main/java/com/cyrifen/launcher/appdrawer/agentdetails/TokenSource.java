/*
 * Abstract provider of token types that resolves a given token and reports back through a
 * TokenListener. getPriority returns 0 unless a subclass overrides it. EMPTY is built with a null
 * parent, returns an empty type array, and does nothing on resolve or reset.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;

public abstract class TokenSource {
    public static final TokenSource EMPTY = new TokenSource(null) {

        @Override
        public TokenType[] getTokens() {
            return new TokenType[0];
        }

        @Override
        public void resolve(Token token, TokenListener callback) {

        }

        @Override
        public void reset() {

        }
    };
    private final AgentContext parent;

    public TokenSource(AgentContext parent) {
        this.parent = parent;
    }

    public int getPriority() {
        return 0;
    }

    public abstract void resolve(Token token, TokenListener callback);

    public abstract TokenType[] getTokens();

    public abstract void reset();


}
