/*
 * Reports headset connection state to registered listeners, lets the user choose among found
 * devices through a chooser activity, and connects or disconnects devices by address, turning the
 * adapter on first for connects. Listening starts with the first listener: it requests the headset
 * profile proxy and registers a receiver for adapter connection-state broadcasts; removing the
 * last listener closes the proxy and unregisters the receiver. Both the proxy callback and that
 * receiver derive CONNECTED or DISCONNECTED from the proxy's connected devices and notify every
 * listener. Device selection runs scanDevices, then the chooser, then onActivityResult with
 * request code 10009, which hands the choice to the stored DeviceListener.
 */
package com.cyrifen.launcher.services.bluetooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.util.SdkFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth service that tracks connection state to paired bluetooth device.
 */

public class BluetoothService extends BasePermissionService {

    /**
     * Finds devices for scanDevices, using the adapter chosen in the constructor.
     */
    private final ConnectedDevicesFinder scanner;
    /**
     * May be null when the platform has no adapter, which is why most entry points check it.
     */
    private final BluetoothAdapter adapter;

    /**
     * Being a set, adding the same listener twice registers it once; the add to an empty set is
     * what triggers startListening.
     */
    private final Set<ConnectionListener> listeners = new HashSet<>();
    /**
     * Addresses waiting for the adapter to turn on, guarded by their own monitor because
     * AdapterStateReceiver drains them when a broadcast arrives.
     */
    private final Set<String> pendingConnects = new HashSet<>();
    private final Context context;
    /**
     * Non-null only between the profile proxy's connected and disconnected callbacks.
     */
    private BluetoothHeadset headset;
    private HeadsetStateReceiver headsetReceiver;
    /**
     * Listener of the scan in progress: set when devices are found and cleared once the chooser
     * result is handled.
     */
    DeviceListener deviceListener;
    /**
     * Last list sent to the chooser, kept so getDevices can return it after the dialog.
     */
    private ArrayList<BluetoothDevice> devices;


    /**
     * When SdkFlags.isJellyBeanMr2 is set the adapter comes from the BluetoothManager system
     * service, otherwise from the static default adapter; the annotation covers the first branch.
     */
    @TargetApi(18)
    public BluetoothService(Context context) {
        this.context = context;

        if (SdkFlags.isJellyBeanMr2) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager.getAdapter();
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        scanner = new ConnectedDevicesFinder(adapter);
    }

    public static BluetoothService getInstance() {
        return ServiceHub.getInstance().bluetoothService;
    }


    /**
     * Returns silently with no attached activity, and shows an error notification if the adapter
     * is missing or off. When devices are found they go to the chooser via runNow; when none are
     * found only a notification is shown and the listener is never called.
     */
    public void scanDevices(final DeviceListener listener) {
        if (!isActivityAttached()) {
            return;
        }

        boolean valid = adapter != null && adapter.isEnabled();
        if (!valid) {
            NotificationHelper.getInstance().show(R.string.bluetooth_devices_list_error);
            return;
        }

        scanner.find(context, new ConnectedDevicesFinder.FinderCallback() {
            @Override
            public void onDevicesFound(final ArrayList<BluetoothDevice> devices) {
                // Stored only when devices are found, so a 10009 result needs an earlier
                // successful find to have a listener to call.
                deviceListener = listener;
                runNow(() -> deliverDevices(devices));
            }

            final void deliverDevices(ArrayList<BluetoothDevice> devices) {
                showDeviceChooser(devices);
            }

            @Override
            public void onNoDevices() {
                NotificationHelper.getInstance().show(R.string.bluetooth_devices_list_empty);
            }
        });
    }

