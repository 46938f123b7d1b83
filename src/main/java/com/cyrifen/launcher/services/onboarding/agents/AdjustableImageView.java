/*
 * An ImageView that, when adjust-view-bounds is on and exactly one dimension is fixed by the
 * parent, sizes the other dimension from the drawable's aspect ratio. setAdjustViewBounds records
 * the flag in a field as well as passing it to the platform, and onMeasure reads that field to
 * choose between this custom sizing and the platform measure. Whether the computed size is clamped
 * to the parent's limits depends on whether any ancestor delays its children's pressed state.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AdjustableImageView extends ImageView {
    /**
     * Mirror of the adjust-view-bounds flag, written only through setAdjustViewBounds and read by
     * onMeasure.
     */
    boolean adjustToBounds;

    public AdjustableImageView(final Context context) {
        super(context);
    }

    public AdjustableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdjustViewBounds(final boolean adjustBounds) {
        this.adjustToBounds = adjustBounds;
        super.setAdjustViewBounds(adjustBounds);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.adjustToBounds) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();

            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

            // Height fixed, width free: the width follows the aspect ratio. For example, height
            // 300 and a 200x100 drawable give 300*200/100 = 600. With no delaying ancestor and a
            // width limit of 400 the view measures 400x300, otherwise 600x300.
            if ((heightMode == View.MeasureSpec.EXACTLY) && (widthMode != View.MeasureSpec.EXACTLY)) {
                final int height = heightSize;
                final int width = height * dw / dh;
                if (shouldDelayParentPress()) {
                    setMeasuredDimension(width, height);
                } else {
                    setMeasuredDimension(Math.min(width, widthSize), Math.min(height, heightSize));
                }
            } else if ((widthMode == View.MeasureSpec.EXACTLY) && (heightMode != View.MeasureSpec.EXACTLY)) {
                final int width = widthSize;
                final int height = width * dh / dw;
                if (shouldDelayParentPress()) {
                    setMeasuredDimension(width, height);
                } else {
                    setMeasuredDimension(Math.min(width, widthSize), Math.min(height, heightSize));
                }
            } else {
                // Both or neither dimension is exact, so there is no single ratio to apply and the
                // platform measure decides.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Checks whether any ancestor view group delays the pressed state of its children.
     *
     * @return True if such an ancestor exists.
     */
    private boolean shouldDelayParentPress() {

        // Walks up through ViewGroup parents only. It stops with false at the first parent that is
        // not a ViewGroup, such as the view root, or at null when the view is detached.
        ViewParent parent = getParent();

        while (parent instanceof ViewGroup) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }

            parent = parent.getParent();
        }

        return false;
    }
}
