/*
 * Deferred task that opens the time picker at a given start time by passing the stored TimeValue
 * and callback to openTimePicker. TimePickerHelper.showTimePickerAt hands it to runInBackground,
 * so the dialog is built when the task runs rather than when it is requested.
 */
package com.cyrifen.launcher.services.timepicker;

final class ShowTimePickerRunnable implements Runnable {
    private final TimePickerHelper helper;
    private final TimePickerHelper.TimeValue initialTime;
    private final TimePickerHelper.TimeCallback callback;

    private ShowTimePickerRunnable(TimePickerHelper helper, TimePickerHelper.TimeValue initialTime, TimePickerHelper.TimeCallback callback) {
        this.helper = helper;
        this.initialTime = initialTime;
        this.callback = callback;
    }

    public static Runnable create(TimePickerHelper helper, TimePickerHelper.TimeValue initialTime, TimePickerHelper.TimeCallback callback) {
        return new ShowTimePickerRunnable(helper, initialTime, callback);
    }

    @Override
    public void run() {
        this.helper.openTimePicker(this.initialTime, this.callback);
    }
}
