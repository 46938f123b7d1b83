package com.android.launcher3;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.cyrifen.launcher.crash.CrashReporter;
import com.cyrifen.launcher.crash.CrashlyticsCrashReporter;

/**
 * The application: owns the main and IO thread handlers and the crash reporter, and sets up the
 * launcher's shared state before any activity starts.
 */
public class LauncherApplication extends Application {

    /** Runs work on the main thread. */
    public static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
    /** Runs work in order on one background thread: disk, database and network. */
    public static final Handler IO_THREAD;

    static {
        // Built once when the class is first loaded and never quit, so every IO_THREAD post in the
        // process runs in order on this one thread.
        HandlerThread ioThread =
                new HandlerThread("launcher-io", Process.THREAD_PRIORITY_BACKGROUND);
        ioThread.start();
        IO_THREAD = new Handler(ioThread.getLooper());
    }

    private static CrashReporter sCrashReporter = new CrashlyticsCrashReporter();

    public static CrashReporter getCrashReporter() {
        return sCrashReporter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up first so failures while building the launcher state are reported.
        sCrashReporter.init(this);
        LauncherAppState.setApplicationContext(this);
        // Built eagerly so the model registers for package changes before any activity starts.
        LauncherAppState.getInstance();
    }
}
