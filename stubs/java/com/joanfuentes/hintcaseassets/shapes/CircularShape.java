// Stand-in for HintCase assets' CircularShape (com.joanfuentes:HintCase-assets), which is not served here.
package com.joanfuentes.hintcaseassets.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.joanfuentes.hintcase.Shape;

/**
 * A circular hole around the target: at full reveal it passes through the target's corners.
 */
public class CircularShape extends Shape {
    @Override
    protected void draw(Canvas canvas, Paint clearPaint) {
        float radius = (float) Math.hypot(bounds.width(), bounds.height()) / 2f * revealFraction;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, clearPaint);
    }
}
