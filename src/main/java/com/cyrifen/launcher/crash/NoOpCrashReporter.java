/*
 * Crash reporter whose init and report both do nothing, so reported throwables are discarded.
 */
package com.cyrifen.launcher.crash;

import android.app.Application;

public class NoOpCrashReporter extends CrashReporter {
   @Override
   public void init(Application application) {
   }

   @Override
   public void report(Throwable throwable) {
   }
}
