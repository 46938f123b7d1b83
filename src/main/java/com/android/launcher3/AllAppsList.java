package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities the model knows, plus what changed since the changes were last taken
 * (added, removed, modified). Used on the loader thread only, except that {@link #data} is read
 * elsewhere.
 */
public class AllAppsList {
    /** Every app, in load order. */
    public ArrayList<AppInfo> data = new ArrayList<>();
    /** Apps added since the last time the changes were taken. */
    public ArrayList<AppInfo> added = new ArrayList<>();
    /** Apps removed since the last time the changes were taken. */
    public ArrayList<AppInfo> removed = new ArrayList<>();
    /** Apps whose title or icon changed since the last time the changes were taken. */
    public ArrayList<AppInfo> modified = new ArrayList<>();

    private final IconCache mIconCache;

    public AllAppsList(IconCache iconCache) {
        mIconCache = iconCache;
    }

    /**
     * Adds the app unless an app with the same component and user is already listed.
     */
    public void add(AppInfo info) {
        // This lookup scans the whole list, so each add costs time in proportion to the number of
        // apps. A duplicate is dropped silently and is not reported in added.
        if (findApp(info.componentName, info.user) != null) {
            return;
        }
        data.add(info);
        added.add(info);
    }

    /**
     * This also drops the pending changes, so anything added or removed before the clear is never
     * reported.
     */
    public void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    /**
     * Removes every app of the package.
     */
    public void removePackage(String packageName, UserHandleCompat user) {
        // The loop walks backwards so that removing index i does not shift the entries not yet
        // visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            if (info.componentName.getPackageName().equals(packageName)
                    && info.user.equals(user)) {
                // The app goes into removed before it leaves data, so callers taking the changes
                // still get the instance that was shown.
                removed.add(info);
                data.remove(i);
            }
        }
    }

    /**
     * Brings the package's apps in line with its current activities: gone activities are removed,
     * new ones added and the others get their title and icon again.
     */
    public void updatePackage(Context context, String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context)
                .getActivityList(packageName, user);
        // A package with no launchable activities left is treated like an uninstall.
        if (matches.isEmpty()) {
            removePackage(packageName, user);
            return;
        }
        // Backwards for the same reason as in removePackage. Afterwards data holds only components
        // that still exist.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            if (info.componentName.getPackageName().equals(packageName)
                    && info.user.equals(user) && !containsComponent(matches, info.componentName)) {
                removed.add(info);
                data.remove(i);
            }
        }
        for (LauncherActivityInfoCompat match : matches) {
            AppInfo info = findApp(match.getComponentName(), user);
            if (info == null) {
                add(new AppInfo(context, match, user, mIconCache));
            } else {
                // The cached entry is removed before the lookup. Nothing stops duplicates: two
                // updates before the changes are taken list the app twice in modified.
                mIconCache.remove(info.componentName, user);
                mIconCache.getTitleAndIcon(info, match);
                modified.add(info);
            }
        }
    }

    private static boolean containsComponent(List<LauncherActivityInfoCompat> list,
            ComponentName component) {
        for (LauncherActivityInfoCompat info : list) {
            if (info.getComponentName().equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when nothing matches. Both the component and the user must be equal.
     */
    private AppInfo findApp(ComponentName component, UserHandleCompat user) {
        for (AppInfo info : data) {
            if (info.componentName.equals(component) && info.user.equals(user)) {
                return info;
            }
        }
        return null;
    }
}
