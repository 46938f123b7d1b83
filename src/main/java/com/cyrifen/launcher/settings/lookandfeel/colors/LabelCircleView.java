/*
 * An ImageView that shows the item_circle drawable filled with the color set through setColor,
 * used by ColorItemViewHolder as a row's color preview.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cyrifen.launcher.R;

public class LabelCircleView extends ImageView {
    private int color;
    private Drawable circleDrawable;

    public LabelCircleView(Context context) {
        super(context);
        initCircle();
    }

    public LabelCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCircle();
    }

    public LabelCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCircle();
    }

    /**
     * Initialize an imageView for the circle
     */
    private void initCircle() {
        // mutate gives this view its own drawable state, so filling one circle leaves other users
        // of the same resource unchanged.
        circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.item_circle).mutate();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.setImageDrawable(circleDrawable);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        circleDrawable.draw(canvas);
        // The fill is set only when the resource is a GradientDrawable, and before super.onDraw
        // paints the same drawable as the image, so that pass shows the current color.
        if(circleDrawable instanceof GradientDrawable) {
            ((GradientDrawable)circleDrawable).setColor(color);
        }
        super.onDraw(canvas);
    }

    /**
     * Set the color for the circle
     *
     * @param color The desired color
     */
    public void setColor(int color) {
        this.color = color;
        // invalidate makes onDraw run again so the new color is applied.
        invalidate();
    }
}
