/*
 * Wraps a TaskListener so that only the first callback of any kind reaches it: each method
 * forwards to the current delegate and then swaps the delegate for TaskListener.EMPTY, which drops
 * every later callback.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationSuccess;

public class OneShotTaskListener implements TaskListener {

  private TaskListener delegate;

  public OneShotTaskListener(TaskListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onIdle() {
    delegate.onIdle();
    // The swap happens after forwarding, so a delegate that throws stays in place for the next
    // call.
    delegate = EMPTY;
  }

  @Override
  public void onTaskChanged(Task task) {
    delegate.onTaskChanged(task);
    delegate = EMPTY;
  }

  @Override
  public void onVerificationError(VerificationError error) {
    delegate.onVerificationError(error);
    delegate = EMPTY;
  }

  @Override
  public void onVerificationSuccess(VerificationSuccess verification) {
    delegate.onVerificationSuccess(verification);
    delegate = EMPTY;

  }

}
