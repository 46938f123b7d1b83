/*
 * Shows a styled time picker for the attached activity and reports the chosen time as a formatted
 * string. The public show methods do nothing unless an activity is attached; otherwise they post a
 * runnable through runInBackground that leads to createTimePickerDialog. The helper listens to its
 * own dialog: onTimeSet stores the formatted time, onCancel clears it, and onDismiss delivers the
 * stored time or onCancelled, then drops the callback and the dialog. Only one callback is held,
 * so opening a second picker before the first is dismissed replaces it.
 */
package com.cyrifen.launcher.services.timepicker;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerHelper extends BasePermissionService
        implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    /**
     * Set when a dialog is created and cleared in onDismiss, so each callback gets at most one
     * result.
     */
    private TimeCallback callback;
    /**
     * Empty means no time was confirmed, so an empty string is never passed to onTimeSelected.
     */
    private String pendingTime = "";

    TimePickerDialog dialog;

    public static TimePickerHelper getInstance() {
        return ServiceHub.getInstance().cardService;
    }

    public void showTimePickerAt(TimeValue time, TimeCallback callback) {
        if (isActivityAttached()) {
            runInBackground(ShowTimePickerRunnable.create(this, time, callback));
        }
    }

    final void openTimePicker(TimeValue time, TimeCallback callback) {
        createTimePickerDialog(time, callback);
    }

    public void showTimePicker(TimeCallback callback) {
        if (isActivityAttached()) {
            runInBackground(ShowDefaultTimePickerRunnable.create(this, callback));
        }
    }

    void showTimePickerDefault(TimeCallback onTimeSelectedListener) {
        createTimePickerDialog(null, onTimeSelectedListener);
    }

    private void createTimePickerDialog(TimeValue time, TimeCallback onTimeSelectedListener) {
        this.callback = onTimeSelectedListener;
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The local flag is true when the system uses 12-hour format, and the dialog receives its
        // negation. A 24-hour system therefore gets a 24-hour picker, and a supplied TimeValue
        // follows the same convention.
        boolean is24Hour = !DateFormat.is24HourFormat(activityRef.get());
        if (time != null) {
            hourOfDay = time.hour;
            minute = time.minute;
            is24Hour = time.is24Hour;
        }
        dialog = new StyledTimePickerDialog(this, activityRef.get(),
                R.style.ThingTimePickerTheme, this, hourOfDay, minute, !is24Hour);

        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        // show must run before getButton, because the buttons do not exist until the dialog has
        // been shown.
        dialog.show();
        // Hide cancel button
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

        int accentColor = ContextCompat.getColor(dialog.getContext(), R.color.application_accent);

        if (Utilities.ATLEAST_MARSHMALLOW) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(R.style.TextAppearance_TimePickerDialogStyle_Button);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dialog_positive_button);

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // On a cancel, onCancel runs before onDismiss, so pendingTime is already empty and the
        // callback gets onCancelled.
        final TimeCallback callbackRef = callback;
        if (callbackRef != null) {
            if (!pendingTime.isEmpty()) {
                callbackRef.onTimeSelected(pendingTime);
                pendingTime = "";
            } else {
                callbackRef.onCancelled();
            }
            this.callback = null;
        }
        dialog = null;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The flag is true for a 12-hour picker, so toString appends AM or PM. For example, 13:05
        // becomes 01:05PM from a 12-hour picker and 13:05 from a 24-hour one.
        pendingTime = new TimeValue(hourOfDay, minute, !timePicker.is24HourView()).toString();
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsDenied() {

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        pendingTime = "";
    }

    /**
     * Hour and minute plus a format flag. As in createTimePickerDialog, is24Hour true selects the
     * AM/PM form in toString, and parse sets it only when it finds a period marker.
     */
    public static class TimeValue {

        public final int hour;
        public final int minute;
        public final boolean is24Hour;

        public TimeValue(int hour, int minute, boolean is24Hour) {
            this.hour = hour;
            this.minute = minute;
            this.is24Hour = is24Hour;
        }

        public static TimeValue parse(String time) {
            boolean is24Hour = false;
            // Splits on ':' or '.'. "01:05PM" gives ["01", "05PM"]: hour 1, minute 05, period
            // "PM", so 13:05 with the flag true. "13:05" has no period, so it stays 13:05 with the
            // flag false. A single field such as "7 PM" takes its hour from the text with spaces
            // and the last two characters removed, gets minute 0 and period "PM", and yields
            // 19:00.
            String[] strings = time.split(":|\\.");
            int hour = parseHour(strings);
            int minute = parseMinute(strings);
            String period = parsePeriod(strings);
            if (period.contains("a") | period.contains("A")) {
                // 12 AM maps to hour 0, while 12 PM stays 12.
                hour = hour >= 12 ? hour - 12 : hour;
                is24Hour = true;
            } else if (period.contains("p") | period.contains("P")) {
                hour = hour < 12 ? hour + 12 : hour;
                is24Hour = true;
            }
            return new TimeValue(hour, minute, is24Hour);
        }

        private static int parseHour(String[] strings) {
            return hasSingleField(strings) ? Integer.parseInt(stripPeriod(strings[0])) : Integer.parseInt(strings[0]);
        }

        private static String stripPeriod(String time) {
            time = time.replaceAll(" ", "");
            return time.substring(0, time.length() - 2);
        }

        private static int parseMinute(String[] strings) {
            // The minute field needs at least two leading digits; anything shorter throws, as does
            // a non-numeric hour.
            return !hasSingleField(strings) ? Integer.parseInt(strings[1].substring(0, 2)) : 0;
        }

        private static String parsePeriod(String[] strings) {
            String period;
            if (hasSingleField(strings)) {
                String time = strings[0];
                period = time.substring(time.length() - 2);
            } else {
                period = strings[1].substring(2);
            }
            return period;
        }

        private static boolean hasSingleField(String[] strings) {
            return strings.length == 1;
        }

        @Override
        public String toString() {
            String time;
            if (is24Hour) {
                int hour;
                String pm;
                // Hours 0 and 12 both print as 12, with AM and PM respectively; for example, hour
                // 0 minute 7 gives 12:07AM.
                if (this.hour == 12) {
                    hour = 12;
                    pm = "PM";
                } else if (this.hour == 0) {
                    hour = 12;
                    pm = "AM";
                } else {
                    if (this.hour < 12) {
                        hour = this.hour;
                        pm = "AM";
                    } else {
                        hour = this.hour - 12;
                        pm = "PM";
                    }
                }
                time = String.format(Locale.getDefault(), "%02d:%02d%s", hour, minute, pm);
            } else {
                time = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
            }
            return time;
        }
    }

    public interface TimeCallback {

        void onTimeSelected(String time);

        void onCancelled();
    }
}
