/*
 * Bridges the condition list's selection callback to the chooser activity, so a tapped condition
 * goes straight to finishWithCondition, which returns it as the activity result and closes the
 * dialog.
 */
package com.cyrifen.launcher.services.weather;

import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;

final class ActivityConditionListener implements ConditionListAdapter.ConditionSelectedListener {

  private final WeatherConditionChooserDialogActivity activity;

  private ActivityConditionListener(WeatherConditionChooserDialogActivity activity) {
    this.activity = activity;
  }

  public static ConditionListAdapter.ConditionSelectedListener create(WeatherConditionChooserDialogActivity activity) {
    return new ActivityConditionListener(activity);
  }

  @Override public void onConditionSelected(Condition condition) {
    activity.finishWithCondition(condition);
  }
}
