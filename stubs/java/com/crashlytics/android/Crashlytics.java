// Stand-in for Crashlytics (com.crashlytics.sdk.android), which is not served here.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash reporting. Nothing is sent anywhere: logged exceptions are kept in memory so a test can
 * read them.
 */
public class Crashlytics {
    private static final List<Throwable> LOGGED_EXCEPTIONS = new ArrayList<>();

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (LOGGED_EXCEPTIONS) {
            LOGGED_EXCEPTIONS.add(throwable);
        }
    }

    /**
     * The exceptions logged so far, oldest first.
     */
    public static List<Throwable> getLoggedExceptions() {
        synchronized (LOGGED_EXCEPTIONS) {
            return new ArrayList<>(LOGGED_EXCEPTIONS);
        }
    }
}
