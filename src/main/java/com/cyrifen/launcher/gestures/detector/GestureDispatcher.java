/*
 * Turns raw touch events into launcher gesture callbacks. dispatchTouch reacts directly to
 * single-finger and three-finger presses, then passes every event to a GestureDetectorCompat
 * driven by the inner SwipeListener. SwipeListener derives its distance thresholds from the size
 * given to the constructor and reports two-finger vertical scrolls, vertical flings sorted by
 * where they start and end, double taps and confirmed single taps. All results go out through the
 * one GestureCallback given at construction.
 */
package com.cyrifen.launcher.gestures.detector;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDispatcher {

    /**
     * Copy of the latest single-pointer down event, obtained so that it outlives the recycled
     * original.
     */
    private MotionEvent pendingDownEvent;

    private final GestureDetectorCompat gestureDetector;

    final SwipeListener swipeListener;

    private final GestureCallback callback;

    public GestureDispatcher(Context context, GestureCallback gestureCallback, int referenceSize) {
        swipeListener = new SwipeListener(referenceSize);
        gestureDetector = new GestureDetectorCompat(context, swipeListener);
        callback = gestureCallback;
    }

    public boolean dispatchTouch(MotionEvent event) {
        // Case 0 is MotionEvent.ACTION_DOWN and case 5 is ACTION_POINTER_DOWN, so a tap is
        // reported when the first finger lands and a three-finger tap when a third finger joins.
        switch (event.getActionMasked()) {
            case 0:
                if (event.getPointerCount() == 1) {
                    pendingDownEvent = MotionEvent.obtain(event);
                    callback.onTap();
                    break;
                }
                break;
            case 5:
                if (event.getPointerCount() == 3) {
                    callback.onThreeFingerTap();
                    break;
                }
                break;
        }
        // Every event, including those handled above, still reaches the detector so that scrolls,
        // flings and taps can be recognised, and its answer becomes the return value.
        return gestureDetector.onTouchEvent(event);
    }

    class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        private int scrollThreshold;
        private int referenceSize;
        private int midline;
        int deadZone;

        public SwipeListener(int referenceSize) {
            this.referenceSize = referenceSize;
            computeThresholds();
        }

        /**
         * Uses integer division, so a reference size of 1920 gives a scroll threshold of 480, a
         * midline of 960 and a dead zone of 96.
         */
        private void computeThresholds() {
            scrollThreshold = referenceSize / 4;
            midline = referenceSize / 2;
            deadZone = referenceSize / 20;
        }

        public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
            if (!(event == null || event2 == null)) {
                float horizontalDifference = event2.getX() - event.getX();
                float verticalDifference = event2.getY() - event.getY();
                // Only mostly vertical movement counts; a positive difference means the finger
                // moved down, which yields code 9, and otherwise 10.
                if (Math.abs(horizontalDifference) < Math.abs(verticalDifference)) {
                    // The current event must carry exactly two pointers.
                    boolean twoFingers = event.getActionMasked() == MotionEvent.ACTION_DOWN && event2.getActionMasked() == MotionEvent.ACTION_MOVE && event2.getPointerCount() == 2;
                    if (Math.abs(verticalDifference) > scrollThreshold && twoFingers) {
                        callback.onScrollDirection(verticalDifference > 0.0f ? 9 : 10);
                    }
                }
            }
            return super.onScroll(event, event2, distanceX, distanceY);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!(e1 == null || e2 == null)) {
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // A fling qualifies when it is mostly vertical, travels further than
                // scrollThreshold and moves faster than 200 pixels per second vertically; raw
                // screen Y values are then used to classify it.
                if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > scrollThreshold && Math.abs(velocityY) > 200.0f) {
                    callback.onSwipeDirection(swipeDirection(e1.getRawY(), e2.getRawY(), deltaY > 0.0f));
                }
            }
            return false;
        }

        // Picks the swipe code from where the swipe starts and ends relative to the band around the middle of the screen
        private int swipeDirection(float startY, float endY, boolean downSwipe) {
            // The band spans midline ± deadZone, which is 864 to 1056 for a size of 1920. A
            // downward swipe from 200 to 1500 starts above the band and ends below it, so it
            // returns 7; one ending at 1000 returns 12; one from 900 to 1500 returns 14.
            final float[] deadInterval = new float[]{(float) (midline - this.deadZone), (float) (midline + this.deadZone)};
            if (downSwipe) {
                if (endY <= deadInterval[1]) {
                    return 12;
                }
                if (startY > deadInterval[0]) {
                    return 14;
                }
                return 7;
            } else if (startY < deadInterval[1]) {
                return 11;
            } else {
                if (endY > deadInterval[0]) {
                    return 13;
                }
                return 5;
            }
        }

        public boolean onDoubleTap(MotionEvent e) {
            callback.onDoubleTap2();
            return super.onDoubleTap(e);
        }

        /**
         * Fires only once the detector has ruled out a double tap, so onTap can also arrive here
         * after the call already made on the down event.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            callback.onTap();
            return super.onSingleTapConfirmed(e);
        }
    }

    public interface GestureCallback {

        void onTap();

        void onSwipeDirection(int gestureCode);

        void onThreeFingerTap();

        void onScrollDirection(int gestureCode);

        void onDoubleTap2();
    }
}
