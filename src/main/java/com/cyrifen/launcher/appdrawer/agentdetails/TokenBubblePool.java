/*
 * Recycles span objects for the token editor so that re-rendering need not allocate new ones. It
 * keeps three stacks, for click spans, pill spans and bubble spans, each pre-filled with ten
 * instances built from the shared dimensions and click listener. Obtain methods take the most
 * recently pushed span, or build a new one when that stack is empty. Recycle methods push spans
 * back onto the front.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.condition.Token;

import java.util.LinkedList;

public class TokenBubblePool {
    private final BubbleDimens dimens;
    private final LinkedList<PillSpan> spanPool = new LinkedList<>();
    private final LinkedList<TokenBubbleSpan> bubblePool = new LinkedList<>();
    private final TokenSpanManager.TokenClickListener clickListener;
    private final LinkedList<TokenClickSpan> clickPool = new LinkedList<>();

    public TokenBubblePool(BubbleDimens dimens, TokenSpanManager.TokenClickListener clickListener) {
        this.dimens = dimens;
        this.clickListener = clickListener;
        for (int i = 0; i < 10; i++) {
            clickPool.push(new TokenClickSpan(clickListener));
        }
        for (int i = 0; i < 10; i++) {
            spanPool.push(new PillSpan(dimens));
        }

        for (int i = 0; i < 10; i++) {
            bubblePool.push(new TokenBubbleSpan(dimens));
        }
    }

    public TokenBubbleSpan obtainBubble(PillPosition position, PillStyle style) {
        if (bubblePool.isEmpty()) {
            return new TokenBubbleSpan(position, style, dimens);
        } else {
            // A reused bubble gets the new position and style here; its widths are recomputed on
            // its next getSize call.
            TokenBubbleSpan popped = bubblePool.removeFirst();
            popped.setState(position, style);
            return popped;
        }
    }

    public TokenClickSpan obtainClickSpan(Token token) {
        if (clickPool.isEmpty()) {
            return new TokenClickSpan(token, clickListener);
        } else {
            TokenClickSpan popped = clickPool.removeFirst();
            popped.setToken(token);
            return popped;
        }
    }
    public void recycleSpan(PillSpan span) {
        spanPool.push(span);
    }
    public void recycleBubble(TokenBubbleSpan span) {
        bubblePool.push(span);
    }
    public void recycleClickSpan(TokenClickSpan span) {
        // The token is cleared so that an idle pooled span holds no token; obtainClickSpan sets a
        // new token before handing the span out.
        span.setToken(null);
        clickPool.push(span);
    }
}