    /**
     * Launched for result with code 10009, the code onActivityResult matches; the transition
     * override comes after startActivityForResult so it applies to that launch.
     */
    private void showDeviceChooser(ArrayList<BluetoothDevice> devices) {
        this.devices = devices;
        Intent intent = BluetoothDeviceChooserDialogActivity.createIntent(activityRef.get(), devices);
        activityRef.get().startActivityForResult(intent, 10009);
        activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    public ArrayList<BluetoothDevice> getDevices() {
        return devices;
    }

    @Override
    protected void onPermissionsGranted() {
        /* No-op */
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsDenied() {
        /* No-op */
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // RESULT_OK yields the chosen device and any other result reports onNoDevices; the
        // listener is then cleared, so one scan gets one answer.
        if (requestCode == 10009) {
            if (resultCode == Activity.RESULT_OK) {
                BluetoothDevice device = BluetoothDeviceChooserDialogActivity.getResultDevice(data);
                deviceListener.onDeviceSelected(device);
            } else {
                deviceListener.onNoDevices();
            }
            deviceListener = null;
        }
    }

    /**
     * Example: the first listener is added before startListening, so the asynchronous proxy
     * callback reaches it. A second listener added once the proxy is up triggers
     * updateHeadsetState, which tells all listeners, earlier ones included, the current state.
     */
    public void addListener(ConnectionListener listener) {
        // Only start listening once we get our first registered listener.
        // Stop once we have no listeners left.
        if (listeners.isEmpty()) {
            listeners.add(listener);
            startListening();
        } else {
            listeners.add(listener);

            // once we start listening, do initial notification
            if (headset != null) {
                updateHeadsetState();
            }
        }
    }

    /**
     * getProfileProxy answers asynchronously in profileListener.onServiceConnected; the broadcast
     * receiver is registered even when there is no adapter.
     */
    private void startListening() {
        if (adapter != null) {
            adapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
        }

        // listen for adapter connection state changes.
        headsetReceiver = new HeadsetStateReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, filter);
    }

    /**
     * Stopping follows the set becoming empty, pairing with the start done when the first listener
     * was added.
     */
    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            stopListening();
        }
    }

    /**
     * The proxy is closed only if it connected, while the receiver is unregistered in every case.
     */
    private void stopListening() {
        if (headset != null) {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
        context.unregisterReceiver(headsetReceiver);
    }

    public void enableBluetooth() {
        if (adapter != null) {
            adapter.enable();
        }
    }

    public void disableBluetooth() {
        if (adapter != null) {
            adapter.disable();
        }
    }

    /**
     * Only HEADSET profile events are acted on; losing the profile service clears headset and
     * reports DISCONNECTED with a null device.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            if (i == BluetoothProfile.HEADSET) {
                headset = (BluetoothHeadset) bluetoothProfile;
                updateHeadsetState();
            }
        }

        @Override
        public void onServiceDisconnected(int i) {
            if (i == BluetoothProfile.HEADSET) {
                headset = null;
                notifyListeners(ConnectionState.DISCONNECTED, null);
            }
        }
    };

    /**
     * Needs headset to be non-null. Example: two headsets connected gives CONNECTED with the first
     * in the list; none connected gives DISCONNECTED with null.
     */
    private void updateHeadsetState() {
        List<BluetoothDevice> devices = headset.getConnectedDevices();
        if (devices.size() > 0) {
            notifyListeners(ConnectionState.CONNECTED, devices.get(0));
        } else {
            notifyListeners(ConnectionState.DISCONNECTED, null);
        }
    }

    /**
     * Each listener is told the profile is HEADSET.
     */
    private void notifyListeners(ConnectionState state, BluetoothDevice device) {
        // A copy, since a listener whose agent completes removes itself while told.
        for (ConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onConnectionChanged(state, Profile.HEADSET, device);
        }
    }

    /**
     * With the adapter off, the address is queued and the adapter enabled, and
     * AdapterStateReceiver connects it on STATE_ON. The lock is the one that receiver holds while
     * draining, so queuing and draining do not interleave.
     */
    public void connect(String id) {
        if (adapter == null) {
            return;
        }
        synchronized (pendingConnects) {
            boolean needAdapter = !adapter.isEnabled();
            if (needAdapter) {
                pendingConnects.add(id);
                enableAdapterAndWait();
            } else {
                connectDevice(id);
            }
        }
    }

    /**
     * With the adapter missing or off nothing happens; unlike connect, the request is not queued.
     */
    public void disconnect(String id) {
        boolean needAdapter = adapter == null || !adapter.isEnabled();
        if (!needAdapter) {
            disconnectDevice(id);
        }
    }

    /**
     * The receiver is registered before enable is requested so the STATE_ON broadcast is not
     * missed; each call registers a new receiver.
     */
    private void enableAdapterAndWait() {
        // register for enable change.  Once enabled, go ahead and connect.
        BroadcastReceiver receiver = new AdapterStateReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        adapter.enable();
    }

    /**
     * Connect and disconnect differ only in the ConnectionState given to BluetoothConnector.
     */
    private void connectDevice(String id) {
        BluetoothConnector connector = new BluetoothConnector(id, ConnectionState.CONNECT);
        connector.connect(context, adapter);
    }

    private void disconnectDevice(String id) {
        BluetoothConnector connector = new BluetoothConnector(id, ConnectionState.DISCONNECT);
        connector.connect(context, adapter);
    }

    public enum Profile {
        ALL,
        HEADSET,
    }

    /**
     * CONNECTED and DISCONNECTED are what this class reports to listeners; CONNECT and DISCONNECT
     * are passed to BluetoothConnector.
     */
    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED,
        UNKNOWN,
        CONNECT,
        DISCONNECT
    }

    public interface ConnectionListener {
        /**
         * Called when a bluetooth connection state level changes.
         *
         * @param state   the level that has changed
         * @param profile connection profile that changed
         * @param device  the connected device.  Could be null if all devices are disconnected.
         */
        void onConnectionChanged(ConnectionState state, Profile profile, BluetoothDevice device);
    }

    public interface DeviceListener {
        void onDeviceSelected(BluetoothDevice device);

        void onNoDevices();
    }

    private class AdapterStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as STATE_OFF, so that broadcast and every state other than
            // STATE_ON leave the queue untouched.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

            if (state == BluetoothAdapter.STATE_ON) {
                synchronized (pendingConnects) {
                    for (String id : pendingConnects) {
                        connectDevice(id);
                    }
                    // Cleared after the loop rather than inside it, because removing from a
                    // HashSet while iterating it throws.
                    pendingConnects.clear();
                }
            }
        }
    }

    private class HeadsetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts before the proxy connects are ignored. The state comes from the proxy's
            // whole list while the device is the one named in the broadcast: with two headsets
            // connected and one dropping, listeners get CONNECTED with the dropped device.
            if (headset != null) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                List<BluetoothDevice> activeDevices = headset.getConnectedDevices();
                ConnectionState state = activeDevices.size() > 0 ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
                notifyListeners(state, device);
            }
        }
    }

}
