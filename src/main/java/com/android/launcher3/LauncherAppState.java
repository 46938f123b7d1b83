package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.cyrifen.launcher.api.CategorizationClient;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.appmetadata.AppStatsDatabase;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

/**
 * The launcher's process-wide state: the application context, the icon cache, the app model, the
 * device profile, the service hub and the app metadata model. The service hub, the metadata
 * model and the device profile are built on first use, since building them reads this state.
 */
public class LauncherAppState {
    private static Context sContext;
    private static LauncherAppState sInstance;

    private final Context mContext;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private ServiceHub mServices;
    private AppMetaDataModel mAppMetaDataModel;
    private DeviceProfile mDeviceProfile;

    /**
     * Called by the application before anything asks for the instance. State built for another
     * application object is dropped.
     */
    static synchronized void setApplicationContext(Context context) {
        // Only the application context is held, so this static never keeps an activity alive.
        sContext = context.getApplicationContext();
        // Compared by identity: a different application context drops the instance, and the next
        // getInstance builds it again.
        if (sInstance != null && sInstance.mContext != sContext) {
            sInstance = null;
        }
    }

    public static synchronized LauncherAppState getInstance() {
        if (sInstance == null) {
            if (sContext == null) {
                // getInstance before setApplicationContext is a programming error, not a case to
                // recover from.
                throw new IllegalStateException("LauncherAppState used before the application set its context");
            }
            sInstance = new LauncherAppState(sContext);
        }
        return sInstance;
    }

    /**
     * The instance, or null when nothing has created it yet.
     */
    public static LauncherAppState getInstanceNoCreate() {
        // Never creates the instance, so callers must handle null.
        return sInstance;
    }

    /**
     * The application's resources; usable from static initializers once the application exists.
     */
    public static Resources getResources() {
        // Throws NullPointerException if setApplicationContext has not run yet.
        return sContext.getResources();
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mIconCache = new IconCache(context);
        // The model registers itself for package changes in its constructor, so building this
        // instance starts those callbacks.
        mModel = new LauncherModel(context, mIconCache, LauncherAppsCompat.getInstance(context));
    }

    public Context getContext() {
        return mContext;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /**
     * Synchronized so that two threads asking at once get the same hub, not two.
     */
    public synchronized ServiceHub getServices() {
        if (mServices == null) {
            mServices = new ServiceHub(mContext);
        }
        return mServices;
    }

    public synchronized AppMetaDataModel getApplicationMetaDataModel() {
        if (mAppMetaDataModel == null) {
            mAppMetaDataModel = new AppMetaDataModel(
                    new AppStatsDatabase(mContext, LauncherAppsCompat.getInstance(mContext),
                            UserHandleCompat.myUserHandle()),
                    new CategorizationClient());
        }
        return mAppMetaDataModel;
    }

    public synchronized DeviceProfile getDeviceProfile() {
        if (mDeviceProfile == null) {
            // Also reached from the loader on the IO thread, which sorts home screen items by this
            // profile's grid.
            mDeviceProfile = new DeviceProfile(mContext, PreferenceStore.getInstance());
        }
        return mDeviceProfile;
    }
}
