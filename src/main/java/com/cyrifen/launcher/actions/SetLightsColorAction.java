/*
 * Base for setting lights to a colour described by a LIGHTS_COLOR payload read at construction.
 * The payload may be null, yet the action always reports ready with no verification errors.
 * Subclasses read the protected field directly.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.LightsColorPayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.philipshue.HueDescriber;
import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.Collections;
import java.util.List;

public abstract class SetLightsColorAction implements Action {
    /**
     * May be null when no LIGHTS_COLOR entry was queued, so subclasses must check it before use.
     */
    protected final LightsColorPayload lightsColor;

    public SetLightsColorAction(PayloadQueue store) {
        lightsColor = (LightsColorPayload) store.next(TokenType.LIGHTS_COLOR);
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // Asks only for SET_LIGHTS_COLOR, not the LIGHTS_COLOR type the constructor reads.
        store.ensureTypes(TokenType.SET_LIGHTS_COLOR);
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
        // With no payload the colour text is empty rather than not found.
        String color = (lightsColor != null ? new HueDescriber().describe(lightsColor.getLights()) : "");
        return "Action: <i>SetLightsColor</i>, " +
                "Ready: <b>" + this.isComplete() + "</b> " +
                "\n-> Color: " + color;
    }
}
