// Stand-in for the colour picker library's ColorPickerView (com.github.QuadFlask:colorpicker), which is not served here.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring of colour swatches around the selected colour. The ring holds `density` hues at full
 * saturation and brightness, starting from red; touching a swatch selects its colour.
 */
public class ColorPickerView extends View {

    /**
     * How the swatches are laid out.
     */
    public enum WHEEL_TYPE {
        /**
         * Only FLOWER exists here; the library also offers CIRCLE.
         */
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stored but never read. Every type is drawn as the same single ring of full-saturation hues,
     * whereas the library draws a different wheel for each type.
     */
    private final WHEEL_TYPE wheelType;
    private final int[] swatches;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, WHEEL_TYPE wheelType, int density) {
        super(context);
        this.selectedColor = initialColor;
        this.wheelType = wheelType;
        this.swatches = new int[Math.max(1, density)];
        for (int i = 0; i < swatches.length; i++) {
            swatches[i] = Color.HSVToColor(new float[] {360f * i / swatches.length, 1f, 1f});
        }
        int size = (int) (240 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(width, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ringRadius = ringRadius();
        float swatchRadius = swatchRadius();
        for (int i = 0; i < swatches.length; i++) {
            paint.setColor(swatches[i]);
            canvas.drawCircle(swatchX(i, cx, ringRadius), swatchY(i, cy, ringRadius), swatchRadius, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, ringRadius - 2 * swatchRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float ringRadius = ringRadius();
            float swatchRadius = swatchRadius();
            for (int i = 0; i < swatches.length; i++) {
                float dx = event.getX() - swatchX(i, cx, ringRadius);
                float dy = event.getY() - swatchY(i, cy, ringRadius);
                if (dx * dx + dy * dy <= swatchRadius * swatchRadius) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setSelectedColor(swatches[i]);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - swatchRadius();
    }

    private float swatchRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * (float) Math.sin(Math.PI / Math.max(swatches.length, 3)) * 0.8f;
    }

    private float swatchX(int i, float cx, float ringRadius) {
        return cx + ringRadius * (float) Math.cos(2 * Math.PI * i / swatches.length - Math.PI / 2);
    }

    private float swatchY(int i, float cy, float ringRadius) {
        return cy + ringRadius * (float) Math.sin(2 * Math.PI * i / swatches.length - Math.PI / 2);
    }
}
