package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationClickListenerService;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.google.android.gms.maps.model.LatLng;
import com.uber.sdk.android.core.auth.AccessTokenManager;
import com.uber.sdk.core.auth.AccessToken;
import com.uber.sdk.core.auth.Scope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notifications of agent actions and the taps on their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static final LatLng HOME = new LatLng(37.7749, -122.4194);
    private static final LatLng WORK = new LatLng(37.7897, -122.3972);

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void estimateNotificationHasTitleTextAndActionsAndItsDismissActionIsHandled() {
        signedIntoUberAtHome();
        AgentEditor editor = AgentEditor.open();
        editor.type("estimate an Uber ride from Home to Work");
        editor.save();
        AgentEditor.await(() -> sharedSlot() != null);

        Notification estimate = sharedSlot();
        assertEquals(app.getString(R.string.uber_estimate_notification_title), text(estimate.contentView, R.id.TextView_title));
        assertTrue(text(estimate.contentView, R.id.TextView_description).matches("\\$\\d+-\\d+, pickup in \\d+ minutes?"));
        assertEquals("Request", text(estimate.bigContentView, R.id.TextView_positiveOption));
        assertEquals("Cancel", text(estimate.bigContentView, R.id.TextView_negativeOption));

        tap(estimate.bigContentView, R.id.TextView_negativeOption);
        assertNull(sharedSlot());
    }

    @Test
    public void remindersEachKeepTheirOwnNotification() {
        AgentEditor editor = AgentEditor.open();
        editor.type("remind me to \"Water the plants\"");
        editor.save();
        editor.type("remind me to \"Call Anna\"");
        editor.save();

        List<String> texts = new ArrayList<>();
        for (Notification reminder : notifications().getAllNotifications()) {
            assertEquals(app.getString(R.string.action_reminder_notification_title),
                    reminder.extras.getString(Notification.EXTRA_TITLE));
            texts.add(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        assertEquals(Arrays.asList("\"Water the plants\"", "\"Call Anna\""), texts);
    }

    /** The notification with buttons the app shows in its one shared slot. */
    private Notification sharedSlot() {
        return notifications().getNotification(1);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String text(RemoteViews views, int id) {
        return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    /** Taps a button of a notification; the system starts the service its intent names. */
    private void tap(RemoteViews views, int id) {
        views.apply(app, new FrameLayout(app)).findViewById(id).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(NotificationClickListenerService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(NotificationClickListenerService.class, intent).create().startCommand(0, 1);
        Device.idle();
    }

    /** The user is signed into the Uber app, at home in San Francisco, with Home and Work set. */
    private void signedIntoUberAtHome() {
        Device.installApp("com.ubercab", "Uber");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HOME.latitude);
        here.setLongitude(HOME.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        new AccessTokenManager(app).setAccessToken(new AccessToken(2592000L, Scope.parseScopes("request"), "uber-token", null, "Bearer"));
        PreferenceStore.getInstance().homeLocation.setValue(HOME);
        PreferenceStore.getInstance().workLocation.setValue(WORK);
    }
}
