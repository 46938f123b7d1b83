/*
 * Verification dialog for warnings the user may accept. The positive button returns
 * CONTINUE_ANYWAY, negative returns EDIT_AGENT, and neutral and dismiss return SAVE_AS_DRAFT. Each
 * warning row gets the warning itself and a shared action listener. A location warning starts a
 * Play services location-settings check, and a Spotify premium warning opens the signup page. If
 * the user turns on location in the resolution dialog and it was the only warning, the screen
 * finishes with a custom result code. Otherwise only the location row is removed and the dialog
 * stays open.
 */
package com.cyrifen.launcher.services.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.services.googleapi.GoogleApiManager;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.verification.VerificationController.VerificationResult;

import java.util.ArrayList;

public class VerificationWarningActivity extends VerificationActivity {

    public static Intent createIntent(Context context, ArrayList<VerificationWarning> warnings) {
        Intent intent = new Intent(context, VerificationWarningActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_WARNINGS, warnings);
        return intent;
    }

    private static final String EXTRA_WARNINGS = "EXTRA_WARNINGS";

    /**
     * Request code for the location resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 10010;

    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell "location was
     * enabled" apart from an ordinary status result.
     */
    private static final int RESULT_OK_LOCATION_ENABLED = 10;

    /**
     * Shared by every warning row built in addItems.
     */
    private final View.OnClickListener actionClickListener = WarningClickListener.create(this);

    @Override
    protected int getIconResId() {
        return R.drawable.ic_error_circle_outline_white;
    }

    @Override
    protected int getTitleResId() {
        return R.string.verification_warning_title;
    }

    @Override
    protected int getPositiveActionResId() {
        return R.string.verification_warning_positive_action;
    }

    @Override
    protected int getNegativeActionResId() {
        return R.string.verification_warning_negative_action;
    }

    @Override
    protected int getNeutralActionResId() {
        return R.string.verification_warning_neutral_action;
    }

    @Override
    protected VerificationResult getDismissStatus() {
        return VerificationResult.SAVE_AS_DRAFT;
    }

    @Override
    protected VerificationResult getPositiveStatus() {
        return VerificationResult.CONTINUE_ANYWAY;
    }

    @Override
    protected VerificationResult getNegativeStatus() {
        return VerificationResult.EDIT_AGENT;
    }

    @Override
    protected VerificationResult getNeutralStatus() {
        return VerificationResult.SAVE_AS_DRAFT;
    }

    @Override
    protected void addLeadingItems(BinderRecyclerView recyclerView) {
        // Only registers the row binder before addItems adds rows; no row is added here.
        recyclerView.registerBinder(new VerificationErrorBinder());
    }

    @Override
    protected void addItems(BinderRecyclerView recyclerView) {
        Intent intent = getIntent();
        ArrayList<VerificationWarning> warnings = intent.getParcelableArrayListExtra(EXTRA_WARNINGS);
        // Falls back to the controller's warnings when the intent has no list.
        if (warnings == null) {
            warnings = VerificationController.getInstance().getWarnings();
        }

        for (VerificationWarning warning : warnings) {
            String title = getString(warning.titleResId);
            String description = getString(warning.descriptionResId);
            // The warning is passed with its row as a tag. onWarningActionClicked expects to find
            // it as the clicked view's tag.
            recyclerView.addItem(VerificationErrorBinder.createItemWithTag(warning.iconResId, title, description, warning, actionClickListener));
        }
    }

    void onWarningActionClicked(View view) {
        Object tag = view.getTag();
        // Views without a tag are ignored. Any tag other than a VerificationWarning would fail the
        // cast, so only such tags belong on views using this listener.
        if (tag == null) {
            return;
        }

        VerificationWarning warning = (VerificationWarning) tag;
        // Other failure kinds match no case and cause no action.
        switch (warning.failure) {
            case LOCATION_DISABLED:
                checkLocationSettings();
                break;
            case SPOTIFY_PREMIUM_REQUIRED:
                SpotifyManager.getInstance().openSignupPage(this, false);
                break;
        }
    }

    private void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result = buildLocationSettingsRequest();
        // The check runs asynchronously; its result comes back through the callback to
        // onLocationSettingsResult.
        result.setResultCallback(LocationConnectionCallback.create(this));
    }

    private PendingResult<LocationSettingsResult> buildLocationSettingsRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // With PRIORITY_HIGH_ACCURACY, the check requires the settings that high-accuracy location
        // needs.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
        settingsBuilder.addLocationRequest(locationRequest);

        GoogleApiClient client = GoogleApiManager.getInstance().getClient();
        // Uses the shared client from GoogleApiManager.
        return LocationServices.SettingsApi.checkLocationSettings(client, settingsBuilder.build());
    }

    // Called from the connectionCallback
    void onLocationSettingsResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        switch (status.getStatusCode()) {
            // Only RESOLUTION_REQUIRED is handled; any other status code leaves the dialog as it
            // is. The resolution result comes back to onActivityResult with
            // REQUEST_LOCATION_SETTINGS. If the intent cannot be sent, nothing happens.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The user still needs to enable more settings
                try {
                    // Opens a dialog where the user can change things
                    status.startResolutionForResult(this, REQUEST_LOCATION_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // Ignored
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including cancelling the resolution dialog, leaves the screen
        // unchanged.
        if (requestCode == REQUEST_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK) {
            onLocationEnabled();
        }
    }

    private void onLocationEnabled() {
        Intent intent = getIntent();
        // Reads the same source as addItems, so the indices used here match the row order built
        // there.
        ArrayList<VerificationWarning> warnings = intent.getParcelableArrayListExtra(EXTRA_WARNINGS);
        if (warnings == null) {
            warnings = VerificationController.getInstance().getWarnings();
        }

        // The location warning is the only one
        if (warnings.size() == 1 && warnings.get(0).failure == VerificationFailure.LOCATION_DISABLED) {
            // Example: [LOCATION_DISABLED] alone finishes with result code 10. [LOCATION_DISABLED,
            // SPOTIFY_PREMIUM_REQUIRED] keeps the screen open and removes only the location row.
            setResult(RESULT_OK_LOCATION_ENABLED);

            finish();
            overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
        } else {
            removeLocationWarning(warnings);
        }
    }

    private void removeLocationWarning(ArrayList<VerificationWarning> warnings) {
        // Stops at the first location warning. Its row index is the list index plus 2; for
        // example, the warning at i = 1 is removed from row 3. The warnings list itself is not
        // changed.
        for (int i = 0; i < warnings.size(); i++) {
            VerificationWarning warning = warnings.get(i);
            if (warning.failure == VerificationFailure.LOCATION_DISABLED) {
                // Account for extra items
                int index = i + 2;
                recyclerView.removeItemAt(index);
                // Tells the adapter about the removal at the same index that removeItemAt used.
                recyclerView.getAdapter().notifyItemRemoved(index);
                break;
            }
        }
    }

}
