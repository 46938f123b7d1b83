/*
 * Deferred task that opens the time picker at the current time. run calls showTimePickerDefault
 * with the stored callback, and TimePickerHelper.showTimePicker posts it through runInBackground.
 */
package com.cyrifen.launcher.services.timepicker;

final class ShowDefaultTimePickerRunnable implements Runnable {
    private final TimePickerHelper helper;
    private final TimePickerHelper.TimeCallback callback;

    private ShowDefaultTimePickerRunnable(TimePickerHelper helper, TimePickerHelper.TimeCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    public static Runnable create(TimePickerHelper helper, TimePickerHelper.TimeCallback callback) {
        return new ShowDefaultTimePickerRunnable(helper, callback);
    }

    @Override
    public void run() {
        this.helper.showTimePickerDefault(this.callback);
    }
}
