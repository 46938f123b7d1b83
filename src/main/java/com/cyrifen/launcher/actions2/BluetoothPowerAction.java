/*
 * Turns the Bluetooth adapter on or off through BluetoothService, based on the flag given to the
 * constructor and read back through isOn(), then notifies the trigger listener. Verification
 * finishes at once and is reported as disabled.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.services.bluetooth.BluetoothService;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.BluetoothToggleAction;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.Set;

public class BluetoothPowerAction extends BluetoothToggleAction {

  public BluetoothPowerAction(boolean on) {
    super(on);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    if (isOn()) {
      BluetoothService.getInstance().enableBluetooth();
    } else {
      BluetoothService.getInstance().disableBluetooth();
    }
    // Reached on both branches, after the enable or disable call returns.
    triggerListener.onUnfulfilled();
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    callback.onDone();
  }

  @Override
  public boolean isVerificationEnabled() {
    return false;
  }

  @Override
  public Set<VerificationWarning> getWarnings() {
    // Returns null rather than an empty set, so any caller that reads warnings must handle null.
    return null;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.BLUETOOTH;
  }
}
