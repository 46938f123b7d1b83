/*
 * Immutable record of a Bluetooth connection state, profile and device address; HeadsetStateParser
 * fills it with the HEADSET profile and an empty address, and BluetoothStateCodec stores it as
 * JSON.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.bluetooth.BluetoothService;

public class BluetoothStatePayload implements ActionPayload {

    public final BluetoothService.ConnectionState state;
    public final BluetoothService.Profile profile;
    public final String macAddress;

    public BluetoothStatePayload(final BluetoothService.ConnectionState state,
                                 final BluetoothService.Profile profile,
                                 final String macAddress) {
        this.state = state;
        this.profile = profile;
        this.macAddress = macAddress;
    }
}
