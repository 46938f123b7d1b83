/*
 * Replacement span that draws a token's text in its style color and underlines it with two lines
 * one pixel apart. getSize measures the text, asks the PillPosition for the span width and stores
 * the text width. draw reuses that stored width to place the text and the underline. setState
 * makes the span mutable, so the pool can reuse it for another token.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class TokenBubbleSpan extends ReplacementSpan {
    private final RectF bounds = new RectF();
    private final BubbleDimens dimens;
    private PillPosition state;
    private int width;
    private PillStyle style;
    private int textWidth;
    private Paint.FontMetricsInt fontMetrics;

    public TokenBubbleSpan(PillPosition state, PillStyle style, BubbleDimens dimens) {
        this.style = style;
        this.state = state;
        this.dimens = dimens;
    }

    /**
     * Pool constructor: the style stays null until setState supplies one, and draw reads
     * style.colors, so such a span needs setState before it is drawn.
     */
    public TokenBubbleSpan(BubbleDimens dimens) {
        this(PillPosition.COMPLETE, null, dimens);
    }

    public void setState(PillPosition state, PillStyle style) {
        this.state = state;
        this.style = style;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        textWidth = (int) paint.measureText(text, start, end);
        width = state.measureWidth(textWidth, style, dimens);
        return width;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // draw relies on the textWidth stored by the latest getSize call for the same text.
        ensureMetrics(paint);
        computeBounds(x, y);
        // The underline sits cursorWidth pixels below the baseline.
        int cursorY = y + dimens.cursorWidth;

        float textX = state.getTextX(textWidth, style, dimens, bounds);

        // Spans that do not start at offset 0 shift the text right by bubblePadding, but the
        // underline still ends at textX + textWidth. Example: textX 40, padding 8 and width 100
        // draw the text at 48 and the underline from 48 to 140.
        float actualTextX = start != 0 ? textX + dimens.bubblePadding : textX;

        paint.setColor(style.colors.first);

        canvas.drawText(text, start, end,
                actualTextX, y, paint);
        canvas.drawLine(actualTextX, cursorY, textX + textWidth, cursorY, paint);
        canvas.drawLine(actualTextX, cursorY + 1, textX + textWidth, cursorY + 1, paint);

    }

    private void ensureMetrics(Paint paint) {
        // Metrics are taken from the first paint seen and kept, so a later change of text size on
        // the paint does not refresh them.
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetricsInt();
        }
    }

    /**
     * The box runs from the ascent above the baseline to the font bottom below it, each widened by
     * a quarter of bubblePadding. Example: baseline 100, ascent -30, bottom 8 and padding 8 give
     * top 68 and bottom 110.
     */
    private void computeBounds(float textX, int y) {
        bounds.setEmpty();
        bounds.top = y;
        bounds.bottom = y;

        bounds.top -= Math.abs(fontMetrics.ascent);
        bounds.top -= dimens.bubblePadding / 4f;

        bounds.bottom += fontMetrics.bottom;
        bounds.bottom += dimens.bubblePadding / 4f;
        bounds.left = textX;
        bounds.right = textX + textWidth;
    }

}
