package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the home screen, hotseat or app stream: a grid of cells whose items (icons and
 * widgets) are held by its {@link ShortcutAndWidgetContainer}.
 */
public class CellLayout extends ViewGroup {
    /**
     * The overscroll glow covers this fraction of the width. For example, a 1080 px page gets a
     * 108 px strip.
     */
    private static final float MAX_OVERSCROLL_EDGE_FRACTION = 0.1f;

    /**
     * Both counts are kept at 1 or more by setGridSize. That keeps onMeasure from dividing by zero
     * and keeps the clamp in windowPointToCell at 0 or above.
     */
    private int mCountX = 4;
    private int mCountY = 4;
    private int mCellWidth;
    private int mCellHeight;
    private boolean mDropEnabled = true;
    private float mBackgroundAlpha;
    private float mOverScrollAmount;
    private boolean mOverScrollLeft;
    private final Paint mBackgroundPaint = new Paint();
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    private final int[] mTmpLocation = new int[2];

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw paints the page background
        // and the overscroll glow.
        setWillNotDraw(false);
        mBackgroundPaint.setColor(Color.WHITE);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        // The container is the only direct child. onLayout places it inside the padding, and every
        // item lives in it.
        addView(mShortcutsAndWidgets);
    }

    /**
     * A hotseat row centres its items in their cells.
     */
    public void setIsHotseat(boolean isHotseat) {
        mShortcutsAndWidgets.setCenterVertically(isHotseat);
    }

    /**
     * Alpha of the light background that marks the page, 0 for none.
     */
    public void setBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
        invalidate();
    }

    /**
     * Nothing can be dropped on this page.
     */
    public void disableDragTarget() {
        mDropEnabled = false;
    }

    public boolean isDropEnabled() {
        return mDropEnabled;
    }

    public void setGridSize(int x, int y) {
        mCountX = Math.max(x, 1);
        mCountY = Math.max(y, 1);
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public void setShortcutAndWidgetAlpha(float alpha) {
        mShortcutsAndWidgets.setAlpha(alpha);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    /**
     * How far (0 to 1) the page is pulled past the end of its pager, and on which side, shown as
     * a glow at that edge.
     */
    public void setOverScrollAmount(float amount, boolean left) {
        // Clamped so the glow alpha, amount times 255, stays within 0..255.
        mOverScrollAmount = Math.min(Math.max(amount, 0f), 1f);
        mOverScrollLeft = left;
        invalidate();
    }

    /**
     * Adds the item over the cells its params name, as the container's child at index (-1 for
     * last) with the given view id; false when the cells lie outside the grid. Occupancy is read
     * from the items themselves, so the cells count as taken whatever markCells says.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        // Only grid bounds are checked here. For example, cellX 3 with span 2 on 4 columns ends at
        // 5, which is more than 4, so it is rejected.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        // A view can have only one parent, and adding one that still has a parent throws.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        return true;
    }

    /**
     * Whether any item other than the one given covers the cell.
     */
    boolean isOccupied(int cellX, int cellY, View ignore) {
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            View child = mShortcutsAndWidgets.getChildAt(i);
            // Skipping the given view lets an item test its own cells as free, for instance while
            // it is being moved.
            if (child == ignore) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Spans are half-open. An item at cellX 1 with span 2 covers columns 1 and 2, not 3.
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan && cellY >= lp.cellY
                    && cellY < lp.cellY + lp.cellVSpan) {
                return true;
            }
        }
        return false;
    }

    boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY, View ignore) {
        // A region running off the grid counts as not vacant. Every cell inside scans all
        // children, so the cost grows with span times item count.
        if (cellX < 0 || cellY < 0 || cellX + spanX > mCountX || cellY + spanY > mCountY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (isOccupied(x, y, ignore)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The first free region of the given span, row by row, written to cellXY; false when none is
     * free.
     */
    boolean findVacantCell(int[] cellXY, int spanX, int spanY, View ignore) {
        // The search goes top row first, then left to right, so the first fit nearest the top left
        // wins. A span larger than the grid returns false at once.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY, ignore)) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cell under a point given in window coordinates, clamped to the grid.
     */
    void windowPointToCell(int x, int y, int[] cellXY) {
        getLocationInWindow(mTmpLocation);
        // Padding is removed because the cells start at the padded corner, where onLayout puts the
        // container.
        int localX = x - mTmpLocation[0] - getPaddingLeft();
        int localY = y - mTmpLocation[1] - getPaddingTop();
        // Cell size is 0 before the first measure, and then the result is (0, 0). Otherwise, for
        // example, localX 250 with 100 px cells gives column 2.
        cellXY[0] = mCellWidth > 0 ? Math.min(Math.max(localX / mCellWidth, 0), mCountX - 1) : 0;
        cellXY[1] = mCellHeight > 0 ? Math.min(Math.max(localY / mCellHeight, 0), mCountY - 1) : 0;
    }

    int getCellWidth() {
        return mCellWidth;
    }

    int getCellHeight() {
        return mCellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int contentHeight = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        // Integer division leaves the remainder unused at the right or bottom edge. For example,
        // 1000 px over 3 columns gives 333 px cells and 1 px spare.
        mCellWidth = contentWidth / mCountX;
        mCellHeight = contentHeight / mCountY;
        // The container must have the cell size before it measures, since item positions are
        // computed at measure time.
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight);
        mShortcutsAndWidgets.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + mShortcutsAndWidgets.getMeasuredWidth(),
                getPaddingTop() + mShortcutsAndWidgets.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One paint serves both rectangles, so its alpha is set again before each draw.
        if (mBackgroundAlpha > 0) {
            // The background never goes above 64 of 255, so it stays faint. Alpha 0.5 gives 32.
            mBackgroundPaint.setAlpha((int) (mBackgroundAlpha * 64));
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        }
        if (mOverScrollAmount > 0) {
            // For example, an overscroll of 0.4 gives alpha 102.
            mBackgroundPaint.setAlpha((int) (mOverScrollAmount * 255));
            float edge = getWidth() * MAX_OVERSCROLL_EDGE_FRACTION;
            // The strip sits at the left edge, or it ends at the right edge.
            float left = mOverScrollLeft ? 0 : getWidth() - edge;
            canvas.drawRect(left, 0, left + edge, getHeight(), mBackgroundPaint);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the tap delay.
        return false;
    }

    /**
     * Where an item sits: its first cell and how many cells it spans each way.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Position in the container, computed at measure time. */
        int x;
        int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT is only a starting value. setup replaces width and height from the
            // spans.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        void setup(int cellWidth, int cellHeight) {
            // Margins sit inside the span. With 200 px cells, span 2 and margins of 10 each, the
            // item is 380 wide, and at cellX 1 its x is 210.
            width = cellHSpan * cellWidth - leftMargin - rightMargin;
            height = cellVSpan * cellHeight - topMargin - bottomMargin;
            x = cellX * cellWidth + leftMargin;
            y = cellY * cellHeight + topMargin;
        }
    }
}
