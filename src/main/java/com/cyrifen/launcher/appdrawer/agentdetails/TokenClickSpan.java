/*
 * Clickable span that reports a click on its token to a TokenClickListener. setToken lets the pool
 * reuse the span for another token, and a click while the token is null passes null to the
 * listener.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.text.style.ClickableSpan;
import android.view.View;

import com.cyrifen.launcher.condition.Token;

public class TokenClickSpan extends ClickableSpan {
    private final TokenSpanManager.TokenClickListener listener;
    private Token token;

    public TokenClickSpan(TokenSpanManager.TokenClickListener listener) {
        this(null, listener);
    }

    public TokenClickSpan(Token token, TokenSpanManager.TokenClickListener listener) {
        this.listener = listener;
        this.token = token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    @Override
    public void onClick(View widget) {
        listener.onTokenClick(token);
    }
}
