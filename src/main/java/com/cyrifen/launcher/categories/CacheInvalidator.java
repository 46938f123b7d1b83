package com.cyrifen.launcher.categories;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;

/**
 * Marks the cached categories as stale: apps still waiting for a category are sent to the
 * discovery service again on the IO thread. Called when apps are added or updated, when the
 * launcher resumes and when connectivity changes.
 */
public final class CacheInvalidator {
   /**
    * One shared instance, so removeCallbacks finds a reload queued by an earlier call and calls
    * close together give one reload.
    */
   private static final Runnable RELOAD = new Runnable() {
      @Override
      public void run() {
         AppMetaDataModel.getInstance().reload();
      }
   };

   private CacheInvalidator() {
   }

   public static void invalidate() {
      // A reload already queued covers this call too.
      LauncherApplication.IO_THREAD.removeCallbacks(RELOAD);
      LauncherApplication.IO_THREAD.post(RELOAD);
   }
}
