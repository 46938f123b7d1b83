/*
 * Lays out its children side by side as full-width pages and moves between them by swiping,
 * snapping to a page on release. Every scroll goes through the scrollTo override, which records
 * the requested x, clamps the real scroll to the page range and hands any excess to overScroll.
 * The touch handlers feed finger movement into scrollTo, then pick a target page that snapToPage
 * animates toward with a Scroller. computeScroll applies the animation each frame and makes the
 * target the current page once it ends. Measuring and layout wait for setDataIsReady.
 */
package com.cyrifen.launcher.appstream;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutAndWidgetContainer;

/**
 * A horizontal pager whose children are full-size pages: a swipe moves between them and a
 * release snaps to a page. Pulling past either end over-scrolls with resistance; subclasses show
 * it through {@link #overScroll} and {@link #screenScrolled}.
 */
public class PagedWorkspace extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    private static final int INVALID_PAGE = -1;
    private static final int INVALID_POINTER = -1;
    /**
     * Snap animation length in milliseconds, as the Scroller takes it.
     */
    private static final int PAGE_SNAP_DURATION = 550;
    /**
     * Converted to pixels per second in the constructor; with density 2 this gives 500 px/s.
     */
    private static final int MIN_FLING_VELOCITY_DP = 250;
    /**
     * Caps the visible over-scroll at 14% of a page width, reached when the pull is a full page.
     */
    private static final float OVERSCROLL_DAMP_FACTOR = 0.14f;
    /** Share of the page a swipe must travel to move to the next page without a fling. */
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;

    /** Whether page content may be reloaded while it is shown; fixed pages set it false. */
    protected boolean mContentIsRefreshable = true;
    /** Current scroll including over-scroll: below 0 or above {@link #mMaxScrollX} past the ends. */
    protected int mOverScrollX;
    /**
     * Scroll x of the last page, (pages - 1) * page width; set in onLayout, so it is 0 until the
     * first layout.
     */
    protected int mMaxScrollX;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDataReady;
    /**
     * Only changes when a snap finishes, on setCurrentPage, on layout clamping or on child
     * removal; it does not change while a drag is under way.
     */
    private int mCurrentPage;
    /**
     * Target of a running snap; computeScroll makes it the current page once the Scroller
     * finishes.
     */
    private int mNextPage = INVALID_PAGE;
    /**
     * The last x passed to scrollTo before clamping, so drags and snaps continue from the
     * over-scrolled position.
     */
    private int mUnboundedScrollX;
    /**
     * Set once the gesture is claimed as a horizontal swipe; from then on, moves scroll the pages
     * instead of reaching the children.
     */
    private boolean mIsBeingDragged;
    private int mActivePointerId = INVALID_POINTER;
    private float mDownMotionX;
    private float mDownMotionY;
    private float mLastMotionX;

    public PagedWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DP
                * context.getResources().getDisplayMetrics().density);
        // Registers this view for its own add and remove callbacks, so the page count changes
        // trigger layout and keep the current page in range.
        setOnHierarchyChangeListener(this);
    }

    /**
     * Pages are measured and laid out only once their data is ready.
     */
    protected void setDataIsReady() {
        mIsDataReady = true;
        requestLayout();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * Shows the page at once, without animating.
     */
    public void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        // Clamped to the page range, e.g. page 5 with 3 pages becomes 2; clearing mNextPage stops
        // a finishing snap from overwriting this choice.
        mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = INVALID_PAGE;
        scrollTo(mCurrentPage * getPageWidth(), 0);
        invalidate();
    }

    public void snapToPage(int page) {
        snapToPage(page, PAGE_SNAP_DURATION);
    }

    private void snapToPage(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = page;
        // Measured from the unclamped position, so a snap from an over-scroll animates the pages
        // back from where they are shown.
        int delta = page * getPageWidth() - mUnboundedScrollX;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // A zero distance gets a zero duration, so the scroll does not animate when the pages are
        // already in place.
        mScroller.startScroll(mUnboundedScrollX, 0, delta, 0, delta == 0 ? 0 : duration);
        invalidate();
    }

    /**
     * Gives the apps shown on the pages their current titles and icons again, for instance after
     * the icon pack changed.
     */
    public void refreshIcons() {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        for (int page = 0; page < getChildCount(); page++) {
            if (!(getChildAt(page) instanceof CellLayout)) {
                continue;
            }
            ShortcutAndWidgetContainer items = ((CellLayout) getChildAt(page)).getShortcutsAndWidgets();
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                if (item instanceof BubbleTextView && item.getTag() instanceof AppInfo) {
                    // The cache refills the title and icon of the AppInfo first, then the view
                    // redraws from that tag; the opposite order would show the old icon.
                    iconCache.getTitleAndIcon((AppInfo) item.getTag());
                    ((BubbleTextView) item).refreshIcon();
                }
            }
        }
    }

    public boolean isLayoutRtl() {
        // The version check comes first, so getLayoutDirection is not called on platforms before
        // API 17.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Writes the top and bottom of the page content to pagePos, for what is drawn along the
     * pages' edges.
     */
    protected void getEdgeVerticalPostion(int[] pagePos) {
        pagePos[0] = getPaddingTop();
        pagePos[1] = getHeight() - getPaddingBottom();
    }

    /**
     * Scrolling went past an end by the amount (negative before the first page).
     */
    protected void overScroll(float amount) {
        dampedOverScroll(amount);
    }

    /**
     * Moves the pages past the end by a fraction of the amount that shrinks as the pull grows.
     */
    protected void dampedOverScroll(float amount) {
        int pageWidth = getPageWidth();
        if (pageWidth == 0) {
            return;
        }
        // The pull as a share of the page, capped at 1, is eased so early pulls move most. With a
        // width of 1000 and an amount of -500: f = 0.5, (1 - 0.25) * 0.14 * 1000 = 105, giving
        // -105.
        float f = Math.min(Math.abs(amount) / pageWidth, 1f);
        float damped = (1f - (1f - f) * (1f - f)) * OVERSCROLL_DAMP_FACTOR * pageWidth;
        int overScrollAmount = Math.round(Math.signum(amount) * damped);
        // Before the first page the offset is used as is; past the last page it is added to
        // mMaxScrollX, e.g. 2000 + 105 = 2105.
        mOverScrollX = amount < 0 ? overScrollAmount : mMaxScrollX + overScrollAmount;
        // Calls View.scrollTo directly so the view moves outside the range that the scrollTo
        // override clamps to.
        super.scrollTo(mOverScrollX, getScrollY());
        invalidate();
    }

    /**
     * The over-scroll amount as a share of the page width, from -1 to 1.
     */
    protected float acceleratedOverFactor(float amount) {
        int pageWidth = getPageWidth();
        if (pageWidth == 0) {
            return 0f;
        }
        // E.g. an amount of 300 with a width of 1000 gives 0.3, and -1500 is capped at -1.
        return Math.max(-1f, Math.min(1f, amount / pageWidth));
    }

    /**
     * The pages moved; screenCenter is the horizontal middle of what is shown, in scroll
     * coordinates.
     */
    protected void screenScrolled(int screenCenter) {
    }

    private int getPageWidth() {
        // The full measured width, padding included, so pages sit exactly one view width apart.
        return getMeasuredWidth();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The override clamps the real scroll to [0, mMaxScrollX] and reports the excess to
        // overScroll. The default overScroll then moves the view past the clamp by the damped
        // amount.
        mUnboundedScrollX = x;
        if (x < 0) {
            super.scrollTo(0, y);
            overScroll(x);
        } else if (x > mMaxScrollX) {
            super.scrollTo(mMaxScrollX, y);
            overScroll(x - mMaxScrollX);
        } else {
            mOverScrollX = x;
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes the middle of the visible area, e.g. a scroll of 1000 with a width of 1000 gives
        // 1500.
        screenScrolled(l + getPageWidth() / 2);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Asks for another frame, so the animation keeps running until the Scroller reports it
            // is done.
            postInvalidateOnAnimation();
        } else if (mNextPage != INVALID_PAGE) {
            // Clamped again because pages may have been removed while the snap ran.
            mCurrentPage = Math.max(0, Math.min(mNextPage, getChildCount() - 1));
            mNextPage = INVALID_PAGE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the data is ready, or with no pages, the default measure is used and the children
        // are not measured.
        if (!mIsDataReady || getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int childHeight = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        for (int i = 0; i < getChildCount(); i++) {
            // Each page gets exactly the content area, the view size minus padding, never below 0.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mIsDataReady || getChildCount() == 0) {
            return;
        }
        int pageWidth = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = i * pageWidth + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // E.g. 3 pages of width 1000 give a maximum of 2000.
        mMaxScrollX = (getChildCount() - 1) * pageWidth;
        // When no snap is running, the scroll is realigned to the current page so a resize or page
        // change keeps it in view.
        if (mScroller.isFinished() && mNextPage == INVALID_PAGE) {
            mCurrentPage = Math.max(0, Math.min(mCurrentPage, getChildCount() - 1));
            scrollTo(mCurrentPage * pageWidth, 0);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        requestLayout();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Keeps the current page valid after the last page is removed; with no pages left it
        // becomes 0.
        if (mCurrentPage >= getChildCount()) {
            mCurrentPage = Math.max(getChildCount() - 1, 0);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = ev.getY();
                // A tap while the pages settle stops them where they are.
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(mActivePointerId);
                if (index >= 0) {
                    float dx = Math.abs(ev.getX(index) - mDownMotionX);
                    float dy = Math.abs(ev.getY(index) - mDownMotionY);
                    // Claims only horizontal moves past the paging slop, so vertical scrolling
                    // inside a page still reaches the child.
                    if (dx > mTouchSlop && dx > dy) {
                        mIsBeingDragged = true;
                        mLastMotionX = ev.getX(index);
                        // Stops ancestors from taking the rest of the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        // Returning true takes the remaining events away from the children.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mActivePointerId = ev.getPointerId(0);
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                if (!mIsBeingDragged && Math.abs(x - mDownMotionX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsBeingDragged) {
                    // Finger movement is added to the unclamped position, so dragging past an end
                    // keeps growing the over-scroll.
                    scrollTo(mUnboundedScrollX + (int) (mLastMotionX - x), 0);
                }
                mLastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Velocity in pixels per second; a positive value means the finger moved
                    // right, toward the previous page.
                    int velocity = (int) mVelocityTracker.getXVelocity(mActivePointerId);
                    int pageWidth = getPageWidth();
                    float moved = mLastMotionX - mDownMotionX;
                    int target = mCurrentPage;
                    // A fling wins over distance. Without a fling, a drag must cover 40% of a
                    // page, e.g. 400 of 1000; dragging -450 moves to the next page. snapToPage
                    // clamps a target past either end.
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        target = velocity > 0 ? mCurrentPage - 1 : mCurrentPage + 1;
                    } else if (pageWidth > 0
                            && Math.abs(moved) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD) {
                        target = moved > 0 ? mCurrentPage - 1 : mCurrentPage + 1;
                    }
                    snapToPage(target);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // A cancelled drag returns to the page it started on.
                    snapToPage(mCurrentPage);
                }
                endTouch();
                break;
        }
        // Consumes every event so that this view receives the rest of the gesture.
        return true;
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // One tracker per gesture: it is created lazily here and recycled in endTouch.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void endTouch() {
        mIsBeingDragged = false;
        mActivePointerId = INVALID_POINTER;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
