// Stand-in for HintCase's RectangularShape (com.joanfuentes:HintCase), which is not served here.
package com.joanfuentes.hintcase;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A rectangular hole over the target, growing from its centre as it is revealed.
 */
public class RectangularShape extends Shape {
    @Override
    protected void draw(Canvas canvas, Paint clearPaint) {
        float halfWidth = bounds.width() / 2f * revealFraction;
        float halfHeight = bounds.height() / 2f * revealFraction;
        canvas.drawRect(bounds.centerX() - halfWidth, bounds.centerY() - halfHeight,
                bounds.centerX() + halfWidth, bounds.centerY() + halfHeight, clearPaint);
    }
}
