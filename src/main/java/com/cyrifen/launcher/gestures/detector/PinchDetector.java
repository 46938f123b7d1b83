/*
 * Reduces the stream of scale steps from a ScaleGestureDetector to direction reports.
 * ScaleListener counts growing and shrinking steps, and it calls ScaleCallback once a direction
 * has more than two steps and differs from the direction last reported. The counters and the last
 * direction live in the outer PinchDetector and are reset when each scale gesture begins. Every
 * touch event has to be fed through onTouchEvent for any of this to happen.
 */
package com.cyrifen.launcher.gestures.detector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PinchDetector {

    private final ScaleGestureDetector scaleDetector;

    private final ScaleCallback callback;

    /**
     * 0 before any report in the current gesture, 1 after reporting growth, and 2 after reporting
     * shrinking.
     */
    private int scaleState;

    private int scaleUpCount;

    private int scaleDownCount;

    public PinchDetector(Context context, ScaleCallback callback) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.callback = callback;
        scaleState = 0;
        scaleUpCount = 0;
        scaleDownCount = 0;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return scaleDetector.onTouchEvent(motionEvent);
    }

    public interface ScaleCallback {

        void onScaleChanged(ScaleGestureDetector scaleGestureDetector, boolean scaleUp);
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        // Reports a direction once per gesture, after more than two scale steps in that direction
        public boolean onScale(ScaleGestureDetector ScaleGestureDetector) {
            // A factor of exactly 1.0 counts as a shrinking step. With factors 1.02, 1.01 and
            // 1.03, the third step raises scaleUpCount to 3 and triggers the report.
            if (ScaleGestureDetector.getScaleFactor() > 1.0f) {
                PinchDetector.this.scaleUpCount = scaleUpCount + 1;
                if (PinchDetector.this.scaleState != 1 && scaleUpCount > 2) {
                    PinchDetector.this.scaleState = 1;
                    PinchDetector.this.callback.onScaleChanged(ScaleGestureDetector, true);
                }
            } else {
                PinchDetector.this.scaleDownCount = scaleDownCount + 1;
                if (PinchDetector.this.scaleState != 2 && scaleDownCount > 2) {
                    PinchDetector.this.scaleState = 2;
                    PinchDetector.this.callback.onScaleChanged(ScaleGestureDetector, false);
                }
            }
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector ScaleGestureDetector) {
            PinchDetector.this.scaleDownCount = 0;
            PinchDetector.this.scaleUpCount = 0;
            PinchDetector.this.scaleState = 0;
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector ScaleGestureDetector) {
        }
    }
}
