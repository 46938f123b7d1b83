/*
 * Rule action that asks the shared BluetoothService to disconnect from the device set up in the
 * superclass, then notifies the trigger listener. Verification is trivial: accept(TaskCallback)
 * finishes at once, verification is reported as disabled, and the warning set is always empty.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.services.bluetooth.BluetoothService;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.BluetoothDisconnectAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.Collections;
import java.util.Set;

public class BluetoothOffAction extends BluetoothDisconnectAction {

  public BluetoothOffAction(PayloadQueue requirements) {
    super(requirements);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // getDevice() must be non-null here, because its macAddress field is read directly.
    BluetoothService.getInstance().disconnect(getDevice().macAddress);
    // Called whether or not the disconnect worked; no result is read back.
    triggerListener.onUnfulfilled();
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    callback.onDone();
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
}
