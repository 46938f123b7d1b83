/*
 * Shows the weather conditions as a list and returns the chosen one to whoever started it for a
 * result. A row tap reaches finishWithCondition through ActivityConditionListener, storing the
 * condition string under RESULT_WEATHER_CONDITION with RESULT_OK, while back press finishes with
 * RESULT_CANCELED. getResultCondition reads the extra back on the caller's side.
 */
package com.cyrifen.launcher.services.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;

public class WeatherConditionChooserDialogActivity extends EventBusActivity {

  /**
   * Built during field initialization, so it already refers to this activity when onCreate builds
   * the list.
   */
  private final ConditionListAdapter.ConditionSelectedListener listener =
      ActivityConditionListener.create(this);

  public static Intent createIntent(Context context) {
    return new Intent(context, WeatherConditionChooserDialogActivity.class);
  }

  public static Condition getResultCondition(Intent data) {
    // valueOf turns the stored string back into the enum constant and throws when the extra is
    // missing or unrecognised, so call it only for RESULT_OK.
    return Condition.valueOf(data.getStringExtra("RESULT_WEATHER_CONDITION"));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_weather_conditions);
    setUpConditionList();

    setupTransparentSystemBarsForLmp(false, true, false);
  }

  private void setUpConditionList() {
    BinderRecyclerView conditionList =
        (BinderRecyclerView) findViewById(R.id.BinderRecyclerView_conditionsList);
    ConditionListAdapter binder = new ConditionListAdapter(this, listener);
    conditionList.registerBinder(binder);
    for (Object item : binder.buildItems()) {
      conditionList.addItem(item);
    }
  }

  @Override protected boolean shouldUseTransparentBars() {
    return true;
  }

  @Override public void onBackPressed() {
    // RESULT_CANCELED set here is what lets WeatherService call onCancelled on its pending
    // listener.
    finishWithoutResult();
    super.onBackPressed();
  }

  void finishWithCondition(Condition condition) {
    Intent data = new Intent();
    data.putExtra("RESULT_WEATHER_CONDITION", condition.toString());
    setResult(RESULT_OK, data);
    finish();
    overridePendingTransition(R.anim.hold_long, android.R.anim.fade_out);
  }

  private void finishWithoutResult() {
    setResult(RESULT_CANCELED);
    finish();
    overridePendingTransition(R.anim.hold_long, android.R.anim.fade_out);
  }
}
