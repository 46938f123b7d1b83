/*
 * Paints a filled outer circle centred in the view, with a radius of half the measured height,
 * then an inner circle of another colour with that radius scaled by a resource fraction.
 * Measurement reuses the width spec for the height, which makes the view square whenever that spec
 * is exact or at-most, so the height-based radius also fits the width.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cyrifen.launcher.R;

/**
 * A view drawing two concentric circles, used as a target for a long press.
 */
public class LongPressView extends View {

    /**
     * One paint serves both circles, and its colour is switched before each draw.
     */
    private final Paint paint = new Paint();
    private int outerColor;
    private int innerColor;
    private float innerFraction;

    public LongPressView(Context context) {
        super(context);
        initResources(context);
    }

    public LongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public LongPressView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initResources(context);
    }

    private void initResources(Context context) {
        outerColor = ContextCompat.getColor(context, R.color.onboarding_tutorial_outer_circle_color);
        innerColor = ContextCompat.getColor(context, R.color.onboarding_tutorial_inner_circle_color);
        // With a base and parent base of 1, the resource fraction comes back as a plain factor, so
        // 50% gives 0.5.
        innerFraction = context.getResources().getFraction(R.fraction.onboarding_tutorial_long_press_inner_circle_fraction, 1, 1);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int widthMeasureSpec2) {
        // The width spec is used for both dimensions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = (float) getMeasuredWidth() / 2;
        float cy = (float) getMeasuredHeight() / 2;
        float radius = (float) getMeasuredHeight() / 2;

        paint.setColor(outerColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // For example, a 200-pixel height gives an outer radius of 100 and, with a fraction of
        // 0.5, an inner radius of 50, drawn over the outer circle.
        radius *= innerFraction;
        paint.setColor(innerColor);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
