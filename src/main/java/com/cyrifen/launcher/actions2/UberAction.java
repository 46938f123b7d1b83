/*
 * When triggered, runs a fare estimate for the configured start, end and product inside a
 * SessionRunner session, and notifies the trigger listener straight away. Verification passes the
 * same three values and the callback to UberRequests.requestUber, which decides done or error. The
 * only warning reported is CONNECTIVITY.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.services.uber.SessionRunner;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.UberEstimateAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the estimate action. accept() calls estimateFare inside a session. Verification goes
 * through UberRequests.requestUber.
 */
public class UberAction extends UberEstimateAction {

  /**
   * Static and shared by all instances; getWarnings returns this same mutable set each time.
   */
  private static final Set<VerificationWarning> requiredPermissions;

  static {
    requiredPermissions = new HashSet<>();
    requiredPermissions.add(VerificationWarning.CONNECTIVITY);
  }

  public UberAction(PayloadQueue queue) {
    super(queue);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // The estimate is deferred to the session runner, and onUnfulfilled follows as soon as
    // runWithSession returns, without waiting for a fare.
    SessionRunner.runWithSession(() -> estimateUberFare());
    triggerListener.onUnfulfilled();
  }

  void estimateUberFare() {
    UberManager.getInstance().estimateFare(getStartLocation(), getEndLocation(), getProductName());
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    // The callback is handed over whole, so only UberRequests ever completes it.
    UberRequests.requestUber(getStartLocation(), getEndLocation(), getProductName(), callback);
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
    return ApiType.UBER;
  }
}
