/*
 * Fires a rule trigger when the Bluetooth service reports a connection change that matches a
 * target state, profile and device address taken from the rule's payload queue. The trigger
 * subscribes to BluetoothService on start and unsubscribes on stop. Each reported change
 * recomputes the state, so a later event that does not match resets it to unfulfilled. It reports
 * no verification errors or warnings.
 */
package com.cyrifen.launcher.trigger;

import android.bluetooth.BluetoothDevice;

import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.BluetoothStatePayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.bluetooth.BluetoothService;
import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BluetoothStateTrigger extends Trigger implements BluetoothService.ConnectionListener {
    private final BluetoothStatePayload state;

    /**
     * Takes the next BLUETOOTH_DEVICE_STATE payload, and construction fails when none is queued;
     * that is why isComplete can return true unconditionally.
     */
    public BluetoothStateTrigger(PayloadQueue payloadQueue) {
        this.state = (BluetoothStatePayload) payloadQueue.next(TokenType.BLUETOOTH_DEVICE_STATE);
        if (state == null) {
            throw new IllegalStateException("Bluetooth device state not found!");
        }
    }

    @Override
    protected void onStart() {
        BluetoothService.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        BluetoothService.getInstance().removeListener(this);
    }

    @Override
    public ApiType getApiType() {
        return ApiType.BLUETOOTH;
    }

    @Override
    public boolean isVerificationEnabled() {
        return false;
    }

    @Override
    public Set<VerificationWarning> getWarnings() {
        return Collections.emptySet();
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
    public void onConnectionChanged(BluetoothService.ConnectionState newState, BluetoothService.Profile profile,
            BluetoothDevice device) {
        boolean isCorrectState = state.state == newState;
        // Profile.ALL accepts any profile and an empty MAC address accepts any device. For
        // example, a target of CONNECTED, ALL and "" is met by any device connecting on any
        // profile.
        boolean isCorrectProfile = (state.profile == BluetoothService.Profile.ALL || state.profile == profile);
        boolean isCorrectMac = (state.macAddress.isEmpty() || state.macAddress.equals(device.getAddress()));
        // Any mismatch falls through to UNFULFILLED, even an event from an unrelated device. Only
        // the FULFILLED branch notifies the listener, through setState.
        if (isCorrectState && isCorrectProfile && isCorrectMac) {
            setState(TriggerState.FULFILLED);
            return;
        }
        setState(TriggerState.UNFULFILLED);
    }

    @Override
    public String toString() {
        return "Trigger: <i>Bluetooth Device State</i>, <b>" + getState() + "</b>\n" +
                "    -> Target State: " + state.state.toString() +
                "\n    -> Profile: " + state.profile.toString() +
                "\n    -> Mac Address: " + state.macAddress + "\n";
    }
}
