/*
 * Base for services that need a host Activity and runtime permissions. An Activity is attached and
 * detached around its lifetime and held weakly. Subclasses name their permissions and request
 * code, then call requestMissingPermissions. They get onPermissionsGranted at once when everything
 * is already held, or later through handlePermissionResult when the matching result arrives. Work
 * is routed through a replaceable AgentContext.
 */
package com.cyrifen.launcher.services;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;

import java.lang.ref.WeakReference;

/**
 * Service for users interactions and permission requests
 */
public abstract class BasePermissionService {

    /**
     * Weak so the service does not keep a destroyed Activity alive. It is null before the first
     * attach and after a matching detach. It can also hold a collected referent, which
     * isActivityAttached treats as detached.
     */
    public WeakReference<Activity> activityRef;

    private AgentContext runner;

    public BasePermissionService() {
        super();
        // By default every runOn call executes the runnable at once on the calling thread;
        // setAgentContext swaps in another AgentContext.
        runner = new ImmediateRunner();
    }

    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void detachActivity(Activity activity) {
        // The reference is cleared only when the given Activity is the one attached, so detaching
        // an old Activity after a newer attach leaves the newer one in place. A reference whose
        // referent was already collected is left as is.
        if (activityRef != null && activityRef.get() != null) {
            if (activityRef.get() == activity) {
                activityRef = null;
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Default implementation is empty
    }

    //region Permissions handling

    protected abstract String[] getPermissions();

    protected abstract int getRequestCode();

    protected abstract void onPermissionsGranted();

    protected abstract void onPermissionsDenied();

    /**
     * Results with another request code are ignored, so one result can be passed to many services.
     * With several entries every one must be granted: {GRANTED, DENIED} sets the flag true on the
     * first pass, then false and breaks on the second, giving onPermissionsDenied.
     */
    protected void handlePermissionResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        if (requestCode == getRequestCode()) {
            boolean isAllGranted = false;
            if (grantResults.length == 1) {
                isAllGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            } else {
                // An empty result counts as denied
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                    isAllGranted = true;
                }
            }

            if (isAllGranted) {
                onPermissionsGranted();
            } else {
                onPermissionsDenied();
            }
        }
    }

    /**
     * As soon as one permission is missing, the whole array is requested, including the granted
     * ones, and the answer comes back later through handlePermissionResult. A null array or a
     * fully granted one calls onPermissionsGranted at once. Without an attached Activity neither
     * callback runs.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestMissingPermissions() {
        if (isActivityAttached()) {
            boolean allGranted = true;

            String[] permissions = getPermissions();
            if (permissions != null) {
                for (String permission : permissions) {
                    if (activityRef.get().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            if (!allGranted) {
                activityRef.get().requestPermissions(permissions, getRequestCode());
            } else {
                onPermissionsGranted();
            }
        }
    }

    /**
     * Returns true for a null or empty array; otherwise it stops at the first permission the
     * context lacks.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    //endregion

    //region Activity related methods

    public boolean isActivityAttached() {
        return activityRef != null && activityRef.get() != null;
    }


    //endregion

    //region Threads

    public void setAgentContext(AgentContext runner) {
        // Affects every later run and notify call; a null runner makes those calls throw
        // NullPointerException.
        this.runner = runner;
    }

    /**
     * Each wrapper maps onto one AgentContext hook, and the installed AgentContext alone decides
     * on which thread the Runnable runs.
     */
    public void runNow(Runnable r) {
        runner.onLeaveThen(r);
    }

    protected void runOnMain(Runnable r) {
        runner.onStayThen(r);
    }

    protected void runInBackground(Runnable r) {
        runner.onCancelThen(r);
    }

    protected void notifyStart() {
        runner.onLeave();
    }

    protected void notifyStop() {
        runner.onStay();
    }

    /**
     * Its onLeave and onStay are empty, so notifyStart and notifyStop have no effect until another
     * AgentContext is set.
     */
    private class ImmediateRunner implements AgentContext {

        @Override
        public void onLeaveThen(Runnable r) {
            r.run();
        }

        @Override
        public void onStayThen(Runnable r) {
            r.run();
        }

        @Override
        public void onCancelThen(Runnable r) {
            r.run();
        }

        @Override
        public void onLeave() {}

        @Override
        public void onStay() {}

    }

    //endregion

}
