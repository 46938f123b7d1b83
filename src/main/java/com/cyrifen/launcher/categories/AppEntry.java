package com.cyrifen.launcher.categories;

import android.content.ComponentName;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.api.AppMetaData;

/**
 * An installed app together with the category metadata the discovery service gave it. The
 * metadata is null until the app is categorized.
 */
public class AppEntry extends AppInfo {
   private AppMetaData metaData;

   /**
    * metaData may be null. Categorizer then files the entry under Other.
    */
   public AppEntry(AppInfo info, AppMetaData metaData) {
      super(info);
      this.metaData = metaData;
   }

   /**
    * An entry without metadata, as for an app that was never categorized.
    */
   public static AppEntry fromAppInfo(AppInfo info) {
      return new AppEntry(info, null);
   }

   /**
    * componentName is the field inherited from AppInfo.
    */
   public ComponentName getComponentName() {
      return componentName;
   }

   public AppMetaData getMetaData() {
      return metaData;
   }

   public void setMetaData(AppMetaData metaData) {
      this.metaData = metaData;
   }
}
