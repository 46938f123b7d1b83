/*
 * Turns a broadcast's integer weather id into a Condition and, only when it maps to a known
 * condition, posts it on the default EventBus as a NewConditionEvent, showing a toast for each
 * outcome.
 */
package com.cyrifen.launcher.services.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyrifen.launcher.services.googleapi.ThingGcmTaskService;
import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;

import de.greenrobot.event.EventBus;

/** Debug receiver that posts a fake weather condition event. */
public class DebugWeatherConditionReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    // -1 stands for a missing extra, so an intent that really carries -1 is reported as not found.
    int weatherId =
        intent.getIntExtra("EXTRA_WEATHER_ID", -1);
    if (weatherId != -1) {
      Condition condition = Condition.fromWeatherId(weatherId);
      if (condition == Condition.UNKNOWN) {
        Toast.makeText(context, "UNKNOWN weather condition!", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, condition + " weather condition send!", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new ThingGcmTaskService.NewConditionEvent(condition));
      }
    }  else {
      Toast.makeText(context, "Weather ID not found in the broadcast!", Toast.LENGTH_SHORT).show();
    }
  }
}
