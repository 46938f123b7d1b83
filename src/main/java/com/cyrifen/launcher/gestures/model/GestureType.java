/*
 * Lists the gestures that can be bound to actions: pinches, plain, half-screen and two-finger
 * vertical swipes, double taps and three-finger taps. Each constant keeps a title and a
 * description string resource id. It resolves them through the context of LauncherAppState on each
 * getter call.
 */
package com.cyrifen.launcher.gestures.model;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;

public enum GestureType {
    PINCH_IN(R.string.pinch_in_title, R.string.pinch_in_description),
    PINCH_OUT(R.string.pinch_out_title, R.string.pinch_out_description),
    SWIPE_DOWN_1_HALF(R.string.swipe_down_top_of_the_screen_title, R.string.swipe_down_top_of_the_screen_description),
    SWIPE_DOWN_2_HALF(R.string.swipe_down_bottom_of_the_screen_title, R.string.swipe_down_bottom_of_the_screen_description),
    SWIPE_UP_1_HALF(R.string.swipe_up_top_of_the_screen_title, R.string.swipe_up_top_of_the_screen_description),
    SWIPE_UP_2_HALF(R.string.swipe_up_bottom_of_the_screen_title, R.string.swipe_up_bottom_of_the_screen_description),
    SWIPE_UP(R.string.swipe_up_title, R.string.swipe_up_description),
    SWIPE_DOWN(R.string.swipe_down_title, R.string.swipe_down_description),
    SWIPE_UP_TWO_FINGERS(R.string.swipe_up_two_fingers_title, R.string.swipe_up_two_fingers_description),
    SWIPE_DOWN_TWO_FINGERS(R.string.swipe_down_two_fingers_title, R.string.swipe_down_two_fingers_description),
    DOUBLE_TAP(R.string.double_tap, R.string.tap_twice),
    SINGLE_TAP_THREE_FINGERS(R.string.single_tap_3_fingers_title ,R.string.single_tap_3_fingers_description);

    GestureType(int name, int description) {
        this.gestureName = name;
        this.gestureDescription = description;
    }

    private int gestureName;
    private int gestureDescription;

    /**
     * Nothing is cached, so each call performs a fresh resource lookup, and the same applies to
     * the description getter.
     */
    public String getGestureName() {
        return LauncherAppState.getInstance().getContext().getString(gestureName);
    }

    public String getGestureDescription() {
        return LauncherAppState.getInstance().getContext().getString(gestureDescription);
    }
}
