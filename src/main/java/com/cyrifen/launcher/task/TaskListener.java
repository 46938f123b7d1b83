/*
 * Receives the results of Task.startWithListener: verification outcomes per action, onTaskChanged
 * when the run ends, plus onIdle. EMPTY ignores every call and is what OneShotTaskListener
 * switches to after its first forwarded event.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationSuccess;

public interface TaskListener {

  public static final TaskListener EMPTY = new TaskListener() {
    @Override
    public void onTaskChanged(Task task) {}
    @Override
    public void onVerificationSuccess(VerificationSuccess verification) { }
    @Override
    public void onVerificationError(VerificationError error) {}
    @Override
    public void onIdle() {}
  };

  void onTaskChanged(Task task);
  void onVerificationSuccess(VerificationSuccess verification);
  void onVerificationError(VerificationError error);

  void onIdle();

}
