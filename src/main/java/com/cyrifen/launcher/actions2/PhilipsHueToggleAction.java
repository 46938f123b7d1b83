/*
 * Switches the bridge's group lights on or off through the shared HueManager, based on the
 * constructor flag read by isOn(). The trigger path hands the listener to HueManager and does not
 * call it here. Verification configures the bridge: success means done, failure is an ACTION
 * error, and a finished-without-result event retries on the UI thread.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.philipshue.HueCallback;
import com.cyrifen.launcher.services.philipshue.HueManager;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder.ErrorCategory;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.ColorloopToggleAction;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;
import com.cyrifen.launcher.util.UiThreads;

import java.util.Set;

public class PhilipsHueToggleAction extends ColorloopToggleAction {

  public PhilipsHueToggleAction(boolean on) {
    super(on);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // Set before the group call so the pending listener is in place when HueManager reports back;
    // this method never calls onUnfulfilled itself.
    HueManager.getInstance().setPendingCancelable(triggerListener);

    // true maps to turnGroupLightsOn and false to turnGroupLightsOff.
    if (isOn()) {
      HueManager.getInstance().turnGroupLightsOn();
    } else {
      HueManager.getInstance().turnGroupLightsOff();
    }
  }

  /**
   * Bridge configured means done, and failure gives an ACTION error. onFinished retries
   * accept(TaskCallback) on the UI thread until one of the outcomes occurs.
   */
  @Override
  public void accept(final Task.TaskCallback callback) {
    HueManager.getInstance().configureBridge(new HueCallback() {
      @Override
      public void onBridgeConfigured(AccessPoint accessPoint) {
        callback.onDone();
      }

      @Override
      public void onFailed(int resourceId) {
        // The title is always the Hue title, and the message comes from the resourceId passed to
        // onFailed.
        VerificationError error = new VerificationError(R.string.verification_error_philips_hue_title, resourceId, ErrorCategory.ACTION);
        callback.onError(error);
      }

      @Override
      public void onFinished() {
        // Run the verification again
        UiThreads.runOnUiThread(() -> accept(callback));
      }
    });
  }

  @Override
  public boolean isVerificationEnabled() {
    return false;
  }

  @Override
  public Set<VerificationWarning> getWarnings() {
    // Returns null instead of an empty set; callers must check for null.
    return null;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.PHILIPS_HUE;
  }
}
