/*
 * Keeps the installed app list and the home screen item lists, and feeds both to the launcher.
 * startLoader posts a LoaderTask to the IO thread, which snapshots the static item lists under
 * sBgLock, posts the workspace bind steps to the main thread in order, then loads or rebinds the
 * apps. Package callbacks post a PackageUpdatedTask that changes the app list and posts what
 * changed. Every bind passes through tryGetCallbacks, so results reach only the launcher they were
 * made for. The static lists change under sBgLock; the callbacks reference, loader task and loaded
 * flag change under mLock.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.PackageInstallerCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.android.launcher3.model.WidgetsModel;
import com.android.launcher3.util.LongArrayMap;
import com.android.launcher3.util.ManagedProfileHeuristic;
import com.cyrifen.launcher.ThingLauncherActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher's model of installed apps and home screen items. Loading and package changes run
 * on the IO thread; results reach the {@link Callbacks} (the launcher activity) on the main
 * thread. The launcher keeps no database of home screen items: the item lists here hold what is
 * handed to the model in memory, and what the user drops on the home screen stays with its views.
 */
public class LauncherModel implements LauncherAppsCompat.OnAppsChangedCallbackCompat {
    static final String TAG = "Launcher.Model";

    /** Items bound per main thread post. */
    private static final int ITEMS_CHUNK = 6;

    /** Guards the home screen item lists below. */
    static final Object sBgLock = new Object();
    /** Every home screen item by id. */
    static final LongArrayMap<ItemInfo> sBgItemsIdMap = new LongArrayMap<>();
    /** Items placed directly on the home screen or the hotseat. */
    static final ArrayList<ItemInfo> sBgWorkspaceItems = new ArrayList<>();
    /**
     * addItem puts each folder here as well as in sBgItemsIdMap, and deleteItems removes it from
     * both.
     */
    static final LongArrayMap<FolderInfo> sBgFolders = new LongArrayMap<>();
    /**
     * Widgets are kept apart from sBgWorkspaceItems: addItem puts a widget only here, and the
     * loader binds them one by one after the item chunks.
     */
    static final ArrayList<LauncherAppWidgetInfo> sBgAppWidgets = new ArrayList<>();
    /** Home screen page ids, in page order. */
    static final ArrayList<Long> sBgWorkspaceScreens = new ArrayList<>();

    private final Context mContext;
    private final IconCache mIconCache;
    private final LauncherAppsCompat mLauncherApps;
    /**
     * The app list the IO thread works on; its added, modified and removed lists collect changes
     * until a task takes them and puts fresh empty lists in their place.
     */
    private final AllAppsList mBgAllAppsList;
    /**
     * Also used as its own lock: updateAndBindWidgets updates it while holding its monitor.
     */
    private final WidgetsModel mBgWidgetsModel = new WidgetsModel();
    /**
     * Loading and package work are all posted here, and this handler runs on one thread, so those
     * tasks run one at a time in post order.
     */
    private final Handler mWorker = LauncherApplication.IO_THREAD;
    private final Handler mMainHandler = LauncherApplication.MAIN_THREAD;

    /**
     * Guards mCallbacks, mLoaderTask and mAllAppsLoaded; LoaderTask.run takes it too when it
     * clears mLoaderTask.
     */
    private final Object mLock = new Object();
    /**
     * Starts empty, so startLoader does nothing until initialize is called.
     */
    private WeakReference<Callbacks> mCallbacks = new WeakReference<>(null);
    private LoaderTask mLoaderTask;
    /**
     * Set when loadAllApps finishes; until then package tasks return early and getAllAppsList
     * returns null.
     */
    private boolean mAllAppsLoaded;

    /**
     * What the model tells the launcher, always on the main thread.
     */
    public interface Callbacks {
        /** A workspace bind starts: items bound before are dropped. */
        void startBinding();

        /**
         * Page ids in page order; the loader always passes at least one id, adding page 0 when
         * none is recorded.
         */
        void bindScreens(ArrayList<Long> screenIds);

        /** The hotseat is laid out again. */
        void bindHotseat();

        /** Binds items[start, end). */
        void bindItems(ArrayList<ItemInfo> items, int start, int end);

        void bindAppWidget(LauncherAppWidgetInfo info);

        /**
         * The loader calls this with page 0 once all the item, folder and widget steps before it
         * have run.
         */
        void onPageBoundSynchronously(int page);

        /**
         * The last step of a workspace bind; loadStartTime is the uptimeMillis value taken when
         * the loader task began.
         */
        void finishBindingItems(long loadStartTime);

        /** The whole app list, after a load. */
        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAppsAdded(ArrayList<AppInfo> apps);

