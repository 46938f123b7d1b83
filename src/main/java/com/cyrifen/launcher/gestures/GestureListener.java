/*
 * Connects the gesture detectors to the executor. Each callback maps its event or direction code
 * to a GestureType, looks up the stored model in GestureRepository and hands it to
 * GestureExecutor. All callbacks share one busy flag, so only the first recognised gesture acts.
 * After that, every pinch, swipe, scroll and tap is ignored until onTap clears the flag.
 */
package com.cyrifen.launcher.gestures;

import android.view.ScaleGestureDetector;

import com.cyrifen.launcher.gestures.model.GestureType;
import com.cyrifen.launcher.gestures.detector.GestureDispatcher;
import com.cyrifen.launcher.gestures.detector.PinchDetector;
import com.cyrifen.launcher.util.DebugLog;

public class GestureListener implements PinchDetector.ScaleCallback, GestureDispatcher.GestureCallback {

    private GestureExecutor executor;
    /**
     * Set by the first gesture handled and cleared only by onTap; this stops a continuous pinch or
     * swipe from firing its action again and again.
     */
    private boolean busy;

    private void logGesture(String gesture) {
        DebugLog.logDebug("GESTURES", gesture);
    }

    public GestureListener(GestureExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onScaleChanged(ScaleGestureDetector detector, boolean scalingOut) {
        // A pinch reports many scale changes; because of the busy check, only the first one
        // chooses between PINCH_OUT and PINCH_IN.
        if (!busy) {
            busy = true;
            if (scalingOut) {
                logGesture("Scaling Out");
                executor.execute(GestureRepository.findGestureModel(GestureType.PINCH_OUT));
            } else {
                logGesture("Scaling In");
                executor.execute(GestureRepository.findGestureModel(GestureType.PINCH_IN));
            }
        }
    }

    @Override
    public void onTap() {
        // The only place the gate reopens, so a plain tap is needed between any two gesture
        // actions.
        busy = false;
    }

    @Override
    public void onSwipeDirection(int direction) {
        if (!busy) {
            // The flag is set before the switch, so a direction code with no case still blocks
            // gestures until the next tap.
            busy = true;
            switch (direction) {
                // Codes 5 and 7 give SWIPE_UP and SWIPE_DOWN; codes 11 to 14 give the _1_HALF and
                // _2_HALF swipe types, as the cases below map them.
                case 5:
                    logGesture("Swipe Up");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_UP));
                    break;
                case 7:
                    logGesture("Swipe Down");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_DOWN));
                    break;
                case 11:
                    logGesture("SWIPE_DIR_UP_FIRST_HALF");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_UP_1_HALF));
                    break;
                case 12:
                    logGesture("SWIPE_DIR_DOWN_FIRST_HALF");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_DOWN_1_HALF));
                    break;
                case 13:
                    logGesture("SWIPE_DIR_UP_SECOND_HALF");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_UP_2_HALF));
                    break;
                case 14:
                    logGesture("SWIPE_DIR_DOWN_SECOND_HALF");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_DOWN_2_HALF));
                    break;
            }
        }
    }

    @Override
    public void onScrollDirection(int direction) {
        if (!busy) {
            busy = true;
            switch (direction) {
                // Two-finger scrolls use their own codes, 10 for up and 9 for down; any other code
                // only sets the busy flag.
                case 10:
                    logGesture("SWIPE_DIR_TWO_FINGERS_UP");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_UP_TWO_FINGERS));
                    break;
                case 9:
                    logGesture("SWIPE_DIR_TWO_FINGERS_DOWN");
                    executor.execute(GestureRepository.findGestureModel(GestureType.SWIPE_DOWN_TWO_FINGERS));
                    break;
            }
        }
    }

    @Override
    public void onThreeFingerTap() {
        if (!busy) {
            busy = true;
            executor.execute(GestureRepository.findGestureModel(GestureType.SINGLE_TAP_THREE_FINGERS));
            logGesture("Three Finger Tap");
        }
    }

    @Override
    public void onDoubleTap2() {
        if (!busy) {
            busy = true;
            executor.execute(GestureRepository.findGestureModel(GestureType.DOUBLE_TAP));
            logGesture("Double Tap");
        }
    }

}
