package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity of one user, as the package manager resolved it.
 */
public class LauncherActivityInfoCompat {
    private final PackageManager mPm;
    private final ResolveInfo mResolveInfo;
    private final ComponentName mComponentName;
    private final UserHandleCompat mUser;

    LauncherActivityInfoCompat(PackageManager pm, ResolveInfo info, UserHandleCompat user) {
        mPm = pm;
        mResolveInfo = info;
        // Built once from the resolved activity, so info.activityInfo must be present when this is
        // constructed.
        mComponentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        mUser = user;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public UserHandleCompat getUser() {
        return mUser;
    }

    public CharSequence getLabel() {
        CharSequence label = mResolveInfo.loadLabel(mPm);
        // When no label loads, the activity's class name is shown instead.
        return label != null ? label : mComponentName.getClassName();
    }

    /**
     * The activity's icon, or the system's default activity icon when it has none.
     */
    public Drawable getIcon() {
        Drawable icon = mResolveInfo.loadIcon(mPm);
        return icon != null ? icon : mPm.getDefaultActivityIcon();
    }

    public ApplicationInfo getApplicationInfo() {
        return mResolveInfo.activityInfo.applicationInfo;
    }

    /**
     * When the package was first installed, in milliseconds; 0 when the package manager no longer
     * knows the package.
     */
    public long getFirstInstallTime() {
        try {
            // Flags 0: only the basic package info is read, which holds the install time.
            PackageInfo info = mPm.getPackageInfo(mComponentName.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The package can be removed between listing its activities and this call.
            return 0;
        }
    }
}