        void bindAppsUpdated(ArrayList<AppInfo> apps);

        void bindAppsRemoved(ArrayList<AppInfo> apps);

        /** Home screen items whose app changed, and items to take off the home screen. */
        void bindShortcutsChanged(ArrayList<ItemInfo> updated, ArrayList<ItemInfo> removed);

        /** Takes off the home screen every item of these packages or components. */
        void bindWorkspaceComponentsRemoved(HashSet<String> packageNames,
                HashSet<ComponentName> components);

        /**
         * Receives the model object itself, which updateAndBindWidgets may fill again later.
         */
        void bindWidgetsModel(WidgetsModel model);
    }

    /**
     * Picks items during a scan of the home screen: parent is the folder holding the item, or
     * null.
     */
    public interface ItemInfoFilter {
        /**
         * componentName is the item's target component and may be null, in which case the shown
         * filters never match.
         */
        boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName componentName);
    }

    /**
     * Registers for icon pack changes and package changes here, so both can arrive before
     * initialize; they then find no callbacks and bind nothing.
     */
    LauncherModel(Context context, IconCache iconCache, LauncherAppsCompat launcherApps) {
        mContext = context;
        mIconCache = iconCache;
        mLauncherApps = launcherApps;
        mBgAllAppsList = new AllAppsList(iconCache);
        // The icon pack callback hands off to onIconPackChanged, which reloads every app icon on
        // the IO thread.
        iconCache.setIconPackChangedCallback(new Runnable() {
            @Override
            public void run() {
                onIconPackChanged();
            }
        });
        launcherApps.addOnAppsChangedCallback(this);
    }

    /**
     * Sets the callbacks results go to. They are held weakly: a destroyed activity is not kept
     * alive by the model.
     */
    public void initialize(Callbacks callbacks) {
        synchronized (mLock) {
            mCallbacks = new WeakReference<>(callbacks);
        }
    }

    Callbacks getCallback() {
        synchronized (mLock) {
            return mCallbacks.get();
        }
    }

    /**
     * The callbacks if they are still the current ones, else null: results meant for a launcher
     * that has been replaced are dropped.
     */
    Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
        // Compared by identity: once initialize sets another launcher, every bind still queued for
        // the old one does nothing, and a collected reference also gives null.
        Callbacks current = getCallback();
        return current != null && current == oldCallbacks ? current : null;
    }

    /**
     * The app list once the apps are loaded, else null.
     */
    public AllAppsList getAllAppsList() {
        synchronized (mLock) {
            return mAllAppsLoaded ? mBgAllAppsList : null;
        }
    }

    /**
     * Loads (or, once loaded, binds again) the home screen and the apps for the current callbacks.
     */
    public void startLoader() {
        synchronized (mLock) {
            Callbacks callbacks = mCallbacks.get();
            if (callbacks == null) {
                return;
            }
            // The previous task is only flagged. It checks the flag at its start, between apps
            // while loading and before its widget refresh, and its bind of a fresh app list is
            // skipped; its other queued binds still run.
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
            // The task keeps the callbacks read now, so its binds are dropped if another launcher
            // initializes meanwhile.
            mLoaderTask = new LoaderTask(this, callbacks);
            mWorker.post(mLoaderTask);
        }
    }

    public void stopLoader() {
        synchronized (mLock) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
                mLoaderTask = null;
            }
        }
    }

    private boolean isAllAppsLoaded() {
        synchronized (mLock) {
            return mAllAppsLoaded;
        }
    }

    private void setAllAppsLoaded() {
        synchronized (mLock) {
            mAllAppsLoaded = true;
        }
    }

    private void runOnMainThread(Runnable r) {
        mMainHandler.post(r);
    }

    @Override
    public void onPackageAdded(String packageName, UserHandleCompat user) {
        enqueuePackageUpdated(PackageUpdatedTask.OP_ADD, packageName, user);
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandleCompat user) {
        enqueuePackageUpdated(PackageUpdatedTask.OP_REMOVE, packageName, user);
    }

    @Override
    public void onPackageChanged(String packageName, UserHandleCompat user) {
        enqueuePackageUpdated(PackageUpdatedTask.OP_UPDATE, packageName, user);
    }

    /**
     * Each package change becomes its own task with a one-element array, and the tasks run in
     * arrival order on the IO thread.
     */
    void enqueuePackageUpdated(int op, String packageName, UserHandleCompat user) {
        mWorker.post(new PackageUpdatedTask(this, op, new String[]{packageName}, user));
    }

    /**
     * The icon pack changed: every app gets its icon again and the launcher rebinds them.
     */
    void onIconPackChanged() {
        // Read on the caller's thread, so the rebind targets the launcher that was current when
        // the pack changed.
        final Callbacks callbacks = getCallback();
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                // Before the first app load there is nothing to refresh; loadAllApps builds each
                // AppInfo with the same icon cache.
                if (!isAllAppsLoaded() || callbacks == null) {
                    return;
                }
                // Copies the list so the main thread gets its own list, though the AppInfo objects
                // are shared and updated in place.
                ArrayList<AppInfo> updated = new ArrayList<>(mBgAllAppsList.data);
                for (AppInfo app : updated) {
                    mIconCache.getTitleAndIcon(app);
                }
                runOnMainThread(BindUpdatedAppIconsTask.create(
                        LauncherModel.this, callbacks, updated));
            }
        });
    }

    /**
     * A package whose install session finished is loaded as changed; sessions still running
     * change nothing yet.
     */
    void applyPackageInstallState(PackageInstallerCompat.PackageInstallInfo installInfo) {
        // Any other install state leaves the model as it is, and a null info is ignored.
        if (installInfo != null && installInfo.state == PackageInstallerCompat.STATUS_INSTALLED) {
            enqueuePackageUpdated(PackageUpdatedTask.OP_UPDATE, installInfo.packageName,
                    UserHandleCompat.myUserHandle());
        }
    }

    /**
     * Reloads the title and icon of one package's apps.
     */
    void reloadSessionPackage(String packageName) {
        if (packageName != null) {
            enqueuePackageUpdated(PackageUpdatedTask.OP_UPDATE, packageName,
                    UserHandleCompat.myUserHandle());
        }
    }

    void bindNewApps(Callbacks callbacks, ArrayList<AppInfo> apps) {
        Callbacks cb = tryGetCallbacks(callbacks);
        if (cb != null && !apps.isEmpty()) {
            cb.bindAppsAdded(apps);
        }
    }

    /**
     * Puts the items on the home screen (the launcher picks their cells) and binds them.
     */
    void addAndBindWorkspaceItems(Context context, ArrayList<ItemInfo> items,
            Callbacks callbacks) {
        // Each item is forced into the desktop container. An item with a negative screenId goes to
        // the first recorded page, or to page 0 when none is recorded; for example, pages [5, 9]
        // put it on page 5.
        synchronized (sBgLock) {
            for (ItemInfo item : items) {
                item.container = ItemInfo.CONTAINER_DESKTOP;
                if (item.screenId < 0) {
                    item.screenId = sBgWorkspaceScreens.isEmpty() ? 0 : sBgWorkspaceScreens.get(0);
                }
                sBgItemsIdMap.put(item.id, item);
                sBgWorkspaceItems.add(item);
            }
        }
        // The items are bound only after the lists already hold them.
        runOnMainThread(BindAddedItemsTask.create(this, callbacks, items));
    }

    /**
     * Drops each item's view references; a widget, for example, forgets its host view.
     */
    static void unbindItems(ArrayList<ItemInfo> items) {
        for (ItemInfo item : items) {
            item.unbind();
        }
    }

    /**
     * Throws when the model holds another object under the item's id: the trace shows who made
     * the stale copy.
     */
    static void checkItemInfo(long itemId, ItemInfo item, StackTraceElement[] stack) {
        synchronized (sBgLock) {
            ItemInfo modelItem = sBgItemsIdMap.get(itemId);
            // Passes when the id is unknown or maps to this very object; only a different object
            // under the same id throws.
            if (modelItem != null && item != modelItem) {
                RuntimeException e = new RuntimeException("item " + item
                        + " does not match the model's item " + modelItem);
                // The caller's stack, when given, replaces the trace of this exception.
                if (stack != null) {
                    e.setStackTrace(stack);
                }
                throw e;
            }
        }
    }

    /**
     * Item rows are not stored: the values are applied to the in-memory item's position only.
     */
    static void updateItem(ContentResolver resolver, Uri uri,
            ContentValues values, ItemInfo item, long itemId, StackTraceElement[] stack) {
        // After the check passes, the map holds nothing or this same object under the id, so the
        // put below never replaces a different item.
        checkItemInfo(itemId, item, stack);
        synchronized (sBgLock) {
            applyValues(values, item);
            sBgItemsIdMap.put(itemId, item);
        }
    }

    /**
     * The n-th values belong to the n-th item.
     */
    static void updateItemBatch(ArrayList<ItemInfo> items,
            ArrayList<ContentValues> valuesList, StackTraceElement[] stack,
            ContentResolver resolver) {
        // Stops at the shorter list: with three items and two value sets, the third item is left
        // untouched.
        for (int i = 0; i < items.size() && i < valuesList.size(); i++) {
            ItemInfo item = items.get(i);
            updateItem(resolver, null, valuesList.get(i), item, item.id,
                    stack);
        }
    }

    static void addItem(ContentResolver resolver, ContentValues values,
            ItemInfo item, StackTraceElement[] stack) {
        synchronized (sBgLock) {
            checkItemInfo(item.id, item, stack);
            applyValues(values, item);
            sBgItemsIdMap.put(item.id, item);
            // Folders go into both the id map and sBgFolders. Widgets go to sBgAppWidgets instead
            // of the workspace list. Other items join the workspace list only on the desktop or
            // hotseat, so items inside a folder stay in the id map alone.
            if (item instanceof FolderInfo) {
                sBgFolders.put(item.id, (FolderInfo) item);
            }
            if (item instanceof LauncherAppWidgetInfo) {
                sBgAppWidgets.add((LauncherAppWidgetInfo) item);
            } else if (item.container == ItemInfo.CONTAINER_DESKTOP
                    || item.container == ItemInfo.CONTAINER_HOTSEAT) {
                sBgWorkspaceItems.add(item);
            }
        }
    }

    static boolean matchesPackageAndUser(String packageName, UserHandleCompat user,
            ItemInfo parent, ItemInfo info, ComponentName componentName) {
        // Needs both a component and a user on the item; an item missing either never matches.
        return componentName != null && componentName.getPackageName().equals(packageName)
                && info.user != null && info.user.equals(user);
    }

    static void deleteItems(ArrayList<ItemInfo> items,
            ContentResolver resolver) {
        synchronized (sBgLock) {
            for (ItemInfo item : items) {
                // Removes each item from every list whatever its type; removing an absent entry
                // changes nothing, so one pass covers folders, widgets and plain items.
                sBgItemsIdMap.remove(item.id);
                sBgWorkspaceItems.remove(item);
                sBgFolders.remove(item.id);
                sBgAppWidgets.remove(item);
            }
        }
    }

    /**
     * The list is the new page order.
     */
    static void updateScreenOrder(Uri uri, ArrayList<Long> screens,
            ContentResolver resolver) {
        synchronized (sBgLock) {
            // Replaces rather than merges: pages missing from the new list are dropped.
            sBgWorkspaceScreens.clear();
            sBgWorkspaceScreens.addAll(screens);
        }
    }

    static void deleteFolderAndContents(ContentResolver resolver,
            FolderInfo folder) {
        // The folder is added after its contents, and everything is removed in one locked pass.
        ArrayList<ItemInfo> items = new ArrayList<>(folder.contents);
        items.add(folder);
        deleteItems(items, resolver);
    }

    void bindUpdatedShortcutIcons(Callbacks callbacks, ArrayList<ItemInfo> updated,
            UserHandleCompat user) {
        Callbacks cb = tryGetCallbacks(callbacks);
        if (cb != null) {
            ArrayList<ItemInfo> forUser = new ArrayList<>();
            for (ItemInfo item : updated) {
                // A null user keeps every item; otherwise only that user's items pass. The removed
                // list sent along is always empty here.
                if (user == null || user.equals(item.user)) {
                    forUser.add(item);
                }
            }
            cb.bindShortcutsChanged(forUser, new ArrayList<ItemInfo>());
        }
    }

    void bindUpdatedAppIcons(Callbacks callbacks, ArrayList<AppInfo> updated) {
        Callbacks cb = tryGetCallbacks(callbacks);
        if (cb != null) {
            cb.bindAppsUpdated(updated);
        }
    }

    void bindWidgets(Callbacks callbacks, WidgetsModel model) {
        Callbacks cb = tryGetCallbacks(callbacks);
        if (cb != null) {
            cb.bindWidgetsModel(model);
        }
    }

    /**
     * Reads the installed widget providers again (or only the first time, unless forced) and binds
     * them.
     */
    void updateAndBindWidgets(boolean force, Callbacks callbacks) {
        synchronized (mBgWidgetsModel) {
            // The first call finds the model empty and reads the providers even when not forced;
            // later calls read them again only when forced.
            if (force || mBgWidgetsModel.isEmpty()) {
                mBgWidgetsModel.update(mContext);
            }
        }
        runOnMainThread(BindWidgetsTask.create(this, callbacks, mBgWidgetsModel));
    }

    void refreshAndBindWidgetsAndShortcuts(Callbacks callbacks, boolean force) {
        // The provider read runs on the IO thread, in order with any pending load or package task.
        mWorker.post(UpdateAndBindWidgetsTask.create(this, force, callbacks));
    }

    static boolean matchesComponentAndUser(ComponentName component,
            UserHandleCompat user, ItemInfo parent, ItemInfo info, ComponentName componentName) {
        // An item without a user matches on component alone; otherwise the user must match too, so
        // the same component held for another user gives false.
        if (info.user == null) {
            return component.equals(componentName);
        }
        return component.equals(componentName) && info.user.equals(user);
    }

    /**
     * Binds added home screen items (first list) and the apps they belong to (second list).
     */
    void bindAddedItemsAndApps(Callbacks callbacks, ArrayList<ItemInfo> items, ArrayList<AppInfo> apps) {
        Callbacks cb = tryGetCallbacks(callbacks);
        if (cb != null) {
            // Items are bound before the apps they belong to.
            cb.bindItems(items, 0, items.size());
            if (!apps.isEmpty()) {
                cb.bindAppsAdded(apps);
            }
        }
    }

    void bindAddedItems(Callbacks callbacks, ArrayList<ItemInfo> items) {
        Callbacks cb = tryGetCallbacks(callbacks);
        if (cb != null) {
            cb.bindItems(items, 0, items.size());
        }
    }

    /**
     * Gives the user's home screen apps their current title and icon.
     */
    void refreshAppTitlesAndIcons(ArrayList<ItemInfo> items, UserHandleCompat user) {
        for (ItemInfo item : items) {
            // Only AppInfo items get a new title and icon; a null user means every user.
            if (item instanceof AppInfo && (user == null || user.equals(item.user))) {
                mIconCache.getTitleAndIcon((AppInfo) item);
            }
        }
    }

    /**
     * Reloads the given packages as changed.
     */
    void reloadPackages(HashSet<String> packageNames) {
        // Each package is queued as a separate update task for the current user.
        for (String packageName : packageNames) {
            enqueuePackageUpdated(PackageUpdatedTask.OP_UPDATE, packageName,
                    UserHandleCompat.myUserHandle());
        }
    }

    static ItemInfoFilter packageFilter(String packageName, UserHandleCompat user) {
        return PackageItemFilter.create(packageName, user);
    }

    static ItemInfoFilter componentFilter(ComponentName componentName, UserHandleCompat user) {
        return ComponentItemFilter.create(componentName, user);
    }

    private static void applyValues(ContentValues values, ItemInfo item) {
        if (values == null) {
            return;
        }
        // Only the position keys are read, and a missing key leaves that field as it was; a values
        // set holding only cellX moves the item within its row.
        Long container = values.getAsLong("container");
        Long screen = values.getAsLong("screen");
        Integer cellX = values.getAsInteger("cellX");
        Integer cellY = values.getAsInteger("cellY");
        if (container != null) {
            item.container = container;
        }
        if (screen != null) {
            item.screenId = screen;
        }
        if (cellX != null) {
            item.cellX = cellX;
        }
        if (cellY != null) {
            item.cellY = cellY;
        }
    }

    /**
     * Loads the apps (on the IO thread) and binds the home screen and the apps to the callbacks
     * it was started for. Once the apps are loaded, a new task binds the loaded list again.
     */
    public static class LoaderTask implements Runnable {
        private final LauncherModel mModel;
        private final Callbacks mCallbacks;
        /**
         * Written by stopLocked from the main thread side and read through synchronized methods,
         * so the IO thread sees the change.
         */
        private boolean mStopped;

        LoaderTask(LauncherModel model, Callbacks callbacks) {
            mModel = model;
            mCallbacks = callbacks;
        }

        @Override
        public void run() {
            // A task stopped before it ran binds nothing at all.
            if (isStopped()) {
                return;
            }
            long loadStart = SystemClock.uptimeMillis();
            // Workspace steps are posted before any app list step, so the main thread binds the
            // home screen first.
            bindWorkspace(loadStart);
            // Only the first finished load reads the apps; later tasks rebind the loaded list.
            if (mModel.isAllAppsLoaded()) {
                onlyBindAllApps();
            } else {
                loadAllApps();
            }
            if (!isStopped()) {
                mModel.refreshAndBindWidgetsAndShortcuts(mCallbacks, false);
            }
            // Clears the model's reference only if no newer task has replaced this one.
            synchronized (mModel.mLock) {
                if (mModel.mLoaderTask == this) {
                    mModel.mLoaderTask = null;
                }
            }
        }

        /**
         * startLoader and stopLoader call this while holding the model's mLock; the flag itself is
         * guarded by this task's monitor.
         */
        synchronized void stopLocked() {
            mStopped = true;
        }

        private synchronized boolean isStopped() {
            return mStopped;
        }

        private void post(Runnable r) {
            mModel.runOnMainThread(r);
        }

        private void bindWorkspace(long loadStart) {
            ArrayList<ItemInfo> items;
            ArrayList<Long> screens;
            ArrayList<LauncherAppWidgetInfo> widgets;
            LongArrayMap<FolderInfo> folders = new LongArrayMap<>();
            // The lists are copied under sBgLock, so they can change while the main thread binds
            // the copies.
            synchronized (sBgLock) {
                items = new ArrayList<>(sBgWorkspaceItems);
                screens = new ArrayList<>(sBgWorkspaceScreens);
                widgets = new ArrayList<>(sBgAppWidgets);
                for (FolderInfo folder : sBgFolders) {
                    folders.put(folder.id, folder);
                }
            }
            // The launcher always gets at least one page.
            if (screens.isEmpty()) {
                screens.add(0L);
            }
            // Collections.sort is stable, so the second sort keeps the order from this one only
            // among items it ranks equal.
            Collections.sort(items, ItemContainerComparator.create());
            Collections.sort(items, ItemPositionComparator.create(
                    LauncherAppState.getInstance().getDeviceProfile()));

            // Main-thread steps run in post order: start, pages, hotseat, item chunks, folders,
            // widgets, the page-bound notice, then finish.
            post(StartWorkspaceBindingTask.create(this, mCallbacks));
            post(BindWorkspaceScreensTask.create(this, mCallbacks, screens));
            post(BindHotseatPagesTask.create(this, mCallbacks));
            // Example: 14 items give the ranges [0,6), [6,12) and [12,14), one post each, so other
            // main-thread work can run between chunks.
            for (int i = 0; i < items.size(); i += ITEMS_CHUNK) {
                int chunkSize = Math.min(ITEMS_CHUNK, items.size() - i);
                post(BindItemChunkTask.create(
                        this, mCallbacks, items, i, chunkSize));
            }
            if (folders.size() > 0) {
                post(BindFoldersTask.create(this, mCallbacks, folders));
            }
            for (LauncherAppWidgetInfo widget : widgets) {
                post(BindWidgetItemTask.create(this, mCallbacks, widget));
            }
            // Page 0 is reported as bound only after every item step posted before it.
            post(NotifyPageBoundTask.create(this, mCallbacks, 0));
            post(FinishWorkspaceBindingTask.create(this, mCallbacks, loadStart));
        }

        /**
         * Binds a copy of the loaded list, so the launcher never holds the loader's own list.
         */
        private void onlyBindAllApps() {
            ArrayList<AppInfo> list = new ArrayList<>(mModel.mBgAllAppsList.data);
            post(RebindAllAppsTask.create(this, mCallbacks, list));
        }

        private void loadAllApps() {
            UserHandleCompat user = UserHandleCompat.myUserHandle();
            List<LauncherActivityInfoCompat> apps = mModel.mLauncherApps.getActivityList(null, user);
            AllAppsList allApps = mModel.mBgAllAppsList;
            // Each load starts from an empty list.
            allApps.clear();
            for (LauncherActivityInfoCompat app : apps) {
                // A stopped task returns partway: mAllAppsLoaded stays false, so the next task
                // loads again from scratch.
                if (isStopped()) {
                    return;
                }
                allApps.add(new AppInfo(mModel.mContext, app, user, mModel.mIconCache));
            }
            // When the user has a heuristic, it gets the raw activity list in a later IO-thread
            // task.
            ManagedProfileHeuristic heuristic = ManagedProfileHeuristic.get(user);
            if (heuristic != null) {
                mModel.mWorker.post(ProcessManagedProfileAppsTask.create(
                        heuristic, apps));
            }
            // The apps added during the load are taken and replaced, so later package tasks report
            // only their own changes.
            ArrayList<AppInfo> added = allApps.added;
            allApps.added = new ArrayList<>();
            // Set before the bind is posted; from here on, package tasks change this list instead
            // of returning early.
            mModel.setAllAppsLoaded();
            Log.d(TAG, "loaded " + added.size() + " apps");
            // Wrapped so that a task stopped after loading does not push its list to the launcher.
            post(RunUnlessStoppedTask.create(this,
                    BindAllAppsTask.create(this, mCallbacks, added)));
        }

        /**
         * The loader does not wait for the main thread to go idle: the app list is posted after
         * the workspace steps, so the main thread binds them in that order anyway.
         */
        void waitForIdle() {
        }

        /**
         * Desktop items before hotseat items.
         */
        static int compareByContainer(ItemInfo lhs, ItemInfo rhs) {
            // Arguments are swapped, so items with the higher container value sort first.
            return compare(rhs.container, lhs.container);
        }

        /**
         * By container, then page, then row and column of the home screen grid.
         */
        static int compareByPosition(DeviceProfile profile, ItemInfo lhs,
                ItemInfo rhs) {
            // Example: 4 columns and 5 rows give 20 cells per page, so an item on page 2 at row 1,
            // column 3 gets key 2*20 + 1*4 + 3 = 47, after every key of page 1 (20 to 39). Pages
            // order by id value, not by their order in sBgWorkspaceScreens.
            int columns = profile.iconsUpdater.getAppWorkSpaceDrawerIcon().columns;
            int rows = profile.iconsUpdater.getAppWorkSpaceDrawerIcon().rows;
            int screenOffset = columns * rows;
            long lhsKey = lhs.screenId * screenOffset + lhs.cellY * columns + lhs.cellX;
            long rhsKey = rhs.screenId * screenOffset + rhs.cellY * columns + rhs.cellX;
            // The container decides first, in the same reversed order as compareByContainer; the
            // key only breaks ties.
            int result = compare(rhs.container, lhs.container);
            return result != 0 ? result : compare(lhsKey, rhsKey);
        }

        /**
         * A three-way compare without subtraction, so keys far apart cannot overflow an int
         * result.
         */
        private static int compare(long lhs, long rhs) {
            return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
        }

        void bindWorkspaceScreens(Callbacks callbacks, ArrayList<Long> screens) {
            // Each bind step checks the callbacks again on the main thread, since the launcher may
            // have been replaced after the step was posted.
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindScreens(screens);
            }
        }

        void bindHotseatPages(Callbacks callbacks) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindHotseat();
            }
        }

        void bindItemChunk(Callbacks callbacks, ArrayList<ItemInfo> items,
                int start, int chunkSize) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindItems(items, start, start + chunkSize);
            }
        }

        /**
         * Folders are bound as items; this launcher shows no folder contents.
         */
        void bindFolders(Callbacks callbacks, LongArrayMap<FolderInfo> folders) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                ArrayList<ItemInfo> items = new ArrayList<>();
                for (FolderInfo folder : folders) {
                    items.add(folder);
                }
                cb.bindItems(items, 0, items.size());
            }
        }

        void bindWidgetItem(Callbacks callbacks, LauncherAppWidgetInfo widget) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindAppWidget(widget);
            }
        }

        void startWorkspaceBinding(Callbacks callbacks) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.startBinding();
            }
        }

        void notifyPageBound(Callbacks callbacks, int page) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.onPageBoundSynchronously(page);
            }
        }

        void finishWorkspaceBinding(Callbacks callbacks, long loadStart) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.finishBindingItems(loadStart);
            }
        }

        void rebindAllApps(Callbacks callbacks, ArrayList<AppInfo> apps) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindAllApplications(apps);
            }
        }

        /**
         * Runs on the IO thread after loadAllApps, with the same list the loader read.
         */
        static void processManagedProfileApps(ManagedProfileHeuristic heuristic,
                List<LauncherActivityInfoCompat> apps) {
            heuristic.processUserApps(apps);
        }

        /**
         * A stopped loader binds nothing more.
         */
        void runUnlessStopped(Runnable bind) {
            // The flag is checked on the main thread when the bind runs, not when it was posted.
            if (!isStopped()) {
                bind.run();
            }
        }

        void bindAllApps(Callbacks callbacks, ArrayList<AppInfo> apps) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindAllApplications(apps);
            }
        }
    }

    /**
     * Brings the app list in line with a package that was added, changed or removed, then tells
     * the launcher what was added, updated and removed.
     */
    public static class PackageUpdatedTask implements Runnable {
        /**
         * Add and update take the same path; only remove differs, and only add and remove trigger
         * a widget reread.
         */
        static final int OP_ADD = 1;
        static final int OP_UPDATE = 2;
        static final int OP_REMOVE = 3;

        private final LauncherModel mModel;
        private final int mOp;
        private final String[] mPackages;
        private final UserHandleCompat mUser;

        PackageUpdatedTask(LauncherModel model, int op, String[] packages, UserHandleCompat user) {
            mModel = model;
            mOp = op;
            // enqueuePackageUpdated always passes one package, but run handles any number.
            mPackages = packages;
            mUser = user;
        }

        @Override
        public void run() {
            if (!mModel.isAllAppsLoaded()) {
                // The next load reads the packages as they are then.
                return;
            }
            Context context = mModel.mContext;
            AllAppsList allApps = mModel.mBgAllAppsList;
            HashSet<String> removedPackages = new HashSet<>();
            for (String packageName : mPackages) {
                switch (mOp) {
                    case OP_ADD:
                    case OP_UPDATE:
                        allApps.updatePackage(context, packageName, mUser);
                        break;
                    case OP_REMOVE:
                        allApps.removePackage(packageName, mUser);
                        removedPackages.add(packageName);
                        break;
                }
            }
            // The change lists are taken and replaced with empty ones, so the main thread gets
            // lists that later IO-thread work no longer fills.
            ArrayList<AppInfo> added = allApps.added;
            ArrayList<AppInfo> modified = allApps.modified;
            ArrayList<AppInfo> removed = allApps.removed;
            allApps.added = new ArrayList<>();
            allApps.modified = new ArrayList<>();
            allApps.removed = new ArrayList<>();
            // Icons of removed apps are dropped from the cache by component and user.
            for (AppInfo app : removed) {
                mModel.mIconCache.remove(app.componentName, app.user);
            }

            Callbacks callbacks = mModel.getCallback();
            // With no launcher the app list is still updated; only the binds are skipped.
            if (callbacks == null) {
                return;
            }
            if (!added.isEmpty()) {
                mModel.runOnMainThread(BindAddedAppsTask.create(
                        this, callbacks, added));
            }
            if (!modified.isEmpty()) {
                mModel.runOnMainThread(BindModifiedAppsTask.create(
                        this, callbacks, modified));
                // Modified apps are also sent as changed home screen items, with nothing removed.
                mModel.runOnMainThread(BindChangedShortcutsTask.create(
                        this, callbacks, new ArrayList<ItemInfo>(modified),
                        new ArrayList<ItemInfo>()));
                // Only the concrete launcher activity has an app stream to refresh.
                if (callbacks instanceof ThingLauncherActivity) {
                    mModel.runOnMainThread(RefreshAppStreamIconsTask
                            .create((ThingLauncherActivity) callbacks));
                }
            }
            if (!removed.isEmpty()) {
                HashSet<ComponentName> removedComponents = new HashSet<>();
                for (AppInfo app : removed) {
                    // A component is listed on its own only when its whole package was not
                    // removed; a removal task already puts the package in removedPackages, which
                    // covers all its components.
                    if (!removedPackages.contains(app.componentName.getPackageName())) {
                        removedComponents.add(app.componentName);
                    }
                }
                // The app list removal is posted before the home screen removal, so the main
                // thread runs them in that order.
                mModel.runOnMainThread(BindRemovedAppsTask.create(
                        this, callbacks, removed));
                mModel.runOnMainThread(BindRemovedComponentsTask.create(
                        this, callbacks, removedPackages, removedComponents));
            }
            // Updates leave widgets alone; adds and removes force a reread of the providers.
            if (mOp != OP_UPDATE) {
                mModel.runOnMainThread(RequestWidgetsRefreshTask.create(
                        this, callbacks));
            }
        }

        void bindAddedApps(Callbacks callbacks, ArrayList<AppInfo> added) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindAppsAdded(added);
            }
        }

        void bindChangedShortcuts(Callbacks callbacks, ArrayList<ItemInfo> updated,
                ArrayList<ItemInfo> removed) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindShortcutsChanged(updated, removed);
            }
        }

        void bindModifiedApps(Callbacks callbacks, ArrayList<AppInfo> modified) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindAppsUpdated(modified);
            }
        }

        void bindRemovedComponents(Callbacks callbacks, HashSet<String> removedPackages,
                HashSet<ComponentName> removedComponents) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindWorkspaceComponentsRemoved(removedPackages, removedComponents);
            }
        }

        void bindRemovedApps(Callbacks callbacks, ArrayList<AppInfo> removed) {
            Callbacks cb = mModel.tryGetCallbacks(callbacks);
            if (cb != null) {
                cb.bindAppsRemoved(removed);
            }
        }

        /**
         * An installed or removed package may bring or take widgets.
         */
        void requestWidgetsRefresh(Callbacks callbacks) {
            // Skips the reread when the launcher has changed since this step was posted.
            if (mModel.tryGetCallbacks(callbacks) != null) {
                mModel.refreshAndBindWidgetsAndShortcuts(callbacks, true);
            }
        }

        /**
         * The app stream holds its own app infos: they take the changed titles and icons.
         */
        static void refreshAppStreamIcons(ThingLauncherActivity launcher) {
            // A launcher without an app stream is skipped.
            if (launcher.mAppStream != null) {
                launcher.mAppStream.refreshIcons();
            }
        }
    }
}
