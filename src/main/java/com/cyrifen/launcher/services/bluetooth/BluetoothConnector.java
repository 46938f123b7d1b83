/*
 * Connects or disconnects one device, chosen by address, on both the A2DP and headset profiles.
 * connect asks the adapter for a proxy of each profile, and every answer arrives at
 * serviceListener. The listener resolves the device from the stored address and invokes the
 * profile's hidden connect or disconnect method by reflection, as set by the action fixed at
 * construction. The adapter and proxy fields are shared with those callbacks, so connect must run
 * before any callback can use the adapter.
 */
package com.cyrifen.launcher.services.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.Method;

public class BluetoothConnector {
    private BluetoothA2dp a2dpProfile;
    private BluetoothHeadset headsetProfile;
    private BluetoothAdapter adapter;
    /**
     * Fixed per instance, so one connector carries out exactly one connect or disconnect request.
     */
    final BluetoothService.ConnectionState action;
    final String deviceAddress;

    public BluetoothConnector(String deviceAddress, BluetoothService.ConnectionState action) {

        this.deviceAddress = deviceAddress;
        this.action = action;
    }

    public void connect(Context context, BluetoothAdapter adapter) {
        this.adapter = adapter;
        // 2 is BluetoothProfile.A2DP and 1 is BluetoothProfile.HEADSET; each request is answered
        // separately through onServiceConnected.
        this.adapter.getProfileProxy(context, this.serviceListener, 2);
        this.adapter.getProfileProxy(context, this.serviceListener, 1);
    }

    // connect/disconnect are hidden profile methods, so they are invoked by reflection.
    private boolean applyA2dp(BluetoothA2dp a2dp, BluetoothDevice device) {
        this.a2dpProfile = a2dp;
        // Any exception from the method lookup or invoke is swallowed, and the result then keeps
        // this initial true.
        boolean connectionResult = true;

        try {
            if (this.action == BluetoothService.ConnectionState.CONNECT) {
                Method connect = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                connect.setAccessible(true);
                connectionResult = ((Boolean) connect.invoke(this.a2dpProfile, device));
            } else {
                Method disconnect = BluetoothA2dp.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                disconnect.setAccessible(true);
                connectionResult = ((Boolean) disconnect.invoke(this.a2dpProfile, device));
            }
        } catch (Exception ignored) {
        }

        return connectionResult;
    }

    private boolean applyHeadset(BluetoothHeadset headset, BluetoothDevice device) {
        this.headsetProfile = headset;
        boolean connectionResult = true;

        try {
            if (this.action == BluetoothService.ConnectionState.CONNECT) {
                Method connect = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
                connect.setAccessible(true);
                connectionResult = ((Boolean) connect.invoke(this.headsetProfile, device));
            } else {
                Method disconnect = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                disconnect.setAccessible(true);
                connectionResult = ((Boolean) disconnect.invoke(this.headsetProfile, device));
            }
        } catch (Exception ignored) {
        }

        return connectionResult;
    }

    private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            boolean isConnected = false;
            // The device is looked up again in every callback from the stored address, using the
            // adapter set by connect.
            BluetoothDevice device = BluetoothConnector.this.adapter.getRemoteDevice(BluetoothConnector.this.deviceAddress);

            if (profile == 2) {
                isConnected = BluetoothConnector.this.applyA2dp((BluetoothA2dp) proxy, device);
            } else if (profile == 1) {
                isConnected = BluetoothConnector.this.applyHeadset((BluetoothHeadset) proxy, device);
            }

            // The first profile that reports true closes both proxies, including the one whose
            // callback has not arrived yet.
            if (isConnected && BluetoothConnector.this.adapter != null) {
                BluetoothConnector.this.adapter.closeProfileProxy(2, BluetoothConnector.this.a2dpProfile);
                BluetoothConnector.this.adapter.closeProfileProxy(1, BluetoothConnector.this.headsetProfile);
            }

        }

        @Override
        public void onServiceDisconnected(int profile) {
            // Clears the lost profile's proxy; once both are gone the adapter is dropped as well,
            // which is why the success path checks the adapter for null.
            if (profile == 2) {
                BluetoothConnector.this.a2dpProfile = null;
            } else if (profile == 1) {
                BluetoothConnector.this.headsetProfile = null;
            }

            if (BluetoothConnector.this.a2dpProfile == null && BluetoothConnector.this.headsetProfile == null) {
                BluetoothConnector.this.adapter = null;
            }

        }
    };
}
