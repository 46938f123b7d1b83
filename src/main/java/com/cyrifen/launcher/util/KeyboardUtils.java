package com.cyrifen.launcher.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Focuses the view first, since the keyboard types into the focused view.
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        // SHOW_IMPLICIT is only a request, and the system may decline it, e.g. with a hardware
        // keyboard attached.
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the view's window, whichever view in it has focus.
     */
    public static void hideKeyboard(View view) {
        // Flags 0 hide the keyboard however it was shown. A detached view has no window token, and
        // nothing is hidden.
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
