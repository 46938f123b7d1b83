/*
 * Fires a rule at a fixed wall-clock time taken from a TIME payload. onStart registers a broadcast
 * receiver for an action named after this instance, wraps that action in a PendingIntent and
 * schedules it with AlarmManager; when the broadcast arrives, the inner receiver marks the trigger
 * fulfilled. onStop cancels the alarm, unregisters the receiver and clears the three fields. It
 * therefore relies on the Trigger base class to call onStart before onStop, with each start paired
 * with one stop.
 */
package com.cyrifen.launcher.trigger;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.TimePayload;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.util.DebugLog;
import com.cyrifen.launcher.util.SdkFlags;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class TimeTrigger extends Trigger {
    /**
     * Null when no TIME payload is queued. isComplete then returns false and toString prints 'not
     * found'.
     */
    private final TimePayload timeCondition;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private AlarmReceiver receiver;

    public TimeTrigger(PayloadQueue payloadQueue) {
        this.timeCondition = (TimePayload) payloadQueue.next(TokenType.TIME);
    }

    @Override
    public boolean isComplete() {
        return this.timeCondition != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        LauncherAppState app = LauncherAppState.getInstance();
        Context context = app.getContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        receiver = new AlarmReceiver();
        // The action carries this instance's hashCode, so TimeTriggers with different hash codes
        // register distinct actions. Because the request code 0 is shared, the action is what
        // keeps their receivers and PendingIntents apart.
        final String alarmName = "Alarm " + hashCode();
        context.registerReceiver(receiver, new IntentFilter(alarmName));
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same action instead of
        // creating another.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(alarmName), PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat, AlarmManager.set may defer and batch alarms, so setExact is used to hit the
        // stated time. RTC_WAKEUP measures wall-clock time and wakes the device, and a time
        // already in the past fires at once.
        if (SdkFlags.isKitKat) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeCondition.getTimeMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeCondition.getTimeMillis(), pendingIntent);
        }
        Log.d("TimeTrigger", "Alarm set " + new Date(timeCondition.getTimeMillis()));
    }

    @Override
    protected void onStop() {
        // Cancels before unregistering, so no alarm broadcast is left for a receiver that is going
        // away. unregisterReceiver throws IllegalArgumentException if the receiver was never
        // registered.
        alarmManager.cancel(pendingIntent);
        LauncherAppState app = LauncherAppState.getInstance();
        Context context = app.getContext();
        context.unregisterReceiver(receiver);
        receiver = null;
        alarmManager = null;
        pendingIntent = null;
        Log.d("TimeTrigger", "Alarm cancelled: " + this.toString());
    }

    @Override
    public String toString() {
        String time = timeCondition != null ? new Date(timeCondition.getTimeMillis()).toString() : "not found";
        return "Trigger: <i>Time</i>, <b>" + this.getState() + "</b>\n" +
                "    -> ExecutionTime: " + time;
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
        return ApiType.TIME;
    }

    /**
     * Inner, non-static class so onReceive can reach the outer trigger's payload and setState. It
     * ignores the intent's contents.
     */
    class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logVerbose("TimeTrigger", "Alarm triggered " + new Date(TimeTrigger.this.timeCondition.getTimeMillis()).toString());
            TimeTrigger.this.setState(TriggerState.FULFILLED);
        }
    }
}
