/*
 * Bridges a Play services ResultCallback to VerificationWarningActivity. create binds the
 * activity, and onResult casts the delivered Result to LocationSettingsResult before handing it to
 * onLocationSettingsResult, so any other Result type throws ClassCastException at the cast.
 */
package com.cyrifen.launcher.services.verification;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;

final class LocationConnectionCallback implements ResultCallback {

    private final VerificationWarningActivity activity;

    private LocationConnectionCallback(VerificationWarningActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(VerificationWarningActivity activity) {
        return new LocationConnectionCallback(activity);
    }

    @Override
    public void onResult(Result r) {
        activity.onLocationSettingsResult((LocationSettingsResult) r);
    }
}
