/*
 * Runs two weather flows. refresh posts loadWeather to the IO thread, which reads the last known
 * location, asks the provider for current weather and shows a weather, fetch-error or
 * location-error notification. chooseCondition stores a listener, runs a location check on the
 * attached activity, then starts the chooser with request code 10005; onActivityResult delivers
 * the pick or cancel to that listener and clears it. Per-condition synonyms load from resources at
 * construction and are handed to Rules.MatcherRules.weekdayMatcher.
 */
package com.cyrifen.launcher.services.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.googleapi.GoogleApiManager;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.weather.model.Coordinates;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;
import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;
import com.cyrifen.launcher.task.Rules;
import com.cyrifen.launcher.condition.WeatherConditionSource;
import com.cyrifen.launcher.util.LocationChecker;
import com.cyrifen.launcher.util.UiThreads;

import java.util.HashMap;
import java.util.Map;

public class WeatherService extends BasePermissionService {

  /**
   * Keyed by Condition.fromCode of each resource entry's index, each value being that entry split
   * on semicolons.
   */
  private final Map<Condition, String[]> conditionSynonyms;
  private final WeatherProvider provider;
  private Context context;

  /**
   * Only one pick can be pending; calling chooseCondition again before a result replaces the
   * earlier listener, which then never hears back.
   */
  private ConditionPickListener pendingListener;

  public WeatherService(Context context) {
    this.context = context;
    this.provider = new OpenWeatherMapProvider();
    conditionSynonyms = new HashMap<>();
    populateSynonyms(conditionSynonyms);
  }

  private void populateSynonyms(Map<Condition, String[]> conditionSynonyms) {
    String[] synonyms = context.getResources().getStringArray(R.array.weather_conditions_synonyms);
    // Entry i supplies the synonyms of Condition.fromCode(i); for example an entry "a;b" at index
    // 2 maps fromCode(2) to the array {"a", "b"}.
    for (int i = 0; i < synonyms.length; i++) {
      String cur = synonyms[i];
      conditionSynonyms.put(Condition.fromCode(i), cur.split(";"));
    }
    ((WeatherConditionSource) Rules.MatcherRules.weekdayMatcher)
        .setAlternatives(conditionSynonyms);
  }

  public void reloadSynonyms() {
    // Clearing first drops conditions whose entries left the array, and the refilled map is passed
    // to the matcher again.
    conditionSynonyms.clear();
    populateSynonyms(conditionSynonyms);
  }

  public String[] getSynonyms(Condition condition) {
    return conditionSynonyms.get(condition);
  }

  public String getPrimarySynonym(Condition condition) {
    // Indexes by the condition's category, so its entry needs more than category items; a
    // condition without an entry throws NullPointerException.
    return conditionSynonyms.get(condition)[condition.category];
  }

  public static WeatherService getInstance() {
    return ServiceHub.getInstance().weatherService;
  }

  /**
   * Blocks on the network on the caller's thread, so it is reached through refresh on the IO
   * thread; each of the three outcomes shows one notification.
   */
  final void loadWeather() {
    fetchWeather(new WeatherCallback() {
      @Override public void onSuccess(CurrentWeather condition) {
        showWeatherNotification(condition);
      }

      @Override public void onFailure() {
        showFetchError();
      }

      @Override public void onLocationUnavailable() {
        showLocationError();
      }
    });
  }

  public void refresh() {
    LauncherApplication.IO_THREAD.post(RefreshWeatherRunnable.create(this));
  }

  @Override protected void onPermissionsGranted() {
  }

  @Override protected String[] getPermissions() {
    return null;
  }

  @Override protected int getRequestCode() {
    return -1;
  }

  @Override protected void onPermissionsDenied() {
  }

  @Override public void onActivityResult(Activity ignored, int requestCode, int resultCode, Intent data) {
    if (requestCode != 10005) {
      return;
    }

    if (pendingListener == null) {
      return;
    }

    // Clearing pendingListener after either outcome means each listener is told at most once.
    if (resultCode == Activity.RESULT_OK) {
      Condition condition =
          WeatherConditionChooserDialogActivity.getResultCondition(data);

      pendingListener.onPicked(condition);
      pendingListener = null;
    } else if (pendingListener != null) {
      pendingListener.onCancelled();
      pendingListener = null;
    }
  }

  private void showLocationError() {
    NotificationHelper.getInstance().locationErrorNotification()
        .setTicker(R.string.error_location_unknown_short)
        .setTitle(R.string.error_location_unknown_short)
        .setText(R.string.error_location_unknown)
        .show();
  }

  private void showFetchError() {
    NotificationHelper.getInstance().weatherErrorNotification()
        .setTicker(R.string.error_get_weather_short)
        .setTitle(R.string.error_get_weather_short)
        .setText(R.string.error_get_weather)
        .show();
  }

  private void showWeatherNotification(CurrentWeather condition) {
    NotificationHelper.getInstance().weatherNotification()
        .setTicker(condition.description)
        .setTitle(R.string.weather_title, condition.cityName)
        .setText(condition.formatForDisplay())
        .show();
  }

  public void chooseCondition(ConditionPickListener listener) {
    this.pendingListener = listener;

    // Only the location check's onResolved callback leads on, through launchChooserLater, to the
    // chooser activity.
    runNow(LocationCheckRunnable.create(this));
  }

  final void ensureLocation() {
    // With no attached activity the flow stops here and pendingListener stays set until a later
    // chooseCondition replaces it.
    if (!isActivityAttached()) {
      return;
    }

    LocationChecker.check(activityRef.get(), ChooserLaunchCallback.create(this));
  }

  final void launchChooserLater() {
    UiThreads.runOnUiThreadDelayed(LaunchChooserRunnable.create(this),
        100L);
  }

  final void launchChooser() {
    activityRef.get().startActivityForResult(
        WeatherConditionChooserDialogActivity.createIntent(activityRef.get()),
        10005);
    activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.thing_fade_out);
  }

  public void fetchWeather(WeatherCallback callback){
    // A null last location skips the network call entirely and reports onLocationUnavailable.
    Location location = GoogleApiManager.getInstance().getLastLocation();
    if (location == null) {
      callback.onLocationUnavailable();
    } else {
      Coordinates coordinates = new Coordinates(
          location.getLatitude(), location.getLongitude());
      // Blocks for the request; a null result covers both network errors and unsuccessful HTTP
      // responses.
      CurrentWeather condition = provider.fetchCondition(context, coordinates);
      if (condition == null) {
        callback.onFailure();
      } else {
        callback.onSuccess(condition);
      }
    }
  }

  /**
   * Exactly one of these is called per fetchWeather call.
   */
  public interface WeatherCallback{
    public void onSuccess(CurrentWeather weather);
    public void onFailure();
    public void onLocationUnavailable();
  }

  public interface ConditionPickListener {
    void onPicked(Condition condition);
    void onCancelled();
  }
}
