/*
 * Abstract crash-reporting hook: init receives the Application, report receives throwables, and
 * getDefault returns the instance held by LauncherApplication.
 */
package com.cyrifen.launcher.crash;

import android.app.Application;

import com.android.launcher3.LauncherApplication;

public abstract class CrashReporter {
   public abstract void init(Application application);

   public abstract void report(Throwable throwable);

   public static CrashReporter getDefault() {
      return LauncherApplication.getCrashReporter();
   }
}
