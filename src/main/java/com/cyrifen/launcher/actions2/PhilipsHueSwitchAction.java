/*
 * Switches the bridge's lights on or off through the shared HueManager, based on the constructor
 * flag read by isOn(). Unlike the other simple actions, the trigger path never calls the listener
 * itself; it registers the listener with HueManager as a pending cancelable. Verification asks
 * HueManager to configure the bridge and maps the callbacks to done, an error, or a retry.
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
import com.cyrifen.launcher.actions.LightsToggleAction;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;
import com.cyrifen.launcher.util.UiThreads;

import java.util.Set;

public class PhilipsHueSwitchAction extends LightsToggleAction {

  public PhilipsHueSwitchAction(boolean on) {
    super(on);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // Registered before the on or off call, so HueManager already holds the listener when the
    // outcome arrives.
    HueManager.getInstance().setPendingCancelable(triggerListener);

    // true calls turnLightsOn and false calls turnLightsOff; nothing else is sent.
    if (isOn()) {
      HueManager.getInstance().turnLightsOn();
    } else {
      HueManager.getInstance().turnLightsOff();
    }
  }

  /**
   * On success, done. On failure, an ACTION error with the given string resource. onFinished calls
   * accept(TaskCallback) again on the UI thread, so the check loops until it succeeds or fails.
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
        // The title resource is fixed, and the resourceId from HueManager supplies the message,
        // under the ACTION category.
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
    // Returns null rather than an empty set, so callers must handle null.
    return null;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.PHILIPS_HUE;
  }
}
