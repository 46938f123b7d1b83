package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.cyrifen.launcher.IconPackManager;

import java.util.HashMap;

/**
 * Titles and icon bitmaps of launchable activities, kept in memory per component and user. When an
 * icon pack is chosen, its icons replace the apps' own.
 */
public class IconCache {
    /** The icon pack setting's value for "the apps' own icons". */
    public static final String DEFAULT_ICON_PACK = "default";

    private final Context mContext;
    private final int mIconSize;
    /**
     * Keyed by component and user, and guarded by this. The whole map is cleared when the icon
     * pack changes.
     */
    private final HashMap<CacheKey, CacheEntry> mCache = new HashMap<>();

    /**
     * Compared by name, so switching to the pack already in use does nothing.
     */
    private String mIconPackName = DEFAULT_ICON_PACK;
    private IconPackManager.IconPack mIconPack;
    private Runnable mIconPackChangedCallback;

    public IconCache(Context context) {
        mContext = context;
        mIconSize = context.getResources().getDimensionPixelSize(R.dimen.launcher_icon_bitmap_size);
    }

    /**
     * Fills the app's title and icon, from the cache or from the activity.
     */
    public synchronized void getTitleAndIcon(AppInfo app, LauncherActivityInfoCompat info) {
        CacheEntry entry = cacheLocked(app.componentName, app.user, info);
        app.title = entry.title;
        app.iconBitmap = entry.icon;
    }

    /**
     * Fills the app's title and icon again, for instance after the icon pack changed. An app whose
     * activity no longer resolves keeps what it has.
     */
    public synchronized void getTitleAndIcon(AppInfo app) {
        // A cached entry is used as it is, without resolving the activity again.
        CacheEntry entry = mCache.get(new CacheKey(app.componentName, app.user));
        if (entry == null) {
            LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(mContext)
                    .resolveActivity(new Intent().setComponent(app.componentName), app.user);
            // The activity no longer resolves: the app keeps the title and icon it already has.
            if (info == null) {
                return;
            }
            entry = cacheLocked(app.componentName, app.user, info);
        }
        app.title = entry.title;
        app.iconBitmap = entry.icon;
    }

    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        mCache.remove(new CacheKey(componentName, user));
    }

    /**
     * Uses the icons of the given icon pack from now on; {@link #DEFAULT_ICON_PACK}, or a pack that
     * is no longer installed, means the apps' own icons. Does nothing when that pack is in use.
     */
    public void switchIconPack(String packageName) {
        String name = packageName == null ? DEFAULT_ICON_PACK : packageName;
        Runnable callback;
        // The state changes under the lock, and the callback runs after it is released, so the
        // callback never holds the cache lock while it refreshes views.
        synchronized (this) {
            if (name.equals(mIconPackName)) {
                return;
            }
            mIconPackName = name;
            // A pack name missing from the loaded packs gives null, which means the apps' own
            // icons, the same as the default.
            mIconPack = DEFAULT_ICON_PACK.equals(name)
                    ? null : IconPackManager.getInstance().loadIconPacks(false).get(name);
            // Every cached bitmap may come from the old pack, so all entries go and are rebuilt on
            // the next lookup.
            mCache.clear();
            callback = mIconPackChangedCallback;
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Run after the icon pack changed, on the thread that changed it.
     */
    void setIconPackChangedCallback(Runnable callback) {
        mIconPackChangedCallback = callback;
    }

    /**
     * The caller must hold the lock. On a miss the activity's label and icon are read and stored,
     * so they are read once per key until the entry is removed or the pack changes.
     */
    private CacheEntry cacheLocked(ComponentName componentName, UserHandleCompat user,
            LauncherActivityInfoCompat info) {
        CacheKey key = new CacheKey(componentName, user);
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entry.title = info.getLabel();
            Bitmap icon = Utilities.createIconBitmap(info.getIcon(), mIconSize);
            if (mIconPack != null) {
                // The pack is asked by package name, so every activity of one package gets the
                // same pack icon. When the pack has none, the app's own bitmap stays.
                Bitmap packIcon = mIconPack.getIcon(componentName.getPackageName(), icon);
                if (packIcon != null) {
                    icon = packIcon;
                }
            }
            entry.icon = icon;
            mCache.put(key, entry);
        }
        return entry;
    }

    private static class CacheEntry {
        CharSequence title;
        Bitmap icon;
    }

    private static class CacheKey {
        final ComponentName componentName;
        final UserHandleCompat user;

        CacheKey(ComponentName componentName, UserHandleCompat user) {
            this.componentName = componentName;
            this.user = user;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey other = (CacheKey) o;
            // A null user equals only another null user.
            return componentName.equals(other.componentName)
                    && (user == null ? other.user == null : user.equals(other.user));
        }

        @Override
        public int hashCode() {
            // Agrees with equals: a null user adds 0, so equal keys hash alike.
            return componentName.hashCode() * 31 + (user == null ? 0 : user.hashCode());
        }
    }
}
