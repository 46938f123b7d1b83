/*
 * Coordinates app categorization for the launcher: component state and categories are persisted
 * through AppStatsDatabase, an AppMetaDataCache holds the in-memory lists, and registered
 * AppsChangeListeners hear about changes. Every cache access is synchronized on the cache object,
 * while store writes and listener dispatch happen outside that lock. Listener callbacks run on the
 * main thread, either directly when already there or by posting one of the small runnables in this
 * package. The loading flag lets updateApps and removeApps hold back notifications while a load is
 * in progress.
 */
package com.cyrifen.launcher.appmetadata;

import android.content.ComponentName;
import android.os.Looper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.api.AppMetaData;
import com.cyrifen.launcher.api.CategorizationClient;
import com.cyrifen.launcher.appdrawer.AppsChangeListener;
import com.cyrifen.launcher.categories.AppEntry;
import com.cyrifen.launcher.categories.CacheInvalidator;
import com.cyrifen.launcher.appmodel.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppMetaDataModel {
   private final AppStatsDatabase componentStore;
   private final CategorizationClient metaDataApi;
   private final AppMetaDataCache cache = new AppMetaDataCache();
   /**
    * Set from outside through setLoading and read by updateApps and removeApps; an AtomicBoolean
    * makes a value set on one thread visible to readers on another.
    */
   private final AtomicBoolean loading = new AtomicBoolean(false);
   /**
    * Iterated in registration order by each dispatch method and by setApps.
    */
   private final List<AppsChangeListener> listeners = new ArrayList<>();

   public AppMetaDataModel(AppStatsDatabase componentStore, CategorizationClient metaDataApi) {
      this.componentStore = componentStore;
      this.metaDataApi = metaDataApi;
   }

   public static AppMetaDataModel getInstance() {
      return LauncherAppState.getInstance().getApplicationMetaDataModel();
   }

   public void setLoading(boolean loading) {
      this.loading.set(loading);
   }

   public void addComponent(ComponentName component) {
      this.componentStore.enableApps(Collections.singletonList(component));
   }

   public void notifyAppsChanged(boolean fromAppendLoad) {
      this.notifyNewAppsAvailable(fromAppendLoad);
   }

   public List<ComponentName> getComponents(int categoryId) {
      return this.componentStore.getAppsByState(categoryId);
   }

   /**
    * Empty input does nothing at all: nothing is stored and no listener is called. Otherwise
    * categories are persisted, applied to the cache under its lock, and listeners get a new-apps
    * notification followed by all-apps-categorized.
    */
   public void applyMetadata(List<AppMetaData> metaData) {
      if (!metaData.isEmpty()) {
         this.componentStore.updateCategories(metaData);
         synchronized(this.cache) {
            this.cache.applyMetadata(metaData);
         }

         this.notifyNewAppsAvailable(true);
         this.notifyAllAppsCategorized();
      }

   }

   public void addListener(AppsChangeListener listener) {
      this.listeners.add(listener);
   }

   public void removeListener(AppsChangeListener listener) {
      this.listeners.remove(listener);
   }

   public boolean hasApps() {
      synchronized(this.cache) {
         return this.cache.hasApps();
      }
   }

   public List<AppEntry> getAllApps() {
      synchronized(this.cache) {
         return this.cache.getAllApps();
      }
   }

   public List<AppItem> getCategories() {
      synchronized(this.cache) {
         return this.cache.getCategories();
      }
   }

   public List<AppInfo> getAppsForCategory(String category) {
      synchronized(this.cache) {
         return this.cache.getAppsForCategory(category);
      }
   }

   /**
    * Returns the cache's own map rather than a copy; the synchronized block covers only fetching
    * the reference.
    */
   public Map<AppItem, List<AppInfo>> getAppsByCategory() {
      synchronized(this.cache) {
         return this.cache.getAppsByCategory();
      }
   }

   public Map<AppItem, List<AppInfo>> getAppCategories() {
      synchronized(this.cache) {
         return this.cache.getAppCategories();
      }
   }

   public Map<AppItem, List<AppInfo>> getGameCategories() {
      synchronized(this.cache) {
         return this.cache.getGameCategories();
      }
   }

   private Set<String> getPackageNames() {
      return this.componentStore.getPendingPackages();
   }

   /**
    * Asks the categorization client only about packages the store still lists as pending. With
    * nothing pending it just signals that all apps are categorized; if the client returns an empty
    * list, applyMetadata sends no notification.
    */
   public void reload() {
      Set<String> packageNames = this.getPackageNames();
      if (!packageNames.isEmpty()) {
         this.applyMetadata(this.metaDataApi.categorize(packageNames));
      } else {
         this.notifyAllAppsCategorized();
      }

   }

   public void addApps(ArrayList<AppInfo> apps) {
      this.setApps(new ArrayList<>(apps));
      CacheInvalidator.invalidate();
   }

   /**
    * Each listener gets onAppsChanged through its own ListenerRunnable posted to
    * LauncherApplication.MAIN_THREAD on every call, unlike the notify methods below, which first
    * check whether the caller is on the main looper.
    */
   private void setApps(List<AppInfo> apps) {
      synchronized(this.cache) {
         this.cache.replaceAll(this.toAppEntries(apps));
      }

      for (AppsChangeListener listener : this.listeners) {
         LauncherApplication.MAIN_THREAD.post(ListenerRunnable.create(listener));
      }

   }

   /**
    * The loading flag is read before the merge, so a load that starts during this call does not
    * suppress the notification; components are enabled in the store after the cache is updated.
    */
   public void updateApps(List<AppInfo> apps) {
      ArrayList<AppInfo> appsCopy = new ArrayList<>(apps);
      // Listeners are told right away only when no load is in progress
      boolean newAppLoad = !this.loading.get();
      synchronized(this.cache) {
         this.cache.mergeApps(this.toAppEntries(appsCopy));
      }

      this.addComponents(this.toComponentNames(appsCopy));
      if (newAppLoad) {
         this.notifyNewAppsAvailable(true);
      }

      CacheInvalidator.invalidate();
   }

   private void addComponents(List<ComponentName> componentNames) {
      this.componentStore.enableApps(componentNames);
   }

   /**
    * Unlike updateApps, this replaces existing entries for the same apps through applyUpdates,
    * leaves the component store untouched, and notifies regardless of the loading flag.
    */
   public void appendApps(ArrayList<AppInfo> apps) {
      List<AppInfo> appsCopy = new ArrayList<>(apps);
      synchronized(this.cache) {
         this.cache.applyUpdates(this.toAppEntries(appsCopy));
      }

      this.notifyNewAppsAvailable(true);
   }

   /**
    * Components are disabled in the store before the apps leave the cache; notification follows
    * the same loading rule as updateApps.
    */
   public void removeApps(ArrayList<AppInfo> apps) {
      ArrayList<AppInfo> appsCopy = new ArrayList<>(apps);
      boolean newAppLoad = !this.loading.get();
      this.removeComponents(this.toComponentNames(appsCopy));
      synchronized(this.cache) {
         this.cache.removeApps(appsCopy);
      }

      if (newAppLoad) {
         this.notifyNewAppsAvailable(true);
      }

   }

   private void removeComponents(List<ComponentName> components) {
      this.componentStore.disableApps(components);
   }

   private List<AppEntry> toAppEntries(List<AppInfo> apps) {
      return this.componentStore.mergeMetaData(apps);
   }

   private List<ComponentName> toComponentNames(List<? extends AppInfo> apps) {
      List<ComponentName> componentNames = new ArrayList<>(apps.size());

      for(int i = 0; i < apps.size(); ++i) {
         // Takes the component from each app's launch intent; an intent with no explicit component
         // adds null to the result.
         ComponentName row = apps.get(i).getIntent().getComponent();
         componentNames.add(row);
      }

      return componentNames;
   }

   /**
    * Calls listeners synchronously on the main looper; otherwise it posts a NewAppsRunnable
    * carrying the flag, so callbacks always reach listeners on the main thread.
    */
   private void notifyNewAppsAvailable(boolean categorized) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         this.dispatchNewAppsAvailable(categorized);
      } else {
         LauncherApplication.MAIN_THREAD.post(NewAppsRunnable.create(this, categorized));
      }

   }

   /**
    * Package-private so NewAppsRunnable can call it once it runs on the main thread.
    */
   void dispatchNewAppsAvailable(boolean categorized) {
      for (AppsChangeListener listener : this.listeners) {
         listener.onNewAppsListAvailable(categorized);
      }

   }

   private void notifyAllAppsCategorized() {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         this.dispatchAllAppsCategorized();
      } else {
         LauncherApplication.MAIN_THREAD.post(CategorizedRunnable.create(this));
      }

   }

   /**
    * Called directly from notifyAllAppsCategorized or by CategorizedRunnable after being posted to
    * the main thread.
    */
   final void dispatchAllAppsCategorized() {
      for (AppsChangeListener listener : this.listeners) {
         listener.onAllAppsCategorized();
      }

   }
}
