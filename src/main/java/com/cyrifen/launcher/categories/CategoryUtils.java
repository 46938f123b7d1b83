package com.cyrifen.launcher.categories;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.appmodel.AppItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers that change app lists and category maps in place. Apps are matched by AppInfo equality,
 * that is by component and user.
 */
public final class CategoryUtils {
   private CategoryUtils() {
   }

   /**
    * Adds each category's apps to the target, creating missing categories; apps already in a
    * category are not checked for.
    */
   public static void mergeApps(Map<AppItem, List<AppInfo>> target, Map<AppItem, List<AppInfo>> source) {
      for (Map.Entry<AppItem, List<AppInfo>> entry : source.entrySet()) {
         List<AppInfo> apps = target.get(entry.getKey());
         if (apps == null) {
            // A new list, so later additions in the target leave the source's list unchanged.
            target.put(entry.getKey(), new ArrayList<>(entry.getValue()));
         } else {
            // Duplicates are kept: an app in both maps appears twice.
            apps.addAll(entry.getValue());
         }
      }
   }

   public static void removeApps(List<? extends AppInfo> apps, List<? extends AppInfo> appsToRemove) {
      // removeAll drops every occurrence of each app, matched by AppInfo equality.
      apps.removeAll(appsToRemove);
   }

   /**
    * Removes the apps from every category; emptied categories stay until removeEmptyCategories.
    */
   public static void removeApps(Map<AppItem, List<AppInfo>> appsByCategory, List<? extends AppInfo> appsToRemove) {
      for (List<AppInfo> apps : appsByCategory.values()) {
         apps.removeAll(appsToRemove);
      }
   }

   public static void removeEmptyCategories(Map<AppItem, List<AppInfo>> appsByCategory) {
      // Removing through the values iterator drops the whole entry, key included.
      Iterator<List<AppInfo>> iterator = appsByCategory.values().iterator();
      while (iterator.hasNext()) {
         if (iterator.next().isEmpty()) {
            iterator.remove();
         }
      }
   }
}
