/*
 * Holds a grid page's item views and places each over the cells its CellLayout.LayoutParams
 * describe. onMeasure passes the stored cell size to each child's lp.setup and then measures the
 * child at lp.width and lp.height; onLayout places it at lp.x and lp.y. Until setCellDimensions is
 * called the stored cell size is zero. setCenterVertically switches children between exact and
 * at-most height and shifts them down in onLayout to sit mid-cell.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a {@link CellLayout}'s items and lays each out over the cells its layout params name.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;
    private boolean mCenterVertically;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    void setCellDimensions(int cellWidth, int cellHeight) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
    }

    /**
     * Items sit in the middle of their cells instead of at the top.
     */
    void setCenterVertically(boolean centerVertically) {
        mCenterVertically = centerVertically;
        // Both the height spec in onMeasure and the offset in onLayout read this flag, so a new
        // layout pass is needed for it to show.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container takes the full size offered by its parent, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped in both passes, so they are neither measured nor given a
            // position.
            if (child.getVisibility() == GONE) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.setup(mCellWidth, mCellHeight);
            // AT_MOST lets a shorter child keep its own height so onLayout can center it; EXACTLY
            // makes it fill the span's height.
            int heightMode = mCenterVertically ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, heightMode));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int top = lp.y;
            if (mCenterVertically) {
                // Example: a span height of 200 and a child measured at 160 give top = lp.y + 20.
                top += (lp.height - child.getMeasuredHeight()) / 2;
            }
            child.layout(lp.x, top, lp.x + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to CellLayout.LayoutParams, so only
        // that type is accepted.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
