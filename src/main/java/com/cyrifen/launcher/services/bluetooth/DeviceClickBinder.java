/*
 * Click listener that hands each row click to its device view holder's onItemClick, which reports
 * the bound device; instances come from of().
 */
package com.cyrifen.launcher.services.bluetooth;

import android.view.View;

final class DeviceClickBinder implements View.OnClickListener {
    private final BluetoothDeviceAdapter.DeviceViewHolder holder;

    private DeviceClickBinder(BluetoothDeviceAdapter.DeviceViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener of(BluetoothDeviceAdapter.DeviceViewHolder holder) {
        return new DeviceClickBinder(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }
}
