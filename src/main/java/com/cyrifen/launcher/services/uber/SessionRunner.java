/*
 * Runs an action only when UberManager reports a login; otherwise it shows a login-required
 * notification and drops the action, which is not kept for after login.
 */
package com.cyrifen.launcher.services.uber;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.uber.notifications.NotificationFactory;

public class SessionRunner {
    public static void runWithSession(Runnable action) {
        if (UberManager.getInstance().isLoggedIn()) {
            action.run();
        } else {
            requestSession();
        }
    }

    private static void requestSession() {
        NotificationFactory.create(LauncherAppState.getInstance()
                .getContext(), NotificationHelper.getInstance()).loginRequired().show();
    }
}
