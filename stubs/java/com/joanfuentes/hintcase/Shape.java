// Stand-in for HintCase's Shape (com.joanfuentes:HintCase), which is not served here.
package com.joanfuentes.hintcase;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The hole a hint cuts around its target. It is fitted to the target's bounds and drawn at a
 * reveal fraction, 0 for closed and 1 for fully open, which the shape animators move.
 */
public abstract class Shape {
    protected final RectF bounds = new RectF();
    protected float revealFraction = 1f;

    void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    void setRevealFraction(float revealFraction) {
        this.revealFraction = revealFraction;
    }

    /**
     * Draws the hole with the given paint, which clears what is under it.
     */
    protected abstract void draw(Canvas canvas, Paint clearPaint);
}
