package com.cyrifen.launcher.services.googleapi;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.services.weather.WeatherService;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;
import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.TaskParams;

import de.greenrobot.event.EventBus;

/**
 * Runs the scheduled weather checks of the weather condition triggers: each check fetches the
 * weather at the device's last known location and posts the condition, or why there is none, on
 * the event bus.
 */
public class ThingGcmTaskService extends GcmTaskService {

    private static final String TAG_WEATHER_UPDATE = "weather_update";

    /**
     * Seconds until the next check after one that did not match.
     */
    private static final long WEATHER_UPDATE_INTERVAL = 15 * 60;

    /**
     * Seconds the scheduler may hold a check back.
     */
    private static final long WEATHER_UPDATE_WINDOW = 5 * 60;

    /**
     * Schedules one weather check, now or one interval from now. A check now replaces the one
     * waiting; a later check leaves a waiting one in place, so triggers that each ask for the next
     * check get one between them.
     */
    public static void scheduleWeatherUpdate(boolean now) {
        // Offsets in seconds: a check now runs in 0 to 300, a later one in 900 to 1200 after
        // scheduling.
        long start = now ? 0 : WEATHER_UPDATE_INTERVAL;
        OneoffTask task = new OneoffTask.Builder()
                .setService(ThingGcmTaskService.class)
                .setTag(TAG_WEATHER_UPDATE)
                .setExecutionWindow(start, start + WEATHER_UPDATE_WINDOW)
                .setUpdateCurrent(now)
                .build();
        // Takes its context from LauncherAppState, which must be set up first.
        GcmNetworkManager.getInstance(LauncherAppState.getInstance().getContext()).schedule(task);
    }

    @Override
    public int onRunTask(TaskParams params) {
        // Other tags are ignored but still reported as a success, so they are not retried.
        if (TAG_WEATHER_UPDATE.equals(params.getTag())) {
            // The outcome goes out on the event bus from this callback; the task result does not
            // depend on it.
            WeatherService.getInstance().fetchWeather(new WeatherService.WeatherCallback() {
                @Override
                public void onSuccess(CurrentWeather weather) {
                    // Subscribers get the condition only.
                    EventBus.getDefault().post(new NewConditionEvent(weather.condition));
                }

                @Override
                public void onFailure() {
                    EventBus.getDefault().post(new TemperatureWeatherErrorEvent());
                }

                @Override
                public void onLocationUnavailable() {
                    EventBus.getDefault().post(new TemperatureLocationErrorEvent());
                }
            });
        }
        // Success even when the fetch fails, so GcmNetworkManager never reruns a check; the next
        // one must come from scheduleWeatherUpdate.
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    /**
     * The weather condition a check found.
     */
    public static class NewConditionEvent {
        public final Condition condition;

        public NewConditionEvent(Condition condition) {
            this.condition = condition;
        }
    }

    /**
     * A check found no location to ask the weather for.
     */
    public static class TemperatureLocationErrorEvent {
    }

    /**
     * A check could not get the weather.
     */
    public static class TemperatureWeatherErrorEvent {
    }
}
