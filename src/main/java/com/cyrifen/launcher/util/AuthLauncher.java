package com.cyrifen.launcher.util;

import android.app.Activity;

/**
 * Starts the next step of a sign-in that cannot go on in place (e.g. the service's app is missing):
 * the listener is run on the activity's UI thread, unless the activity is gone or finishing.
 */
public class AuthLauncher {

    public static void launch(Activity activity, final Callbacks.CompletionListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // When the activity is gone or finishing, the listener is never called, so callers
            // must not wait on it.
            activity.runOnUiThread(listener::onComplete);
        }
    }
}
