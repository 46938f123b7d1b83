/*
 * ViewPager that stops drags in one or both horizontal directions by rewriting touch events before
 * the base class sees them. Each event first goes through trackSwipe, which records where the
 * finger went down and which way it is moving. adjustEvent then turns a blocked move into
 * ACTION_UP, and the first move after a blocked move reverses into ACTION_DOWN. When both
 * directions are locked, every event becomes ACTION_CANCEL. The allow flags are set from outside
 * through lockPaging and setPagingEnabled.
 */
package com.cyrifen.launcher.appdrawer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that can block swiping in either direction.
 */
public class ApplicationDrawerViewPager2 extends ViewPager {

    private float touchSlop;
    private boolean blockedLeft;
    private boolean pendingRelease;
    private float downX;
    private float lastX;
    private boolean swipingForward;
    private boolean swipingBackward;
    private boolean allowLeftSwipe = true;
    private boolean allowRightSwipe = true;
    private boolean blockedRight;
    private boolean pendingReleaseRight;

    public ApplicationDrawerViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Scaled paging touch slop in pixels; it is the threshold for both blocking and direction
        // detection.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        adjustEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        adjustEvent(ev);
        // Once a drag direction is known, the pager claims the gesture from its children while
        // still letting the base class update its drag state.
        if (swipingForward || swipingBackward) {
            super.onInterceptTouchEvent(ev);
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    private void adjustEvent(MotionEvent ev) {
        trackSwipe(ev);
        // Later checks overwrite earlier ones: a pending release turns a blocked UP into DOWN, and
        // a full lock turns any action into CANCEL.
        if (blockedLeft || blockedRight) {
            ev.setAction(MotionEvent.ACTION_UP);
        }
        if (pendingRelease) {
            pendingRelease = false;
            ev.setAction(MotionEvent.ACTION_DOWN);
        }
        if (pendingReleaseRight) {
            pendingReleaseRight = false;
            ev.setAction(MotionEvent.ACTION_DOWN);
        }
        if (!allowLeftSwipe && !allowRightSwipe) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
    }

    private void trackSwipe(MotionEvent ev) {
        switch (ev.getAction()) {
            // A new gesture clears all blocking and direction state and anchors downX and lastX at
            // the touch point.
            case MotionEvent.ACTION_DOWN:
                lastX = downX = ev.getX();
                blockedLeft = false;
                pendingRelease = false;
                blockedRight = false;
                pendingReleaseRight = false;
                swipingForward = false;
                swipingBackward = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                blockedLeft = false;
                pendingRelease = false;
                blockedRight = false;
                pendingReleaseRight = false;
                swipingForward = false;
                swipingBackward = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = ev.getX();
                // Forward means the finger moved left since the previous event, so its x value
                // decreased.
                boolean forwardSwipe = lastX > newX;
                if (!allowLeftSwipe && forwardSwipe) {
                    // For example, with touchSlop 16 and downX 200, moving left to 190 gives 190 <
                    // 216, so the move is blocked and passed on as ACTION_UP.
                    blockedLeft = newX < downX + touchSlop;
                    if (blockedLeft) {
                        pendingRelease = false;
                    }
                } else {
                    // Reversing after a block arms pendingRelease, so adjustEvent restarts the
                    // drag with ACTION_DOWN at the current position.
                    if (blockedLeft) {
                        pendingRelease = true;
                    }
                    blockedLeft = false;
                }
                if (!allowRightSwipe && !forwardSwipe) {
                    blockedRight = newX > downX - touchSlop;
                    if (blockedRight) {
                        pendingReleaseRight = false;
                    }
                } else {
                    if (blockedRight) {
                        pendingReleaseRight = true;
                    }
                    blockedRight = false;
                }
                // The direction is decided once per gesture, after the finger moves more than
                // touchSlop from downX; a positive deltaX means forward.
                if (!swipingForward && !swipingBackward) {
                    float deltaX = downX - newX;
                    if (Math.abs(deltaX) > touchSlop) {
                        if (deltaX > 0) {
                            swipingForward = true;
                        } else {
                            swipingBackward = true;
                        }
                    }
                }
                lastX = newX;
                break;
        }
    }

    public void lockPaging() {
        allowRightSwipe = false;
        allowLeftSwipe = false;
    }

    public void setPagingEnabled(boolean allowLeft, boolean allowRight) {
        allowRightSwipe = allowLeft;
        allowLeftSwipe = allowRight;
    }
}
