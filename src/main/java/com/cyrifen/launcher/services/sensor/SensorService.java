package com.cyrifen.launcher.services.sensor;

import android.content.Context;

import com.cyrifen.launcher.services.BasePermissionService;

/**
 * The hub's slot for device sensors. It follows the attached activity like the other services;
 * nothing in the app reads a sensor yet, so it asks for no permission and holds no listener.
 */
public class SensorService extends BasePermissionService {

    public SensorService(Context context) {
        super();
    }

    @Override
    protected String[] getPermissions() {
        // null and -1, as the service asks for no permission and waits on no permission result.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsGranted() {
        // No permissions
    }

    @Override
    protected void onPermissionsDenied() {
        // No permissions
    }
}
