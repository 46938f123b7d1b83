/*
 * Compares weather updates arriving over EventBus with a reference condition from the rule's
 * WEATHER_CONDITION payload. onStart registers this object on the default bus and asks
 * ThingGcmTaskService for a weather update. Each new-condition event sets the state to fulfilled
 * on an exact match and to unfulfilled otherwise; location and weather errors also set it to
 * unfulfilled. After a mismatch or an error, a further update is requested. onStop unregisters
 * from the bus.
 */
package com.cyrifen.launcher.trigger;

import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.WeatherConditionPayload;
import com.cyrifen.launcher.services.googleapi.ThingGcmTaskService;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.util.DebugLog;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeatherConditionTrigger extends Trigger {
    private static final String TAG = WeatherConditionTrigger.class.getSimpleName();
    /**
     * Fixed set returned by getWarnings; it holds only CONNECTIVITY.
     */
    private static final Set<VerificationWarning> SUPPORTED_TYPES = new HashSet<>();

    static {
        SUPPORTED_TYPES.add(VerificationWarning.CONNECTIVITY);
    }

    /**
     * Null when no WEATHER_CONDITION payload is queued, and isComplete then returns false.
     */
    private final WeatherConditionPayload condition;

    public WeatherConditionTrigger(PayloadQueue payloadQueue) {
        this.condition = (WeatherConditionPayload) payloadQueue.next(TokenType.WEATHER_CONDITION);
    }

    @Override
    public boolean isComplete() {
        return this.condition != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    @Override
    protected void onStart() {
        EventBus.getDefault().register(this);
        ThingGcmTaskService.scheduleWeatherUpdate(true);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Greenrobot EventBus finds handlers by the method name onEventMainThread and the parameter's
     * event type, and delivers them on the main thread. All three handlers must keep that name and
     * stay public.
     */
    public void onEventMainThread(ThingGcmTaskService.NewConditionEvent event) {
        DebugLog.logVerbose(TAG, "OnEvent: newCondition = " + event.condition);
        // Compared with ==. On a match no further update is requested here; only mismatches and
        // errors ask for another one.
        if (event.condition == this.condition.getCondition()) {
            this.setState(TriggerState.FULFILLED);
            DebugLog.logVerbose(TAG, "Condition match: reference = " + condition.toString() + ", newCondition = " + event.condition);
        } else {
            this.setState(TriggerState.UNFULFILLED);
            ThingGcmTaskService.scheduleWeatherUpdate(false);
            DebugLog.logVerbose(TAG, "Condition not match: reference = " + condition.toString() + ", newCondition = " + event.condition);
        }
    }

    public void onEventMainThread(ThingGcmTaskService.TemperatureLocationErrorEvent event) {
        DebugLog.logVerbose(TAG, "OnEvent: NewTemperatureLocationErrorEvent");
        this.setState(TriggerState.UNFULFILLED);
        ThingGcmTaskService.scheduleWeatherUpdate(false);
    }

    public void onEventMainThread(ThingGcmTaskService.TemperatureWeatherErrorEvent event) {
        DebugLog.logVerbose(TAG, "OnEvent: NewTemperatureWeatherErrorEvent");
        this.setState(TriggerState.UNFULFILLED);
        ThingGcmTaskService.scheduleWeatherUpdate(false);
    }

    @Override
    public String toString() {
        return "Trigger: <i>Weather Condition</i> \n" +
                "-> Reference condition: " + (condition != null ? "" + condition.getCondition() : "not found");
    }

    @Override
    public boolean isVerificationEnabled() {
        return true;
    }

    @Override
    public Set<VerificationWarning> getWarnings() {
        return SUPPORTED_TYPES;
    }

    @Override
    public ApiType getApiType() {
        return ApiType.OPEN_WEATHER;
    }
}
