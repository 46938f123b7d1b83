/*
 * Base for switching Wi-Fi on or off, executed through CallbackAction with a completion callback
 * and a trigger listener. The direction is fixed at construction and no payload is read. The
 * action is always ready with no verification errors.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.Collections;
import java.util.List;

public abstract class WifiToggleAction implements CallbackAction {
    /**
     * Chosen once in the constructor; it selects both the requested token type and the text shown
     * by toString.
     */
    private boolean on;

    public WifiToggleAction(boolean on) {
        this.on = on;
    }

    protected boolean isOn() {
        return this.on;
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // For example, on=true ensures TURN_WIFI_ON.
        store.ensureTypes(on ? TokenType.TURN_WIFI_ON : TokenType.TURN_WIFI_OFF);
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
    public String toString() {
        return "Action: <i>Turn Wifi</i>, " +
                "Ready: <b>" + this.isComplete() + "</b> " +
                "\n-> Switch type: " + (this.on ? "ON" : "OFF");
    }
}
