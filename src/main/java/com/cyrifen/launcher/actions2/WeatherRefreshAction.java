/*
 * When triggered, asks the shared WeatherService to refresh and notifies the trigger listener
 * immediately. Verification is reported as enabled but finishes at once with done, and the only
 * warning declared is CONNECTIVITY, held in a static set shared by all instances.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.services.weather.WeatherService;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.WeatherAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.HashSet;
import java.util.Set;

public class WeatherRefreshAction extends WeatherAction {

  private static final Set<VerificationWarning> requiredPermissions;

  static {
    requiredPermissions = new HashSet<>();
    requiredPermissions.add(VerificationWarning.CONNECTIVITY);
  }

  public WeatherRefreshAction(PayloadQueue queue) {
    super(queue);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // The refresh result is not waited on or read; the listener is told right after refresh()
    // returns.
    WeatherService.getInstance().refresh();
    triggerListener.onUnfulfilled();
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    // No network or service check runs here; done is reported unconditionally.
    callback.onDone();
  }

  @Override
  public boolean isVerificationEnabled() {
    return true;
  }

  @Override
  public Set<VerificationWarning> getWarnings() {
    return requiredPermissions;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.OPEN_WEATHER;
  }
}
