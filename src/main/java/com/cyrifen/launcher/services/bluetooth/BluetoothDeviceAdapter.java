/*
 * Shows Bluetooth devices in a binder-based recycler list. Each device is wrapped in a DeviceItem,
 * the item type this Binder handles, and appears as a row with the device name. A row click goes
 * through DeviceClickBinder to the view holder, which passes its bound device to the
 * DeviceSelectedListener given at construction.
 */
package com.cyrifen.launcher.services.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;

public class BluetoothDeviceAdapter extends Binder {
    private final BluetoothDeviceAdapter.DeviceSelectedListener clickListener;

    public static Object wrapDevice(BluetoothDevice device) {
        return new BluetoothDeviceAdapter.DeviceItem(device);
    }

    protected BluetoothDeviceAdapter(BluetoothDeviceAdapter.DeviceSelectedListener clickListener) {
        // Gives Binder the DeviceItem class, which matches the objects that wrapDevice produces.
        super(BluetoothDeviceAdapter.DeviceItem.class);
        this.clickListener = clickListener;
    }

    @Override
    public BinderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.inflateViewHolder(inflater, parent);
    }

    public BluetoothDeviceAdapter.DeviceViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_item_bluetooth_device, parent, false);
        return new BluetoothDeviceAdapter.DeviceViewHolder(root, this.clickListener);
    }

    public static class DeviceViewHolder extends BinderViewHolder<DeviceItem> {
        /**
         * Null until bind runs; each bind replaces it with the item's device.
         */
        BluetoothDevice device;
        final TextView nameView;
        final DeviceSelectedListener listener;

        public DeviceViewHolder(View root, DeviceSelectedListener listener) {
            super(root);
            this.listener = listener;
            this.nameView = (TextView)root.findViewById(R.id.TextView_deviceName);
            root.setOnClickListener(DeviceClickBinder.of(this));
        }

        final void onItemClick(View v) {
            // A click before any bind throws IllegalStateException instead of passing null to the
            // listener.
            if (this.device == null) {
                throw new IllegalStateException("Bluetooth Device equals null!");
            } else {
                this.listener.onDeviceSelected(this.device);
            }
        }

        @Override
        public void bind(BinderAdapter adapter, BluetoothDeviceAdapter.DeviceItem item) {
            device = item.device;
            // BluetoothDevice.getName can return null, and the row then shows no text.
            this.nameView.setText(item.device.getName());
        }
    }

    public static class DeviceItem {
        public final BluetoothDevice device;

        public DeviceItem(BluetoothDevice device) {
            this.device = device;
        }
    }

    public interface DeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }
}
