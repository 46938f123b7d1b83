/*
 * Sends the configured message as an SMS to the configured number, then shows a confirmation
 * notification and notifies the trigger listener. The message is split into carrier-sized parts
 * and sent as a multipart text. isChecked reports whether the SIM is ready. Verification finishes
 * at once.
 */
package com.cyrifen.launcher.actions2;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.SendSmsAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.ArrayList;
import java.util.Set;

public class SmsAction extends SendSmsAction {

  public SmsAction(PayloadQueue requirements) {
    super(requirements);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    String phoneNumber = getPhoneNumber().getPhoneNumber();
    String message = getMessage().getMessage();
    SmsManager smsManager = SmsManager.getDefault();
    // divideMessage splits text that is too long for one SMS into several parts, so a long message
    // still goes out as a single multipart send.
    ArrayList<String> parts = smsManager.divideMessage(message);

    // The notification happens only after a successful send. On SecurityException the stack trace
    // is printed, no notification is shown, and the listener is still called.
    try {
      // The null service-center address uses the default center, and the null sent and delivery
      // intent lists mean no send or delivery results come back to this code.
      smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
      NotificationHelper.getInstance().smsNotification()
          .setTitle(R.string.action_sms_notification_title)
          .setText(formatNotification(phoneNumber, message))
          .show();
      triggerListener.onUnfulfilled();
    } catch (SecurityException e) {
      e.printStackTrace();
      triggerListener.onUnfulfilled();
    }
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    callback.onDone();
  }

  /**
   * For message Hi and number N, this builds "Hi" in quotes, a newline, then to N.
   */
  private String formatNotification(String phoneNumber, String message) {
    return "\"" + message + "\"" + "\n" + "to " + phoneNumber;
  }

  @Override
  public boolean isVerificationEnabled() {
    return false;
  }

  @Override
  public Set<VerificationWarning> getWarnings() {
    return null;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.MESSAGING;
  }

  /**
   * true only when the SIM state is exactly SIM_STATE_READY; an absent, locked or unknown SIM
   * gives false.
   */
  @Override
  public boolean isChecked() {
    // The service comes from the launcher's app context and is cast straight to TelephonyManager.
    TelephonyManager tMgr = (TelephonyManager) LauncherAppState.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
    return tMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
  }
}
