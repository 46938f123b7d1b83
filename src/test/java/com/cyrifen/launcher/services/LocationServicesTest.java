/*
 * Tests how an agent gets a place and how its geofence behaves, driven through the shared User
 * helper and Robolectric shadows. Each test types a command with the placeholder "a place", taps
 * it, grants the requested permissions and picks a chooser row, and place() fakes the place
 * picker's answer. Saving the agent should then register a geofence, which geofenceAt or
 * hasGeofenceAt find by exact coordinates. transition() plays a geofence event through the
 * registered PendingIntent and the transition service, and setUp turns location on before every
 * test.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.View;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.services.geofencing.GeofenceTransitionIntentService;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.trigger.LocationTrigger;
import com.cyrifen.launcher.trigger.Trigger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Places for agents: the place picker and the saved Home and Work, and the geofences of location
 * agents with their transitions.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServicesTest {

    /**
     * Request code of the place picker, matched by user.started and user.findStarted.
     */
    private static final int PLACE_PICKER = 1002;
    /**
     * Positions of the rows in the place chooser: pick a new place, then the saved Home and Work.
     */
    private static final int CHOOSE_ROW = 0;
    private static final int HOME_ROW = 1;
    private static final int WORK_ROW = 2;

    private Application app;
    private User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both GPS and network providers start enabled; tests that need location off call
        // setLocationOn(false) themselves.
        setLocationOn(true);
    }

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void pickedPlaceBecomesAGeofenceThatDwellFulfilsAndExitUnfulfils() throws Exception {
        // Wi-Fi starts off so the final check can show the action never ran.
        wifi().setWifiEnabled(false);
        user = User.start().openAgents();
        user.type("at 11:30 pm when I arrive at a place turn on Wi-Fi");
        user.tapToken("a place");
        user.grantRequestedPermissions();
        user.tapChooserRow(0);
        user.answer(user.started(PLACE_PICKER), Activity.RESULT_OK,
                place("Central Station", "1 Station Square", 52.379, 4.9));
        // The picked place's name replaces the placeholder token in the command.
        assertEquals("at 11:30 pm when I arrive at Central Station turn on Wi-Fi", user.command());

        user.save();
        // geofenceAt fails the test if saving added no geofence at the picked coordinates.
        Geofence geofence = geofenceAt(52.379, 4.9);
        Trigger trigger = locationTrigger();

        // A dwell fulfils the location trigger and an exit unfulfils it again, each after the
        // transition service has handled the event.
        transition(geofence, Geofence.GEOFENCE_TRANSITION_DWELL);
        assertEquals(Trigger.TriggerState.FULFILLED, trigger.getState());
        transition(geofence, Geofence.GEOFENCE_TRANSITION_EXIT);
        assertEquals(Trigger.TriggerState.UNFULFILLED, trigger.getState());
        // The agent also waits for its time, so nothing ran.
        assertFalse(wifi().isWifiEnabled());
    }

    @Test
    public void homeAndWorkAreSavedAndReadBack() {
        user = User.start().openAgents();
        user.type("when I arrive at a place turn on Wi-Fi");
        user.tapToken("a place");
        user.grantRequestedPermissions();
        user.tapChooserRow(HOME_ROW);
        user.answer(user.started(PLACE_PICKER), Activity.RESULT_OK,
                place("My flat", "12 Canal Street", 52.37, 4.89));
        // Picking through the Home row names the place Home in the command rather than by its
        // picker name.
        assertEquals("when I arrive at Home turn on Wi-Fi", user.command());

        user.tapToken("Home");
        // The chooser, reopened from the Home token, shows the saved address as the Home row's
        // subtitle.
        assertEquals("12 Canal Street", user.chooserRowSubtitle(HOME_ROW));
        user.tapChooserRow(WORK_ROW);
        user.answer(user.started(PLACE_PICKER), Activity.RESULT_OK,
                place("Office", "1 Dam Square", 52.373, 4.893));
        assertEquals("when I arrive at Work turn on Wi-Fi", user.command());

        // Once saved, Home applies without the place picker.
        user.tapToken("Work");
        assertEquals("1 Dam Square", user.chooserRowSubtitle(WORK_ROW));
        user.tapChooserRow(HOME_ROW);
        // No picker was started for this tap, since Home already has a saved place.
        assertNull(user.findStarted(PLACE_PICKER));
        assertEquals("when I arrive at Home turn on Wi-Fi", user.command());

        user.save();
        // The saved agent points at Home, so its geofence must sit at Home's coordinates, not
        // Work's.
        geofenceAt(52.37, 4.89);
    }

    @Test
    public void withLocationOffChoosingAPlaceShowsAMessageInsteadOfThePlacePicker() {
        user = User.start().openAgents();
        user.type("when I arrive at a place turn on Wi-Fi");
        user.tapToken("a place");
        user.grantRequestedPermissions();
        // Location is turned off after the placeholder tap, just before the row is chosen, so the
        // location check happens at the row tap.
        setLocationOn(false);
        user.tapChooserRow(CHOOSE_ROW);

        // Instead of the picker, a toast with the location error appears.
        assertEquals(app.getString(R.string.error_agent_location), ShadowToast.getTextOfLatestToast());
        assertNull(user.findStarted(PLACE_PICKER));
    }

    @Test
    public void cancelledPlacePickerKeepsThePlaceholderAndShowsTheChoicesAgain() {
        user = User.start().openAgents();
        user.type("when I arrive at a place turn on Wi-Fi");
        user.tapToken("a place");
        user.grantRequestedPermissions();
        user.tapChooserRow(CHOOSE_ROW);
        // A cancelled picker returns no data, hence the null result intent.
        user.answer(user.started(PLACE_PICKER), Activity.RESULT_CANCELED, null);

        assertEquals("when I arrive at a place turn on Wi-Fi", user.command());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // The chooser is back to its list of actions, not its loading state.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.RecyclerView_actions).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.TextView_loading).getVisibility());
    }

    @Test
    public void geofenceOfAnAgentSavedWhileLocationIsOffIsAddedOnceLocationIsBack() {
        user = User.start().openAgents();
        user.type("when I arrive at a place turn on Wi-Fi");
        user.tapToken("a place");
        user.grantRequestedPermissions();
        user.tapChooserRow(CHOOSE_ROW);
        user.answer(user.started(PLACE_PICKER), Activity.RESULT_OK,
                place("Harbour", "3 Quay Side", 51.9, 4.48));
        setLocationOn(false);
        // Saving with location off goes through saveDespiteWarning, and no geofence is added yet.
        user.saveDespiteWarning();
        assertFalse(hasGeofenceAt(51.9, 4.48));

        // The system tells of the provider change with PROVIDERS_CHANGED.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is re-enabled, and the test expects that alone to get the geofence added once
        // things settle.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        user.settle();
        assertTrue(hasGeofenceAt(51.9, 4.48));
    }

    // region helpers

    private void setLocationOn(boolean on) {
        // Both providers are switched together so that no provider stays on when location should
        // be off.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The result the place picker gives for a place. */
    static Intent place(String name, String address, double latitude, double longitude) {
        // Latitude and longitude go in as double extras, so the geofence lookups below can compare
        // them with ==.
        return new Intent()
                .putExtra(PlacePicker.EXTRA_PLACE_NAME, name)
                .putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, latitude)
                .putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, longitude);
    }

    private static boolean hasGeofenceAt(double latitude, double longitude) {
        for (Geofence geofence : LocationServices.GeofencingApi.getGeofences()) {
            // Exact == comparison: the geofence must hold the very doubles passed to place(), with
            // no rounding.
            if (geofence.getLatitude() == latitude && geofence.getLongitude() == longitude) {
                return true;
            }
        }
        return false;
    }

    private static Geofence geofenceAt(double latitude, double longitude) {
        for (Geofence geofence : LocationServices.GeofencingApi.getGeofences()) {
            if (geofence.getLatitude() == latitude && geofence.getLongitude() == longitude) {
                return geofence;
            }
        }
        // On failure the message lists every registered geofence, so it shows what was added
        // instead.
        throw new AssertionError("no geofence at " + latitude + "," + longitude + " in "
                + LocationServices.GeofencingApi.getGeofences());
    }

    private static Trigger locationTrigger() {
        // Takes the first saved agent and its first action; only the first test uses this, and it
        // saves a single agent.
        Agent agent = Device.agents().get(0);
        // Returns the first LocationTrigger among the action's triggers; other kinds of trigger
        // are skipped.
        for (Trigger trigger : agent.getActions().get(0).getTriggers()) {
            if (trigger instanceof LocationTrigger) {
                return trigger;
            }
        }
        throw new AssertionError("no location trigger in " + agent.getCommand());
    }

    /** Play services sends a transition to the PendingIntent the geofence was added with. */
    private void transition(Geofence geofence, int transition) throws Exception {
        // The event carries the transition type and the geofence's request id, the extras
        // GeofencingEvent reads.
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new String[]{geofence.getRequestId()});
        // The PendingIntent stored under the request id is sent with the event as fill-in intent,
        // which should start a service.
        LocationServices.GeofencingApi.getPendingIntent(geofence.getRequestId()).send(app, 0, event);
        // Robolectric only records the service start; getNextStartedService takes that intent so
        // it can be run by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Builds the transition service around the recorded intent and runs handleIntent
        // synchronously, then the user helper settles so the trigger state is updated before the
        // caller checks it.
        Robolectric.buildIntentService(GeofenceTransitionIntentService.class, started).create().handleIntent();
        user.settle();
    }

    // endregion
}
