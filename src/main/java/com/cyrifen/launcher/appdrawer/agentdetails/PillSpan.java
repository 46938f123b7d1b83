/*
 * A ReplacementSpan that draws its text as a rounded pill. getSize measures the text and asks the
 * PillPosition for the full width, caching textWidth and width, which draw later reads, so getSize
 * must run for the same text before draw. draw builds a box around the text line and lets the
 * position adjust it. It then paints the background in style.colors.first, draws the text in the
 * paint's original color, and adds an icon circle in colors.second when the position is filled and
 * the style has an icon.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class PillSpan extends ReplacementSpan
{
    private final BubbleDimens dimens;
    private PillStyle style;
    private int width;
    private final RectF bounds = new RectF();
    private int textWidth;
    private Paint.FontMetricsInt metrics;
    private PillPosition position;

    public PillSpan(PillPosition position, PillStyle style, BubbleDimens bubbleDimens)
    {
        this.style = style;
        this.position = position;
        this.dimens = bubbleDimens;
    }

    public PillSpan(BubbleDimens bubbleDimens)
    {
        // Builds a whole pill with no style.
        this(PillPosition.COMPLETE, null, bubbleDimens);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        // Both values are cached here because draw needs them and receives no fm or width of its
        // own.
        textWidth = (int) paint.measureText(text, start, end);
        width = position.measureWidth(textWidth, style, dimens);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        ensureMetrics(paint);
        computeBounds(x, y);
        int textColor = paint.getColor();
        paint.setColor(style.colors.first);
        drawBackground(canvas, paint);
        float textX = position.getTextX(textWidth, style, dimens, bounds);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, textX, y, paint);
        drawIcon(canvas, paint);
    }

    private void ensureMetrics(Paint paint)
    {
        // Metrics come from the first Paint that draws and are reused afterwards, so a later font
        // change does not update the box height.
        if (metrics == null)
        {
            metrics = paint.getFontMetricsInt();
        }
    }

    private void computeBounds(float x, int y)
    {
        bounds.setEmpty();
        // Example: baseline y 100, ascent -30 and padding 8 give top 100 - 30 - 2 = 68; with
        // metrics.bottom 8, bottom is 8 + 100 + 2 = 110.
        bounds.top = y - Math.abs(metrics.ascent) - dimens.bubblePadding / 4.0F;
        bounds.bottom = metrics.bottom + y + dimens.bubblePadding / 4.0F;
        bounds.left = x;
        bounds.right = textWidth + x;
    }

    private void drawBackground(Canvas canvas, Paint paint)
    {
        position.layoutBounds(textWidth, width, style, dimens, bounds);

        // Each cap is a circle whose centre sits one radius inside its edge, and the rectangle
        // spans between the centres so that half of each circle forms a rounded end.
        float radius = bounds.height() / 2.0F;
        float leftEdge = bounds.left;
        float rightEdge = bounds.right;
        if (position.hasLeftCap())
        {
            leftEdge = bounds.left + radius;
            canvas.drawCircle(leftEdge, bounds.top + radius, radius, paint);
        }
        if (position.hasRightCap())
        {
            rightEdge = bounds.right - radius;
            canvas.drawCircle(rightEdge, bounds.top + radius, radius, paint);
        }
        canvas.drawRect(leftEdge, bounds.top, rightEdge, bounds.bottom, paint);
    }

    private void drawIcon(Canvas canvas, Paint paint)
    {
        if (position.isFilled() && style.hasIcon)
        {
            float radius = bounds.height() / 2.0F;
            // The icon circle is centred one radius in from the left edge, inside the left cap
            // area.
            float iconCenterX = bounds.left + radius;
            float iconCenterY = radius + bounds.top;
            float circleRadius = dimens.extraSpacing / 2.0F;
            float halfWidth = style.icon.getWidth() / 2.0F;
            paint.setColor(style.colors.second);
            canvas.drawCircle(iconCenterX, iconCenterY, circleRadius, paint);
            // Offsets the bitmap by half its width on both axes and draws it with a null paint, so
            // the icon's own pixels are used unchanged.
            canvas.drawBitmap(style.icon, iconCenterX - halfWidth, iconCenterY - halfWidth, null);
        }
    }
}
