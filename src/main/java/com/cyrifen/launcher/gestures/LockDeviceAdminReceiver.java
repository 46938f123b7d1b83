package com.cyrifen.launcher.gestures;

import android.app.admin.DeviceAdminReceiver;

/**
 * This class receives commands from the Device Manager
 */
public class LockDeviceAdminReceiver extends DeviceAdminReceiver {

}
