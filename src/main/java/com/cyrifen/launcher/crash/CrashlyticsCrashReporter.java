package com.cyrifen.launcher.crash;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

/**
 * Reporter that logs what it is given to Crashlytics, where the icon pack code logs directly too.
 */
public class CrashlyticsCrashReporter extends CrashReporter {
   @Override
   public void init(Application application) {
      // Crashlytics keeps what it is given without any setup.
   }

   @Override
   public void report(Throwable throwable) {
      // Recorded as a non-fatal exception; the app keeps running.
      Crashlytics.logException(throwable);
   }
}
