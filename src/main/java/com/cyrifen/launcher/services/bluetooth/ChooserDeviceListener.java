/*
 * Forwards a device picked in the chooser list to its activity, which finishes with that device as
 * its result; the constructor is private, so instances come only from of().
 */
package com.cyrifen.launcher.services.bluetooth;

import android.bluetooth.BluetoothDevice;

final class ChooserDeviceListener implements BluetoothDeviceAdapter.DeviceSelectedListener {
    private final BluetoothDeviceChooserDialogActivity activity;

    private ChooserDeviceListener(BluetoothDeviceChooserDialogActivity activity) {
        this.activity = activity;
    }

    public static BluetoothDeviceAdapter.DeviceSelectedListener of(BluetoothDeviceChooserDialogActivity activity) {
        return new ChooserDeviceListener(activity);
    }

    @Override
    public void onDeviceSelected(final BluetoothDevice device) {
        activity.finishWithDevice(device);
    }
}
