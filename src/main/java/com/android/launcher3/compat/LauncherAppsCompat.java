/*
 * Lists launchable activities through the package manager and turns package broadcasts into
 * callback calls. getInstance keeps one shared instance per application context. getActivityList
 * runs a MAIN/LAUNCHER query and wraps each match, and resolveActivity searches that list for an
 * intent's component. The broadcast receiver is registered when the first callback is added. Each
 * broadcast is then dispatched to a copy of the callback list.
 */
package com.android.launcher3.compat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable activities through the package manager (activities answering MAIN with
 * category LAUNCHER) and reports package broadcasts to its callbacks.
 */
public class LauncherAppsCompat {

    /**
     * Told about package changes on the main thread.
     */
    public interface OnAppsChangedCallbackCompat {
        void onPackageRemoved(String packageName, UserHandleCompat user);

        void onPackageAdded(String packageName, UserHandleCompat user);

        void onPackageChanged(String packageName, UserHandleCompat user);
    }

    /**
     * Guards sInstance so two threads cannot both create an instance.
     */
    private static final Object sInstanceLock = new Object();
    private static LauncherAppsCompat sInstance;

    private final Context mContext;
    private final PackageManager mPm;
    private final ArrayList<OnAppsChangedCallbackCompat> mCallbacks = new ArrayList<>();
    private final PackageBroadcastReceiver mReceiver = new PackageBroadcastReceiver();
    /**
     * Set once, under the mCallbacks lock, and never cleared here, so the receiver is registered
     * at most once.
     */
    private boolean mReceiverRegistered;

    /**
     * The instance of the application the context belongs to.
     */
    public static LauncherAppsCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            Context appContext = context.getApplicationContext();
            // Compared by identity: a context from the same application reuses the instance, any
            // other application context replaces it.
            if (sInstance == null || sInstance.mContext != appContext) {
                sInstance = new LauncherAppsCompat(appContext);
            }
            return sInstance;
        }
    }

    private LauncherAppsCompat(Context context) {
        mContext = context;
        mPm = context.getPackageManager();
    }

    /**
     * The launchable activities of one package, or of every package when packageName is null.
     */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName,
            UserHandleCompat user) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package clears the restriction, so the query covers every package.
        mainIntent.setPackage(packageName);
        List<ResolveInfo> infos = mPm.queryIntentActivities(mainIntent, 0);
        List<LauncherActivityInfoCompat> list = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            // The query is not scoped to a user; the given user is only stamped onto each result.
            list.add(new LauncherActivityInfoCompat(mPm, info, user));
        }
        return list;
    }

    /**
     * The launchable activity the intent's component names, or null when that component is not
     * (or no longer) a launchable activity.
     */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return null;
        }
        // Querying just the component's package keeps the list short; ComponentName equality
        // checks both package and class name.
        for (LauncherActivityInfoCompat info : getActivityList(component.getPackageName(), user)) {
            if (info.getComponentName().equals(component)) {
                return info;
            }
        }
        return null;
    }

    public void addOnAppsChangedCallback(OnAppsChangedCallbackCompat callback) {
        synchronized (mCallbacks) {
            // Null and duplicate callbacks are ignored, so a callback added twice is called once
            // per broadcast.
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
            // A call with null before any real callback registers nothing.
            if (!mReceiverRegistered && !mCallbacks.isEmpty()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                // Package broadcasts carry the name as data of the form package:name, and without
                // this scheme the filter matches none of them.
                filter.addDataScheme("package");
                mContext.registerReceiver(mReceiver, filter);
                mReceiverRegistered = true;
            }
        }
    }

    private List<OnAppsChangedCallbackCompat> getCallbacks() {
        synchronized (mCallbacks) {
            // The copy lets callbacks run without the lock and add callbacks without disturbing
            // the loop over them.
            return new ArrayList<>(mCallbacks);
        }
    }

    /**
     * An update of an installed package arrives as a removal and an addition, both marked as
     * replacing: the removal is dropped and the addition reported as a change.
     */
    private class PackageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() == null) {
                return;
            }
            // For data package:com.example.app this yields com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName == null || packageName.isEmpty()) {
                return;
            }
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // Every report names the user the launcher runs as.
            UserHandleCompat user = UserHandleCompat.myUserHandle();
            String action = intent.getAction();
            for (OnAppsChangedCallbackCompat callback : getCallbacks()) {
                // An update arrives as REMOVED with replacing true, which is skipped, then ADDED
                // with replacing true, which becomes onPackageChanged; a plain uninstall has
                // replacing false and reaches onPackageRemoved.
                if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    callback.onPackageChanged(packageName, user);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    if (!replacing) {
                        callback.onPackageRemoved(packageName, user);
                    }
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    if (replacing) {
                        callback.onPackageChanged(packageName, user);
                    } else {
                        callback.onPackageAdded(packageName, user);
                    }
                }
            }
        }
    }
}
