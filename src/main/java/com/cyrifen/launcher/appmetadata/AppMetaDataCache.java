/*
 * Keeps an in-memory sorted list of app entries plus two category-to-apps groupings built from it,
 * one by a type categorizer and one by a name categorizer. replaceAll rebuilds the list and both
 * groupings from scratch, while mergeApps, applyUpdates, applyMetadata and removeApps patch them
 * piece by piece through CategoryUtils. The class does no locking of its own; AppMetaDataModel
 * wraps each call in a block synchronized on the cache instance.
 */
package com.cyrifen.launcher.appmetadata;

import android.util.Log;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.api.AppMetaData;
import com.cyrifen.launcher.categories.AppEntry;
import com.cyrifen.launcher.categories.Categorizer;
import com.cyrifen.launcher.categories.CategoryUtils;
import com.cyrifen.launcher.categories.NameCategorizer;
import com.cyrifen.launcher.categories.TypeCategorizer;
import com.cyrifen.launcher.appmodel.AppCategory;
import com.cyrifen.launcher.appmodel.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppMetaDataCache {
   /**
    * Kept in AppEntry natural order: each path that adds entries sorts the whole list afterwards,
    * and removals keep the existing order.
    */
   private final List<AppEntry> apps = new ArrayList<>();
   /**
    * TreeMap keeps categories in AppItem's natural order (name, then type).
    */
   private final Map<AppItem, List<AppInfo>> appsByCategory = new TreeMap<>();
   /**
    * Grouping produced by the name categorizer; getCategories, getAppsForCategory and the GAME/APP
    * filters all read this map, not appsByCategory.
    */
   private final Map<AppItem, List<AppInfo>> appsByCategoryType = new TreeMap<>();
   private final Categorizer typeCategorizer = new TypeCategorizer();
   private final Categorizer nameCategorizer = new NameCategorizer();

   public void replaceAll(List<AppEntry> apps) {
      Log.d("THINGG", "ApplicationMetaDataCache allAppsWithMetaData size:" + apps.size());
      // Sorts the caller's list in place before copying it, so the list passed in is reordered as
      // a side effect.
      Collections.sort(apps);
      this.apps.clear();
      this.apps.addAll(apps);
      this.appsByCategory.clear();
      this.appsByCategory.putAll(this.typeCategorizer.categorize(apps));
      this.appsByCategoryType.clear();
      this.appsByCategoryType.putAll(this.nameCategorizer.categorize(apps));
   }

   /**
    * Appends the new entries without removing existing ones, categorizes only the new entries,
    * merges them into both groupings, then drops categories left empty.
    */
   public void mergeApps(List<AppEntry> appsToMerge) {
      this.appendSorted(appsToMerge);
      Map<AppItem, List<AppInfo>> appsByType = this.typeCategorizer.categorize(appsToMerge);
      CategoryUtils.mergeApps(this.appsByCategory, appsByType);
      Map<AppItem, List<AppInfo>> appsByCategory = this.nameCategorizer.categorize(appsToMerge);
      CategoryUtils.mergeApps(this.appsByCategoryType, appsByCategory);
      CategoryUtils.removeEmptyCategories(this.appsByCategory);
      CategoryUtils.removeEmptyCategories(this.appsByCategoryType);
   }

   private void appendSorted(List<AppEntry> apps) {
      this.apps.addAll(apps);
      Collections.sort(this.apps);
   }

   /**
    * Matching entries are removed from the list before the new ones are added and the list is
    * sorted again; only the given apps are then re-categorized.
    */
   public void applyUpdates(List<AppEntry> appsWithMetaData) {
      this.addSorted(appsWithMetaData);
      this.refreshCategories(appsWithMetaData);
   }

   private void addSorted(List<AppEntry> apps) {
      CategoryUtils.removeApps(this.apps, apps);
      this.apps.addAll(apps);
      Collections.sort(this.apps);
   }

   public void removeApps(List<AppInfo> apps) {
      CategoryUtils.removeApps(this.apps, apps);
      CategoryUtils.removeApps(this.appsByCategory, apps);
      CategoryUtils.removeApps(this.appsByCategoryType, apps);
   }

   /**
    * Copies only the list, so callers can iterate it after the model's lock is released; the
    * AppEntry objects inside are the cached ones.
    */
   public List<AppEntry> getAllApps() {
      return new ArrayList<>(this.apps);
   }

   public List<AppItem> getCategories() {
      return new ArrayList<>(this.appsByCategoryType.keySet());
   }

   public Map<AppItem, List<AppInfo>> getGameCategories() {
      return this.filterByType(AppCategory.GAME);
   }

   public Map<AppItem, List<AppInfo>> getAppCategories() {
      return this.filterByType(AppCategory.APP);
   }

   /**
    * Case-insensitive linear scan of the category keys that returns the cached list of the first
    * match, or null if no name matches; "games" and "GAMES" both find a category named "Games".
    */
   public List<AppInfo> getAppsForCategory(String categoryName) {
      for (AppItem category : this.appsByCategoryType.keySet()) {
         if (category.getName().equalsIgnoreCase(categoryName)) {
            return this.appsByCategoryType.get(category);
         }
      }

      return null;
   }

   /**
    * The values put into the new TreeMap are the cached lists themselves, not copies, so only the
    * set of keys is separate from the cache.
    */
   private Map<AppItem, List<AppInfo>> filterByType(AppCategory type) {
      TreeMap<AppItem, List<AppInfo>> appsByFilterType = new TreeMap<>();

      for (AppItem category : this.appsByCategoryType.keySet()) {
         if (category.getCategory() == type) {
            appsByFilterType.put(category, this.appsByCategoryType.get(category));
         }
      }

      return appsByFilterType;
   }

   /**
    * Returns the internal map itself rather than a copy, so later changes made by the cache show
    * through it.
    */
   public Map<AppItem, List<AppInfo>> getAppsByCategory() {
      return this.appsByCategory;
   }

   public boolean hasApps() {
      return !this.apps.isEmpty();
   }

   /**
    * Each metadata record is applied to every cached entry whose component package equals the
    * record's package, so an app with two components matching one package is updated and refreshed
    * twice. The groupings are refreshed only when at least one entry matched.
    */
   public void applyMetadata(List<AppMetaData> metaData) {
      List<AppEntry> appsPopulated = new ArrayList<>(metaData.size());

      for (AppMetaData meta : metaData) {
         for (AppEntry app : this.apps) {
            if (app.getComponentName().getPackageName().equals(meta.getPackage())) {
               app.setMetaData(meta);
               appsPopulated.add(app);
            }
         }
      }

      if (!appsPopulated.isEmpty()) {
         this.refreshCategories(appsPopulated);
      }

   }

   /**
    * The given apps are removed from each grouping before the new result is merged in, so an app
    * whose category changed does not stay listed under its old category; emptied categories are
    * then dropped.
    */
   private void refreshCategories(List<AppEntry> appsToRefresh) {
      Map<AppItem, List<AppInfo>> appsByType = this.typeCategorizer.categorize(appsToRefresh);
      CategoryUtils.removeApps(this.appsByCategory, appsToRefresh);
      CategoryUtils.mergeApps(this.appsByCategory, appsByType);
      CategoryUtils.removeEmptyCategories(this.appsByCategory);
      Map<AppItem, List<AppInfo>> appsByCategory = this.nameCategorizer.categorize(appsToRefresh);
      CategoryUtils.removeApps(this.appsByCategoryType, appsToRefresh);
      CategoryUtils.mergeApps(this.appsByCategoryType, appsByCategory);
      CategoryUtils.removeEmptyCategories(this.appsByCategoryType);
   }
}
