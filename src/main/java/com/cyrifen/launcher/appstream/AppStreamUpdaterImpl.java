/*
 * Loads the app stream's app list on the IO thread and hands it to an AppListCallback on the main
 * thread. onDataReady starts a load, which takes component names from the application metadata
 * model and resolves each one into an AppInfo. The list is delivered only when forced, changed, or
 * while hasMore is set. While hasMore is true, lists go to onAppsFiltered and its result becomes
 * the new hasMore; after that, they go to onAppsLoaded. The loading flag blocks new non-forced
 * loads until it is cleared.
 */
package com.cyrifen.launcher.appstream;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppStreamUpdaterImpl implements AppStream.StreamCallbacks {
    /**
     * Ignores lists; its onAppsFiltered returns false, so a deferred delivery after onRelease sets
     * hasMore to false.
     */
    public static final AppStream.AppListCallback NO_OP_LISTENER = new AppStream.AppListCallback() {
        @Override
        public void onAppsLoaded(List<AppInfo> apps) {
            // No-op
        }

        @Override
        public boolean onAppsFiltered(List<AppInfo> apps, int itemCount) {
            return false;// No-op
        }
    };

    private final Context context;
    /**
     * Set when a load is posted; cleared by onReset, by a load that delivers nothing, or 2000 ms
     * after a deferred delivery.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Copy of the last delivered list, which hasChanged compares against each new load.
     */
    private final List<AppInfo> pendingApps = new ArrayList<AppInfo>();
    private final LauncherAppsCompat appsCompat;
    private final IconCache iconCache;
    /**
     * Starts true; each deferred delivery replaces it with the callback's onAppsFiltered result,
     * and reload resets it to true.
     */
    public boolean hasMore = true;
    private AppStream.AppListCallback callback = NO_OP_LISTENER;
    /**
     * Number of icons the stream holds; fetchRecentApps requests five more names than this.
     */
    private int itemCount;

    private AppStreamUpdaterImpl(Context context,
                                 LauncherAppsCompat appsCompat,
                                 IconCache iconCache,
                                 AppStream.AppListCallback callback) {
        this.appsCompat = appsCompat;
        this.context = context;
        this.iconCache = iconCache;
        this.callback = callback;
        this.itemCount = computeItemCount(context);
    }

    /**
     * pagesCount times the drawer icon's columns, so 2 pages of 4 columns gives 8. Needs a
     * non-null context and an existing LauncherAppState.
     */
    private int computeItemCount(Context context) {
        Resources resources = context.getResources();
        int pagesCount = resources.getInteger(R.integer.config_appStreamPagesCount);
        DeviceProfile deviceProfile = LauncherAppState.getInstance().getDeviceProfile();
        DrawerIcon drawerIcon = deviceProfile.iconsUpdater.getAppStreamDrawerIcon();
        return pagesCount * drawerIcon.columns;
    }

    /**
     * Forced calls (ignoreChanges true) run only once hasMore is false, even while loading; normal
     * calls run only when not loading. Both also need isConfigured. itemCount is recomputed from
     * resources before each load.
     */
    @Override
    public void onDataReady(final boolean ignoreChanges) {
        if ((!ignoreChanges || !hasMore) && isConfigured() &&
                (!loading.get() || ignoreChanges)) {
            loading.set(true);
            itemCount = computeItemCount(LauncherAppState.getInstance().getContext());
            LauncherApplication.IO_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    loadAndPublish(ignoreChanges);
                }
            });
        }
    }

    /**
     * Runs on IO_THREAD. An unchanged list is skipped only after hasMore turns false, and in that
     * case loading is cleared here because nothing is delivered.
     */
    private void loadAndPublish(boolean force) {
        List<AppInfo> apps = fetchRecentApps();
        boolean hasChanged = hasChanged(apps);
        if (force || hasChanged || hasMore) {
            storeAndDeliver(apps);
        } else {
            loading.set(false);
        }
    }

    private boolean isConfigured() {
        return context != null && iconCache != null;
    }

    private List<AppInfo> fetchRecentApps() {
        // With itemCount 8 this asks for 13 names; names that fail to resolve are dropped, so the
        // result may be shorter.
        List<ComponentName> componentNames = LauncherAppState.getInstanceNoCreate()
                .getApplicationMetaDataModel().getComponents(itemCount + 5);
        return resolveApps(componentNames);
    }

    private List<AppInfo> resolveApps(List<ComponentName> componentNames) {
        List<AppInfo> resolved = new ArrayList<AppInfo>();
        for (int i = 0; i < componentNames.size(); ++i) {
            resolveApp(componentNames, resolved, i);
        }
        return resolved;
    }

    private void resolveApp(List<ComponentName> componentNames, List<AppInfo> resolvedApps, int index) {
        ComponentName name = componentNames.get(index);
        Intent intent = new Intent();
        intent.setComponent(name);
        LauncherActivityInfoCompat info = null;
        // Any exception from resolution is printed, and the component is treated as unresolved.
        try {
            info = appsCompat.resolveActivity(intent, UserHandleCompat.myUserHandle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean validComponentName = info != null;
        if (validComponentName) {
            resolvedApps.add(new AppInfo(context, info, UserHandleCompat.myUserHandle(), iconCache));
        } else {
            DebugLog.logWarning("UPDATER", "Component name not found: " + name.toString());
        }
    }

    /**
     * Lists of different sizes count as changed. Otherwise positions are compared pairwise by
     * compareTo and badgeCount, so a reordering or a badge change also counts.
     */
    private boolean hasChanged(List<AppInfo> apps) {
        if (pendingApps.size() != apps.size()) {
            return true;
        }

        for (int i = 0; i < pendingApps.size(); ++i) {
            AppInfo a = pendingApps.get(i);
            AppInfo b = apps.get(i);
            if (a.compareTo(b) != 0 || a.badgeCount != b.badgeCount) {
                return true;
            }
        }

        return false;
    }

    private void storeAndDeliver(final List<AppInfo> apps) {
        DebugLog.logVerbose("UPDATER", "Update Performed");
        // pendingApps stays on IO_THREAD for hasChanged; the main thread gets this load's own
        // list, which later loads never change.
        pendingApps.clear();
        pendingApps.addAll(apps);

        deliver(apps);
    }

    /**
     * While hasMore is set, the list goes through deliverLater to onAppsFiltered; after that, it
     * is posted straight to onAppsLoaded.
     */
    private void deliver(final List list) {
        if (hasMore) {
            deliverLater(list);
        } else {
            LauncherApplication.MAIN_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(list);
                }
            });
        }
    }

    final void notifyCallback(List apps) {
        callback.onAppsLoaded(apps);
    }

    /**
     * The page is delivered 100 ms later on the main thread and loading is cleared 2000 ms later
     * on the IO thread, so non-forced loads stay blocked for that window.
     */
    private void deliverLater(final List list) {
        LauncherApplication.MAIN_THREAD.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliverPage(list);
            }
        }, 100);
        LauncherApplication.IO_THREAD.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearLoading();
            }
        }, 2000);
    }

    final void deliverPage(List apps) {
        hasMore = callback.onAppsFiltered(apps, itemCount);
    }

    final void clearLoading() {
        loading.set(false);
    }

    @Override
    public void onReset() {
        loading.set(false);
    }

    @Override
    public void onRelease() {
        // Detaches the callback so later deliveries are ignored.
        callback = NO_OP_LISTENER;
    }

    /**
     * Sets itemCount to the grid size and restarts the hasMore phase; if the load starts,
     * onDataReady first recomputes itemCount from resources, replacing this value.
     */
    public void reload(int xCells, int yCells) {
        itemCount = xCells * yCells;
        hasMore = true;
        onDataReady(false);
    }

    public static class AppStreamUpdaterBuilder {
        private Context context;
        private LauncherAppsCompat appsCompat;
        private IconCache iconCache;
        private AppStream.AppListCallback callback;

        public AppStreamUpdaterBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AppStreamUpdaterBuilder setAppsCompat(LauncherAppsCompat appsCompat) {
            this.appsCompat = appsCompat;
            return this;
        }

        public AppStreamUpdaterBuilder setIconCache(IconCache iconCache) {
            this.iconCache = iconCache;
            return this;
        }

        public AppStreamUpdaterBuilder setCallback(AppStream.AppListCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Unset builder fields are passed as null: a null callback replaces the no-op default, and
         * a null context fails in computeItemCount.
         */
        public AppStream.StreamCallbacks build() {
            return new AppStreamUpdaterImpl(context, appsCompat, iconCache, callback);
        }
    }
}
