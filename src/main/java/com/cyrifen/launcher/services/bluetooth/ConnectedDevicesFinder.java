/*
 * Looks up devices known to the A2DP profile and reports them once through a callback. find stores
 * the callback and requests the A2DP proxy. When the proxy connects, the listener asks for devices
 * in four connection states. It calls onDevicesFound with a copy of the list, or onNoDevices when
 * the list is null or empty, then drops the callback and closes the proxy.
 */
package com.cyrifen.launcher.services.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConnectedDevicesFinder {
    final BluetoothAdapter adapter;
    private ConnectedDevicesFinder.FinderCallback callback;
    /**
     * These are the BluetoothProfile states connected, connecting, disconnected and disconnecting,
     * so devices in every one of those states are returned.
     */
    private static final int[] connectionStates = new int[]{2, 1, 0, 3};

    public ConnectedDevicesFinder(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public void find(Context context, ConnectedDevicesFinder.FinderCallback callback) {
        // A second find before the first answer replaces the stored callback, so only the latest
        // caller is notified.
        this.callback = callback;
        this.adapter.getProfileProxy(context, this.profileListener, 2);
    }

    private final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            BluetoothA2dp a2dp = (BluetoothA2dp)proxy;
            List<BluetoothDevice> devices = a2dp.getDevicesMatchingConnectionStates(ConnectedDevicesFinder.connectionStates);
            if (devices != null && !devices.isEmpty()) {
                ArrayList connectedList = new ArrayList(devices);
                ConnectedDevicesFinder.this.callback.onDevicesFound(connectedList);
            } else {
                ConnectedDevicesFinder.this.callback.onNoDevices();
            }

            // The callback is cleared after reporting, so the finder keeps no reference to the
            // caller.
            ConnectedDevicesFinder.this.callback = null;
            ConnectedDevicesFinder.this.adapter.closeProfileProxy(2, a2dp);
        }

        @Override
        public void onServiceDisconnected(int profile) {
        }
    };

    public interface FinderCallback {
        void onDevicesFound(ArrayList<BluetoothDevice> devices);

        void onNoDevices();
    }
}
