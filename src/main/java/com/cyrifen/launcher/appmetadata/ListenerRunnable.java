/*
 * Holds one listener so AppMetaDataModel.setApps can post a separate task per listener; running it
 * calls that listener's onAppsChanged.
 */
package com.cyrifen.launcher.appmetadata;

import com.cyrifen.launcher.appdrawer.AppsChangeListener;

final class ListenerRunnable implements Runnable {
   private final AppsChangeListener listener;

   private ListenerRunnable(AppsChangeListener listener) {
      this.listener = listener;
   }

   public static Runnable create(AppsChangeListener listener) {
      return new ListenerRunnable(listener);
   }

   @Override
   public void run() {
      this.listener.onAppsChanged();
   }
}
