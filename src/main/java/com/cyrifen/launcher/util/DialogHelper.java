package com.cyrifen.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.cyrifen.launcher.R;

/**
 * Helpers for the app's dialogs.
 */
public class DialogHelper {

    /**
     * Runs the code that opens a dialog on the activity's UI thread, unless the activity is gone
     * or finishing, where a dialog would have no window to show in.
     */
    public static void showDialog(Activity activity, Runnable showDialog) {
        if (activity != null && !activity.isFinishing()) {
            // The check runs once on the calling thread. A posted runnable may still run after the
            // activity starts finishing.
            activity.runOnUiThread(showDialog);
        }
    }

    /**
     * Gives a dialog the app's fade in and out; call it before show.
     */
    public static void styleDialog(Context context, AlertDialog dialog) {
        dialog.getWindow().setWindowAnimations(R.style.ThingDialogAnimations);
    }
}
