/*
 * Base for a weather lookup that needs no payloads, only location permissions. Readiness is
 * exactly hasPermissions: from Marshmallow on, every permission from getPermissions must be
 * granted, while earlier versions always count as ready. getVerifications stays empty even when
 * permissions are missing, so an unready action reports no error.
 */
package com.cyrifen.launcher.actions;

import android.Manifest;
import android.content.Context;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.Collections;
import java.util.List;

public abstract class WeatherAction implements PermissionAction {

    /**
     * The queue argument is ignored; nothing is read from it.
     */
    public WeatherAction(PayloadQueue store) {}

    @Override
    public boolean isComplete() {
        // Readiness depends only on permissions, so it can change at runtime as the user grants or
        // revokes them.
        return hasPermissions();
    }

    @Override
    public boolean hasPermissions() {
        // Before Marshmallow, runtime permission checks do not apply, so the method returns true.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            Context context = LauncherAppState.getInstance().getContext();
            // Either permission being ungranted makes the result false.
            for (String permission : getPermissions()) {
                // 0 means the permission is granted
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new array on each call, so changing it does not affect later checks.
     */
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    @Override
    public void requestStates(PayloadQueue queue) {
        queue.ensureTypes(TokenType.GET_WEATHER);
    }

    @Override
    public String toString() {
        return "Action: <i>GetWeather</i>, " +
                "Ready: <b>" + this.isComplete() + "</b>";
    }
}
