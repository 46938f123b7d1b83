/*
 * Describes one launchable activity for a user: the component, the launch intent built for it, the
 * icon bitmap, the first install time and the badge count. Identity is the component plus the
 * user, and equals and hashCode use the same pair. compareTo sorts by title first and then falls
 * back to component and user, so two apps that are not equal never compare as 0.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.UserHandleCompat;

/**
 * A launchable activity of an installed app. Apps sort by title; two infos are equal when they
 * start the same component for the same user.
 */
public class AppInfo extends ItemInfo implements Comparable<AppInfo> {

    /** Starts the app. */
    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    public long firstInstallTime;
    /** Number shown on the app's badge; 0 for none. */
    public int badgeCount;

    /**
     * Builds the launch intent before asking the icon cache, so the cache call sees componentName,
     * user and intent already set.
     */
    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandleCompat user,
            IconCache iconCache) {
        componentName = info.getComponentName();
        container = NO_ID;
        this.user = user;
        firstInstallTime = info.getFirstInstallTime();
        intent = makeLaunchIntent(componentName);
        iconCache.getTitleAndIcon(this, info);
    }

    /**
     * The copy keeps the base fields through super and gets its own Intent, so edits to its intent
     * leave the source untouched; it shares the same Bitmap object.
     */
    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        intent = new Intent(info.intent);
        iconBitmap = info.iconBitmap;
        firstInstallTime = info.firstInstallTime;
        badgeCount = info.badgeCount;
    }

    public static Intent makeLaunchIntent(ComponentName componentName) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public String getTitle() {
        return title == null ? "" : title.toString();
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public ComponentName getTargetComponent() {
        return componentName;
    }

    /**
     * By title, ignoring case, then by component, so only the same app compares as 0.
     */
    @Override
    public int compareTo(AppInfo other) {
        // Example: "apple" and "Apple" tie here, and the case-sensitive step then puts "Apple"
        // first because 'A' (65) is below 'a' (97).
        int result = getTitle().compareToIgnoreCase(other.getTitle());
        if (result == 0) {
            result = getTitle().compareTo(other.getTitle());
        }
        if (result == 0) {
            result = componentName.compareTo(other.componentName);
        }
        if (result == 0 && !sameUser(other)) {
            // A null user sorts before any other user; a non-null user set against a null one is
            // compared with the text "null".
            result = user == null ? -1 : user.toString().compareTo(String.valueOf(other.user));
        }
        return result;
    }

    private boolean sameUser(AppInfo other) {
        return user == null ? other.user == null : user.equals(other.user);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo that = (AppInfo) other;
        return componentName.equals(that.componentName) && sameUser(that);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode() * 31 + (user == null ? 0 : user.hashCode());
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " component=" + componentName + ")";
    }
}
