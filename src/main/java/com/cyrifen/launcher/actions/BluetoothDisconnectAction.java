/*
 * Base for an action that disconnects from one Bluetooth device. The device's state payload is
 * read from the queue at construction. The action always reports ready with no verification
 * errors, and subclasses reach the device through getDevice.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.BluetoothStatePayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.Collections;
import java.util.List;

public abstract class BluetoothDisconnectAction implements Action {
    private final BluetoothStatePayload device;

    public BluetoothDisconnectAction(PayloadQueue store) {
        device = (BluetoothStatePayload) store.next(TokenType.DISCONNECT_FROM_BLUETOOTH_DEVICE);
        // A missing payload throws here instead of producing an incomplete action, so every
        // instance has a device and isComplete is always true.
        if (device == null) {
            throw new IllegalStateException("Device state shouldn't be null!");
        }
    }

    public BluetoothStatePayload getDevice() {
        return device;
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // Requests the same DISCONNECT_FROM_BLUETOOTH_DEVICE type the constructor reads.
        store.ensureTypes(TokenType.DISCONNECT_FROM_BLUETOOTH_DEVICE);
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        // An empty MAC address is displayed as not found.
        return "Action: <i>DisconnectFromBluetoothDevice</i>, " +
                "Ready: <b>" + this.isComplete() + "</b>" +
                "\n-> Device: " + ((device != null && !device.macAddress.isEmpty()) ? device.macAddress : "not found");
    }
}
