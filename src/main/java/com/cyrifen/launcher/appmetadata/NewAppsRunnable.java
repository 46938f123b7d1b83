/*
 * Captures the model and the flag at posting time, so that when run on the main thread
 * dispatchNewAppsAvailable receives the same value the off-thread caller passed.
 */
package com.cyrifen.launcher.appmetadata;

final class NewAppsRunnable implements Runnable {
   private final AppMetaDataModel model;
   /**
    * Passed through unchanged as the categorized argument of dispatchNewAppsAvailable.
    */
   private final boolean newAppsAvailable;

   private NewAppsRunnable(AppMetaDataModel model, boolean newAppsAvailable) {
      this.model = model;
      this.newAppsAvailable = newAppsAvailable;
   }

   public static Runnable create(AppMetaDataModel model, boolean newAppsAvailable) {
      return new NewAppsRunnable(model, newAppsAvailable);
   }

   @Override
   public void run() {
      this.model.dispatchNewAppsAvailable(this.newAppsAvailable);
   }
}
