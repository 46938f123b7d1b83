/*
 * Fires when the Wi-Fi service reports a change to the target state on the target network, both
 * taken from the rule's WIFI_STATE payload. The trigger subscribes to WifiService on start and
 * unsubscribes on stop. Every reported change recomputes the state, so any event that does not
 * match both fields sets it back to unfulfilled.
 */
package com.cyrifen.launcher.trigger;

import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.WifiStatePayload;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.wifi.WifiService;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class WifiStateTrigger extends Trigger implements WifiService.WifiStateListener {
    private final WifiStatePayload state;

    public WifiStateTrigger(PayloadQueue payloadQueue) {
        // Construction fails with IllegalStateException when no WIFI_STATE payload is queued, so
        // isComplete can always return true.
        this.state = (WifiStatePayload) payloadQueue.next(TokenType.WIFI_STATE);
        if (state == null) {
            throw new IllegalStateException("Wifi state not found!");
        }
    }

    @Override
    protected void onStart() {
        WifiService.getInstance().addStateListener(this);
    }

    @Override
    protected void onStop() {
        WifiService.getInstance().removeStateListener(this);
    }

    @Override
    public ApiType getApiType() {
        return ApiType.WIFI;
    }

    @Override
    public boolean isVerificationEnabled() {
        return false;
    }

    @Override
    public Set<VerificationWarning> getWarnings() {
        return Collections.emptySet();
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    @Override
    public void onWifiStateChanged(WifiService.WifiState newState, String ssid) {
        boolean isCorrectState = this.state.state == newState;
        // The SSID is compared case-insensitively, and a null reported SSID never matches. For
        // example, a target of CONNECTED on 'Home' is met by CONNECTED with 'home' but not by
        // CONNECTED with null. Unlike an empty Bluetooth MAC, an empty SSID here matches only an
        // empty reported SSID.
        boolean isCorrectSsid = this.state.ssid.equalsIgnoreCase(ssid);
        if (isCorrectState && isCorrectSsid) {
            setState(TriggerState.FULFILLED);
            return;
        }
        setState(TriggerState.UNFULFILLED);
    }

    @Override
    public String toString() {
        return "Trigger: <i>Wifi State</i>, <b>" + getState() + "</b>\n" +
                "    -> Target State: " + state.state.toString() +
                "\n    -> SSID: " + state.ssid;
    }
}
