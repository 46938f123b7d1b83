/*
 * Activity that lists Bluetooth devices and returns the one the user taps as its result. Callers
 * build the launch intent with createIntent and read the choice back with getResultDevice. A tap
 * finishes with RESULT_OK and the device; Back finishes with RESULT_CANCELED. Both exits use the
 * same closing animation.
 */
package com.cyrifen.launcher.services.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class BluetoothDeviceChooserDialogActivity extends EventBusActivity {

    private static final String EXTRA_BLUETOOTH_DEVICES = "EXTRA_BLUETOOTH_DEVICES";

    private static final String RESULT_BLUETOOTH_DEVICE = "RESULT_BLUETOOTH_DEVICE";

    /**
     * Built with the activity itself, so a tap in the list can call finishWithDevice.
     */
    private final BluetoothDeviceAdapter.DeviceSelectedListener deviceListener = ChooserDeviceListener.of( this);

    public static Intent createIntent(Context context, ArrayList<BluetoothDevice> devices) {
        Intent intent = new Intent(context, BluetoothDeviceChooserDialogActivity.class);
        intent.putExtra(EXTRA_BLUETOOTH_DEVICES, devices);
        return intent;
    }

    public static BluetoothDevice getResultDevice(Intent resultIntent) {
        // Expects the intent delivered to the caller's activity-result callback, and returns null
        // when it has no device extra.
        return resultIntent.getParcelableExtra(RESULT_BLUETOOTH_DEVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        setupDeviceList();

        setupTransparentSystemBarsForLmp(false, true, false);
    }

    protected int getLayoutResId() {
        return R.layout.activity_bluetooth_devices;
    }

    private void setupDeviceList() {
        BinderRecyclerView deviceList = (BinderRecyclerView) findViewById(R.id.BinderRecyclerView_devicesList);
        deviceList.registerBinder(new BluetoothDeviceAdapter(deviceListener));
        populateDevices(deviceList);
    }

    private void populateDevices(BinderRecyclerView binderRecyclerView) {
        ArrayList devices = getIntent().getParcelableArrayListExtra(EXTRA_BLUETOOTH_DEVICES);
        // Falls back to the service's device list when the intent brings none; if both are
        // missing, startup fails with IllegalStateException.
        if (devices == null) {
            devices = BluetoothService.getInstance().getDevices();
        }
        if (devices == null) {
            throw new IllegalStateException("Bluetooth Devices equals null!");
        }
        Iterator iterator = devices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device = (BluetoothDevice) iterator.next();
            binderRecyclerView.addItem(BluetoothDeviceAdapter.wrapDevice(device));
        }
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before the default Back handling runs.
        finishCancelled();
        super.onBackPressed();
    }

    void finishWithDevice(BluetoothDevice device) {
        Intent result = new Intent();
        result.putExtra(RESULT_BLUETOOTH_DEVICE, device);
        setResult(RESULT_OK, result);
        finish();
        // Called right after finish so this fade replaces the default closing animation.
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }
}
