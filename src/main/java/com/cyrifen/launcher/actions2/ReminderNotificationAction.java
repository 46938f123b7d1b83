/*
 * Shows a reminder notification and then notifies the trigger listener. The notification has a
 * fixed title resource, and its text is the configured message in double quotes. Verification
 * finishes at once and is reported as disabled.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.ReminderAction;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.Set;

public class ReminderNotificationAction extends ReminderAction {

  public ReminderNotificationAction(TokenType tokenType, PayloadQueue queue) {
    super(tokenType, queue);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    // The message is wrapped in literal quotes, so Buy milk shows as "Buy milk". getMessage() must
    // be non-null.
    NotificationHelper.getInstance().reminderNotification().setTitle(R.string.action_reminder_notification_title)
        .setText("\"" + getMessage().getMessage() + "\"")
        .show();
    // Runs after show() returns, so a failure thrown by the notification chain would skip it.
    triggerListener.onUnfulfilled();
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    callback.onDone();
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
    return ApiType.REMINDER;
  }
}
