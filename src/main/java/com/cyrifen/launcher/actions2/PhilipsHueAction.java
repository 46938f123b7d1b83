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
import com.cyrifen.launcher.actions.SetLightsColorAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;
import com.cyrifen.launcher.util.UiThreads;

import java.util.Set;

/**
 * Applies the configured colour to the lights. accept(TaskCallback) verifies by connecting to
 * the bridge.
 */
public class PhilipsHueAction extends SetLightsColorAction {

  public PhilipsHueAction(PayloadQueue requirements) {
    super(requirements);
  }

  /**
   * The listener is handed to HueManager, and this method does not call onUnfulfilled() itself.
   * Completion depends on the manager reporting through that listener. Register the listener
   * before applyColor so the result can reach it.
   */
  @Override
  public void accept(TriggerListener triggerListener) {
    HueManager.getInstance().setPendingCancelable(triggerListener);

    HueManager.getInstance().applyColor(lightsColor.getLights());
  }

  /**
   * Configured bridge means done, and failure reports an ACTION error with the failure's string
   * resource. onFinished re-enters accept(TaskCallback) on the UI thread. The cycle repeats until
   * one of the other two callbacks fires.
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
  public ApiType getApiType() {
    return ApiType.PHILIPS_HUE;
  }

  @Override
  public boolean isVerificationEnabled() {
    return false;
  }

  /**
   * Returns null. Callers must handle the null value.
   */
  @Override
  public Set<VerificationWarning> getWarnings() {
    return null;
  }
}
