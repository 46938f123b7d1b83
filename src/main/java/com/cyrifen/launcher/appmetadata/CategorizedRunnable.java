/*
 * Posted to the main thread by AppMetaDataModel when it is called off that thread; running it
 * tells each of the model's listeners that all apps are categorized.
 */
package com.cyrifen.launcher.appmetadata;

final class CategorizedRunnable implements Runnable {
   private final AppMetaDataModel model;

   private CategorizedRunnable(AppMetaDataModel model) {
      this.model = model;
   }

   public static Runnable create(AppMetaDataModel model) {
      return new CategorizedRunnable(model);
   }

   @Override
   public void run() {
      this.model.dispatchAllAppsCategorized();
   }
}
