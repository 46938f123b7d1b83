/*
 * Drives the agent editor through the shared User helper to check the dialog shown when a ride
 * type is tapped in an Uber command and Uber is not installed. The dialog opens as an activity for
 * result and its title says Uber is not installed. Its action button opens the store page, and any
 * result back from the store finishes the dialog with RESULT_OK.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The dialog that asks the user to install an app an agent needs.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallDialogTest {

    /**
     * Request code that user.started matches to find the install check among the activities
     * started for result.
     */
    private static final int UBER_INSTALL_CHECK = 10015;

    private User user;

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void withoutUberARideTypeOpensTheInstallDialogWhoseButtonOpensTheStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions and an enabled GPS provider are set up before User.start, so the
        // editor starts with location available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        user = User.start().openAgents();
        user.type("at 7:30 pm request an Uber of a ride type");
        user.tapToken("a ride type");
        ShadowActivity.IntentForResult started = user.started(UBER_INSTALL_CHECK);
        Activity dialog = user.open(started).get();
        assertEquals(app.getString(R.string.uber_is_not_installed),
                ((TextView) dialog.findViewById(R.id.TextView_title)).getText().toString());

        dialog.findViewById(R.id.TextView_action).performClick();
        ShadowActivity.IntentForResult store = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        // The data string is also the failure message, so a wrong store link shows in full.
        assertTrue(store.intent.getDataString(), store.intent.getDataString().endsWith("details?id=com.ubercab"));

        // Even a cancelled store visit closes the dialog, and the dialog reports RESULT_OK to its
        // caller.
        shadowOf(dialog).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
