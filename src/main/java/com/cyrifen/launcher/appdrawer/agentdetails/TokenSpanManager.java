/*
 * Lays token spans over an EditText's text. applyTokens first removes every click, pill and bubble
 * span in the text and returns them to a TokenBubblePool. It then gives each token a click span
 * plus bubble spans sized to the lines the token occupies. A one-line token gets one COMPLETE
 * bubble, and a wrapped token gets ENDING, MIDDLE and STARTING bubbles per line, which may be
 * merged into one COMPLETE_FORCED bubble. The helpers read the text and layout captured by the
 * latest applyTokens call.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.widget.EditText;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;

import java.util.List;

public class TokenSpanManager {
    private final TokenColors colors;
    private final EditText editText;
    private final TokenBubblePool pool;
    /**
     * Both fields are refreshed at each applyTokens call and stay null before the first one.
     */
    private Editable text;
    private Layout layout;

    public TokenSpanManager(Context context, EditText editText, TokenClickListener clickListener) {
        this.colors = new TokenColors(context);
        this.pool = new TokenBubblePool(new BubbleDimens(context), clickListener);
        this.editText = editText;
    }

    public void applyTokens(List<Token> tokens) {
        text = editText.getText();
        // getLayout can be null before the view is laid out; tokens then get click spans but no
        // bubbles.
        layout = editText.getLayout();
        // Clearing first stops spans from an earlier pass from piling up, and it hands them back
        // to the pool for this pass.
        clearSpans(text);
        for (Token token : tokens) {
            applyToken(token);
        }
    }

    /**
     * Works on the text passed in rather than the field, so resetSpans can call it before
     * applyTokens has ever run.
     */
    private void clearSpans(Editable text) {
        TokenClickSpan[] removedClick = text.getSpans(0, text.length(), TokenClickSpan.class);
        for (TokenClickSpan span : removedClick) {
            text.removeSpan(span);
            pool.recycleClickSpan(span);
        }
        PillSpan[] removed = text.getSpans(0, text.length(), PillSpan.class);
        for (PillSpan span : removed) {
            text.removeSpan(span);
            pool.recycleSpan(span);
        }
        TokenBubbleSpan[] removedBubbles = text.getSpans(0, text.length(), TokenBubbleSpan.class);
        for (TokenBubbleSpan span : removedBubbles) {
            text.removeSpan(span);
            pool.recycleBubble(span);
        }


    }

    private void applyToken(Token token) {
        addBubble(token);
        addLineSpans(token);
    }

    private void addBubble(Token token) {
        TokenClickSpan click = pool.obtainClickSpan(token);
        setSpan(clampStart(token), clampEnd(token), click);
    }

    /**
     * An end past the text is clamped to the text length.
     */
    private int clampEnd(Token token) {
        int end = token.getEnd();
        if (end > text.length()) {
            end = text.length();
        }
        return end;
    }

    /**
     * A negative start becomes 0. Together with clampEnd, a token at -2–50 over 40 characters of
     * text covers 0–40.
     */
    private int clampStart(Token token) {
        int start = token.getStart();
        if (start < 0) {
            start = 0;
        }
        return start;
    }

    private void addLineSpans(Token token) {
        int tokenStart = clampStart(token);
        int tokenEnd = clampEnd(token);

        if (layout != null) {
            int startLine = layout.getLineForOffset(tokenStart);
            // An offset exactly at a wrap point belongs to the following line, so a token ending
            // there counts as spanning two lines.
            int endLine = layout.getLineForOffset(tokenEnd);

            if (startLine == endLine) {
                addSpan(token, tokenStart, tokenEnd, PillPosition.COMPLETE);
            } else {
                // Per-line bubbles are added first; the next call may then replace them with a
                // single bubble if the layout re-wrapped.
                addTrailingLineSpans(token, endLine);
                removeOverlappingSpans(token, startLine, endLine);
            }
        }
    }

    private void addTrailingLineSpans(Token token, int lastLine) {
        int tokenStart = clampStart(token);
        int tokenEnd = clampEnd(token);
        // trailing lines, make pill span
        int currentLine = lastLine;
        boolean looping = true;
        while (looping) {
            int lineStart = layout.getLineStart(currentLine);
            int lineEnd = layout.getLineVisibleEnd(currentLine);
            if (lineEnd >= tokenEnd && lineStart > tokenStart) {
                // draw pill to the end
                addSpan(token, lineStart, tokenEnd, PillPosition.ENDING);
                currentLine--;
            } else if (lineEnd < tokenEnd && lineStart > tokenStart) {
                addSpan(token, lineStart, lineEnd, PillPosition.MIDDLE);
                currentLine--;
            } else {
                addSpan(token, tokenStart, lineEnd, PillPosition.STARTING);
                looping = false;
            }
        }
    }

    private void removeOverlappingSpans(Token token, int startLine, int endLine) {
        int tokenStart = clampStart(token);
        int tokenEnd = clampEnd(token);
        // startLine and endLine were measured before the bubbles were set; the check compares them
        // with the current layout, since added bubbles can change how the text wraps.
        boolean reflowed = needsReflow(token, startLine, endLine);
        if (reflowed) {
            PillSpan[] removed = text.getSpans(tokenStart, tokenEnd, PillSpan.class);
            for (PillSpan span : removed) {
                text.removeSpan(span);
                pool.recycleSpan(span);
            }
            TokenBubbleSpan[] removedBubbles = text.getSpans(tokenStart, tokenEnd, TokenBubbleSpan.class);
            for (TokenBubbleSpan span : removedBubbles) {
                text.removeSpan(span);
                pool.recycleBubble(span);
            }

            // The per-line bubbles just removed are replaced by one forced-complete bubble over
            // the whole token.
            addSpan(token, tokenStart, tokenEnd, PillPosition.COMPLETE_FORCED);
        }
    }

    private boolean needsReflow(Token token, int startLine, int endLine) {
        int tokenStart = clampStart(token);
        int tokenEnd = clampEnd(token);
        // true when the token's start line changed while its end line stayed the same

        int offsetStartLine = layout.getLineForOffset(tokenStart);
        int offsetEndLine = layout.getLineForOffset(tokenEnd);
        boolean threeLines = endLine != offsetEndLine;
        return startLine != offsetStartLine &&
                !threeLines;
    }

    private void addSpan(Token token, int tokenStart, int tokenEnd, PillPosition position) {
        // The style depends on where tokenStart sits horizontally, on the layout width, and on
        // whether TokenFactory considers the token complete.
        PillStyle pillStyle = createStyle(
                colors.colorsFor(token), tokenStart, TokenFactory.isComplete(token));

        TokenBubbleSpan span = pool.obtainBubble(position, pillStyle);
        setSpan(tokenStart, tokenEnd, span);
    }

    private PillStyle createStyle(TokenColors.ColorPair colorPair, int tokenStart, boolean isComplete) {
        // The x position of tokenStart within its line, truncated to an int.
        int primaryHorizontal = (int) layout.getPrimaryHorizontal(tokenStart);
        int width = layout.getWidth();
        return new PillStyle(
                colorPair,
                width,
                primaryHorizontal,
                isComplete);
    }

    private void setSpan(int start, int end, Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a span out of that span.
        text.setSpan(
                span,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Removes and recycles every token span without adding new ones.
     */
    public void resetSpans(EditText editText) {
        clearSpans(editText.getText());
    }

    public interface TokenClickListener {
        void onTokenClick(Token token);
    }
}
