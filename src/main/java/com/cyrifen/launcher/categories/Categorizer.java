package com.cyrifen.launcher.categories;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.api.AppMetaData;
import com.cyrifen.launcher.appmodel.AppCategory;
import com.cyrifen.launcher.appmodel.AppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups apps under category keys. Apps without usable metadata go under "Other", which is
 * UNCATEGORIZED; subclasses choose the key name of a categorized app.
 */
public abstract class Categorizer {
   static final String OTHER = "Other";

   /**
    * Returns a sorted map from category to the apps in it, in the order of the given list.
    */
   public Map<AppItem, List<AppInfo>> categorize(List<AppEntry> apps) {
      // Categories are ordered and merged by AppItem's compareTo. Two separate AppItem instances
      // that compare equal share one list.
      Map<AppItem, List<AppInfo>> appsByCategory = new TreeMap<>();
      for (AppEntry app : apps) {
         AppItem category = categoryOf(app.getMetaData());
         List<AppInfo> categoryApps = appsByCategory.get(category);
         if (categoryApps == null) {
            categoryApps = new ArrayList<>();
            appsByCategory.put(category, categoryApps);
         }
         // Within a category, apps keep the order of the given list.
         categoryApps.add(app);
      }
      return appsByCategory;
   }

   private AppItem categoryOf(AppMetaData metaData) {
      // NOT_FOUND and PENDING entries, and those with no category, land in Other.
      if (metaData == null || !metaData.hasCategory() || isEmpty(metaData.getCategory())) {
         return new AppItem(OTHER);
      }
      AppItem category = new AppItem(getCategoryName(metaData));
      // Only a category equal to GAME, in any letter case, is a game; every other value counts as
      // an app. Other keeps AppItem's default.
      category.setCategory("GAME".equalsIgnoreCase(metaData.getCategory()) ? AppCategory.GAME : AppCategory.APP);
      return category;
   }

   static boolean isEmpty(String value) {
      return value == null || value.isEmpty();
   }

   /**
    * The key name for a categorized app; its metadata has a non-empty category.
    */
   protected abstract String getCategoryName(AppMetaData metaData);
}
