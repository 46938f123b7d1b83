/*
 * CoordinatorLayout behavior that hides a floating action button while content scrolls down and
 * shows it again on upward scrolling. It claims every vertical nested scroll so that
 * onNestedScroll receives the deltas.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * This two-argument constructor lets CoordinatorLayout create the behavior from a layout
     * attribute; both arguments are ignored.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton fab, final View directTargetChild,
        final View target, final int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton fab, final View target,
        final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // For example, dyConsumed 12 on a visible button hides it, while dyConsumed 0 with
        // dyUnconsumed -8, an upward scroll the content could not absorb, shows it.
        if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide();
        } else if ((dyConsumed < 0 || dyUnconsumed < 0) && fab.getVisibility() != View.VISIBLE) {
            fab.show();
        }
    }
}
