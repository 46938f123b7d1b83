/*
 * When triggered, requests a ride from the configured start to end for the configured product
 * inside a SessionRunner session, and notifies the trigger listener right away. Verification
 * shares UberRequests.requestUber with the estimate action, passing the same locations, the
 * product and the callback. The only warning reported is CONNECTIVITY.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.services.uber.SessionRunner;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.UberRequestAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the request action. accept() calls requestRideFromLatLng inside a session. Verification
 * uses the same UberRequests.requestUber call as UberAction.
 */
public class UberRideAction extends UberRequestAction {
  /**
   * Shared static set containing only CONNECTIVITY; the same mutable instance is returned to every
   * caller.
   */
  private static final Set<VerificationWarning> requiredPermissions;

  static {
    requiredPermissions = new HashSet<>();
    requiredPermissions.add(VerificationWarning.CONNECTIVITY);
  }

  public UberRideAction(PayloadQueue queue) {
    super(queue);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // onUnfulfilled does not wait for the ride request, which runs through the session runner.
    SessionRunner.runWithSession(() -> requestUberRide());
    triggerListener.onUnfulfilled();
  }

  void requestUberRide() {
    // Uses the same getters as verification, so what is checked is what is requested.
    UberManager.getInstance().requestRideFromLatLng(getStartLocation(), getEndLocation(), getProductName());
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    // The callback's outcome is left entirely to UberRequests.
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
