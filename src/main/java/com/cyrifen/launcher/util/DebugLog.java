/*
 * Verbose, warning and debug entry points each take a tag and a message; callers still build the
 * message string before the call.
 */
package com.cyrifen.launcher.util;

// Logging calls are no-ops.
public class DebugLog {

    public static void logVerbose(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }
}
