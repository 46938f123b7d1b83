package com.cyrifen.launcher.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreads {

    // Ensures the given runnable will run on the next cycle in the main-thread looper.
    public static void runOnUiThread(Runnable r) {
        // A new Handler is made on every call. Posting never runs the runnable inline, even when
        // called from the main thread.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void runOnUiThreadDelayed(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }
}
