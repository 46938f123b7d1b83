/*
 * Runs the Uber agents end to end on a device placed at HOME, with location switched on and
 * granted. A test either logs in through the launcher's login request (10003) or stores a token
 * beforehand with loggedIn. It then types a command on the Agents page, verifies the agent and
 * drives it through its notifications, reading back ride requests from Device.uber. Device.uber
 * keeps its surge and error settings across tests, so tearDown resets them whenever a User was
 * started. The template test checks the resource arrays with CommandResolver alone, without a
 * User.
 */
package com.cyrifen.launcher.uber;

import static com.cyrifen.launcher.User.activeNotification;
import static com.cyrifen.launcher.User.findText;
import static com.cyrifen.launcher.User.tap;
import static com.cyrifen.launcher.User.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.actions.Action;
import com.cyrifen.launcher.actions.UberEstimateAction;
import com.cyrifen.launcher.actions.UberRequestAction;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenBuffer;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.UberProductPayload;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.task.CommandResolver;
import com.cyrifen.launcher.services.uber.surgeprice.SurgePriceActivity;
import com.cyrifen.launcher.services.verification.VerificationErrorActivity;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.stubs.uber.UberRidesServer;
import com.google.android.gms.maps.model.LatLng;
import com.uber.sdk.android.core.auth.AccessTokenManager;
import com.uber.sdk.android.core.auth.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Uber jobs, from the Agents page of the launcher against the rides server stand-in: signing
 * in, choosing a product, the estimate and request agents with their notifications, surge and
 * errors. The user is in San Francisco, with Home and Work set there.
 */
@RunWith(RobolectricTestRunner.class)
public class UberJobsTest {

    /**
     * HOME is also the last known GPS location set in setUp, so ride requests start at these
     * coordinates.
     */
    private static final LatLng HOME = new LatLng(37.7749, -122.4194);
    private static final LatLng WORK = new LatLng(37.7897, -122.3972);

    private User user;
    private Application app;

    @Before
    public void setUp() {
        // Location is granted and GPS is switched on before start. A test that needs otherwise
        // undoes this before starting a User.
        app = RuntimeEnvironment.getApplication();
        Device.installApp("com.ubercab", "Uber");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HOME.latitude);
        here.setLongitude(HOME.longitude);
        here.setTime(System.currentTimeMillis());
        // The last known GPS location sits at HOME, so the current place and Home coincide.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Home and Work are saved so that commands naming them resolve to these coordinates.
        PreferenceStore.getInstance().homeLocation.setValue(HOME);
        PreferenceStore.getInstance().workLocation.setValue(WORK);
    }

    @After
    public void tearDown() {
        // Only tests that started a User change the server's surge or error. The template test
        // starts none and skips this.
        if (user != null) {
            user.close();
            Device.uber.setSurge(1f);
            Device.uber.clearError();
        }
    }

    @Test
    public void aLoggedOutAgentAsksToLogInAndTheLoginStoresTheToken() {
        user = User.start().openAgents();
        user.type("request an Uber from Home to Work");
        // Tapping done on a complete command while logged out asks for a login first, through
        // request 10003 to an authorize URL.
        user.tap(R.id.ActionItemIconTitleView_done);

        ShadowActivity.IntentForResult login = user.started(10003);
        assertTrue(login.intent.getDataString().contains("oauth/v2/authorize"));
        // logIn answers with the access token, which AccessTokenManager then holds, and
        // verification then goes on to succeed.
        logIn(login);

        assertEquals("uber-token", new AccessTokenManager(app).getAccessToken().getToken());
        assertTrue(UberManager.getInstance().isLoggedIn());
        ShadowActivity.IntentForResult verification = user.started(User.VERIFICATION);
        assertEquals(VerificationSuccessActivity.class.getName(), verification.intent.getComponent().getClassName());
    }

    @Test
    public void theProductChooserListsTheProductsNearTheCurrentPlaceAndTheChoiceBecomesAProductToken() {
        user = User.start().openAgents();
        // Besides Home and Work, the command carries a ride type placeholder, which opens the
        // chooser.
        user.type("request an Uber from Home to Work with a ride type");
        user.tapToken("a ride type");
        logIn(user.started(10003));

        ShadowActivity.IntentForResult chooserStarted = user.started(10011);
        Activity chooser = user.open(chooserStarted).get();
        RecyclerView products = (RecyclerView) chooser.findViewById(R.id.BinderRecyclerView_productsList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < products.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) products.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.TextView_uberProductTitle)).getText().toString());
        }
        // The list starts with a first-available row, followed by the products the server reports
        // near the current place.
        assertEquals(Arrays.asList(string(R.string.uber_first_available_actual),
                "uberX", "uberXL", "UberBLACK", "uberPOOL"), titles);

        // Row 2 is uberXL, whose token shows that name and carries the product id.
        products.findViewHolderForAdapterPosition(2).itemView.performClick();
        user.answer(chooserStarted, chooser);

        Token product = token(TokenType.UBER_PRODUCT);
        assertEquals("uberXL", product.getText());
        assertEquals("1e0ce2df-4a1e-4333-86dd-dc0c67aaabe1",
                ((UberProductPayload) product.getValue().getPayload()).getId());
    }

    @Test
    public void turningLocationOnForTheRideTypeChooserStillAsksForTheLocationPermission() {
        // Undoes setUp: the permissions are denied and both providers are off.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        user = User.start().openAgents();
        user.type("request an Uber from Home to Work with a ride type");
        user.tapToken("a ride type");

        // The launcher first asks to turn location on (request 10017). GPS is switched on before
        // answering OK, which is what turning it on would leave behind.
        ShadowActivity.IntentForResult locationCheck = user.started(10017);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        user.answer(locationCheck, Activity.RESULT_OK, null);
        // Even with location on, the permission request still follows, and granting it leads on to
        // the login and then the chooser (10011).
        user.grantRequestedPermissions();
        logIn(user.started(10003));
        assertNotNull(user.started(10011));
    }

    @Test
    public void anEstimateAgentPostsTheFareRangeOfTheTrip() {
        // A token stored up front means verification needs no login.
        loggedIn();
        user = User.start().openAgents();
        user.type("estimate an Uber ride from Home to Work");
        user.tapDoneAndVerify();

        user.await(() -> activeNotification() != null);
        Notification estimate = activeNotification();
        assertEquals(string(R.string.uber_estimate_notification_title), text(estimate.contentView, R.id.TextView_title));
        // The description is checked by its shape: a dollar range followed by the pickup time,
        // with the low bound below the high one.
        Matcher fare = Pattern.compile("\\$(\\d+)-(\\d+), pickup in 2 minutes")
                .matcher(text(estimate.contentView, R.id.TextView_description));
        assertTrue(text(estimate.contentView, R.id.TextView_description), fare.matches());
        assertTrue(Integer.parseInt(fare.group(1)) < Integer.parseInt(fare.group(2)));
        // Request and Cancel appear only in the expanded view.
        assertEquals("Request", text(estimate.bigContentView, R.id.TextView_positiveOption));
        assertEquals("Cancel", text(estimate.bigContentView, R.id.TextView_negativeOption));

        // Cancel removes the estimate notification.
        tap(estimate.bigContentView, R.id.TextView_negativeOption);
        assertNull(activeNotification());
    }

    @Test
    public void aRequestAgentRequestsTheRideAndPostsItsStatus() {
        // createRequestAgent leaves the booking notification showing before any ride is requested.
        Notification booking = createRequestAgent();
        assertEquals(string(R.string.uber_ride_request_notification_title), text(booking.contentView, R.id.TextView_title));
        // The count taken before the tap shows which request is new.
        int before = Device.uber.getRideRequests().size();

        tap(booking.contentView, R.id.ImageView_positiveButton);

        // Waits for both the new request and a notification after it, because the ride request and
        // the status notification finish on their own.
        user.await(() -> Device.uber.getRideRequests().size() > before && activeNotification() != null);
        Map<String, Object> ride = last(Device.uber.getRideRequests());
        // The request starts at HOME and ends at WORK, compared within 1e-4 degrees.
        assertEquals(HOME.latitude, (Double) ride.get("start_latitude"), 1e-4);
        assertEquals(WORK.longitude, (Double) ride.get("end_longitude"), 1e-4);
        assertEquals(string(R.string.uber_ride_request_success_notification_title),
                text(activeNotification().contentView, R.id.TextView_title));
    }

    @Test
    public void aSurgeReplyOpensTheSurgePageWhoseConfirmationRequestsTheRideAgain() throws IOException {
        Notification booking = createRequestAgent();
        // Surge is set after the booking notification appears, so only the ride request itself
        // gets the surge reply.
        Device.uber.setSurge(1.8f);

        tap(booking.contentView, R.id.ImageView_positiveButton);
        user.await(() -> activeNotification() != null);
        Notification surge = activeNotification();
        assertEquals(string(R.string.uber_ride_request_error_title_surge), text(surge.contentView, R.id.TextView_title));

        tap(surge.contentView, R.id.ImageView_positiveButton);
        // The surge notification's positive button starts SurgePriceActivity, and its intent is
        // read here to build the page.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SurgePriceActivity.class.getName(), page.getComponent().getClassName());
        // The page's progress spinner turns forever: frames only run as the clock moves.
        ShadowChoreographer.setPaused(true);
        Activity surgePage = Robolectric.buildActivity(SurgePriceActivity.class, page).setup().get();
        WebView web = (WebView) surgePage.findViewById(R.id.WebView_surge);
        // The web view's last URL is the surge page, and acceptLink takes the link from it that a
        // user would tap.
        String accept = acceptLink(shadowOf(web).getLastLoadedUrl());
        // Handing that link to the web view client is how the page learns of the acceptance. It
        // then finishes and requests the ride again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, accept);

        assertTrue(surgePage.isFinishing());
        user.await(() -> activeNotification() != null);
        assertEquals(string(R.string.uber_ride_request_success_notification_title),
                text(activeNotification().contentView, R.id.TextView_title));
        // The repeated request carries the surge confirmation id taken from the accept link's
        // query.
        String confirmation = Uri.parse(accept).getQueryParameter("surge_confirmation_id");
        assertEquals(confirmation, last(Device.uber.getRideRequests()).get("surge_confirmation_id"));
    }

    @Test
    public void anApiErrorPostsItsNotificationWhoseRetryRequestsTheRideAgain() {
        Notification booking = createRequestAgent();
        // The next ride request gets a 409 with the no-drivers code.
        Device.uber.setError(409, UberRidesServer.NO_DRIVERS_AVAILABLE);

        tap(booking.contentView, R.id.ImageView_positiveButton);
        user.await(() -> activeNotification() != null);
        Notification noDrivers = activeNotification();
        assertEquals(string(R.string.uber_ride_request_error_title_no_drivers_available),
                text(noDrivers.contentView, R.id.TextView_title));
        // The error is cleared before the retry so that it can succeed, and the count taken here
        // must grow by exactly one.
        Device.uber.clearError();
        int before = Device.uber.getRideRequests().size();

        tap(noDrivers.contentView, R.id.ImageView_positiveButton);

        user.await(() -> activeNotification() != null);
        assertEquals(string(R.string.uber_ride_request_success_notification_title),
                text(activeNotification().contentView, R.id.TextView_title));
        assertEquals(before + 1, Device.uber.getRideRequests().size());
        assertEquals(HOME.latitude, (Double) last(Device.uber.getRideRequests()).get("start_latitude"), 1e-4);
    }

    // region Rules

    @Test
    public void anExpiredFareOffersANewEstimateToRequestFrom() {
        Notification booking = createRequestAgent();
        // The next ride request gets a 409 with the fare-expired code.
        Device.uber.setError(409, UberRidesServer.FARE_EXPIRED);

        tap(booking.contentView, R.id.ImageView_positiveButton);
        user.await(() -> activeNotification() != null);
        Notification expired = activeNotification();
        assertEquals(string(R.string.uber_ride_request_error_title_fare_expired), text(expired.contentView, R.id.TextView_title));

        // The positive button fetches a new estimate and posts the booking notification again,
        // from which the ride can be requested.
        tap(expired.contentView, R.id.ImageView_positiveButton);

        user.await(() -> activeNotification() != null);
        assertEquals(string(R.string.uber_ride_request_notification_title),
                text(activeNotification().contentView, R.id.TextView_title));
    }

    @Test
    public void aCancelledLoginFailsTheAgentsVerification() {
        user = User.start().openAgents();
        user.type("request an Uber from Home to Work");
        user.tap(R.id.ActionItemIconTitleView_done);

        // A cancelled login still ends in verification, this time on the error page naming the
        // failed login.
        user.answer(user.started(10003), Activity.RESULT_CANCELED, null);

        ShadowActivity.IntentForResult verification = user.started(User.VERIFICATION);
        assertEquals(VerificationErrorActivity.class.getName(), verification.intent.getComponent().getClassName());
        Activity errors = user.open(verification).get();
        assertNotNull(findText(errors.getWindow().getDecorView(), string(R.string.uber_authentication_failed)));
        assertFalse(UberManager.getInstance().isLoggedIn());
    }

    @Test
    public void anAgentForATripNoCityServesFailsVerification() {
        loggedIn();
        // Home and Work move to coordinates the server does not serve, so verification fails even
        // with a stored token.
        PreferenceStore.getInstance().homeLocation.setValue(new LatLng(-33.86, 151.21));
        PreferenceStore.getInstance().workLocation.setValue(new LatLng(-33.87, 151.20));
        user = User.start().openAgents();
        user.type("request an Uber from Home to Work");

        ShadowActivity.IntentForResult verification = user.tapDoneAndVerify();

        assertEquals(VerificationErrorActivity.class.getName(), verification.intent.getComponent().getClassName());
        Activity errors = user.open(verification).get();
        assertNotNull(findText(errors.getWindow().getDecorView(), string(R.string.verification_error_uber_not_available)));
    }

    @Test
    public void everyUberTemplateTakesAStartAndAnEndPlaceSoItsAgentCanBeComplete() {
        // Template texts, titles and descriptions are parallel arrays and must have the same
        // length.
        String[] actuals = app.getResources().getStringArray(R.array.uber_template_actuals);
        assertEquals(actuals.length, app.getResources().getStringArray(R.array.uber_template_titles).length);
        assertEquals(actuals.length, app.getResources().getStringArray(R.array.uber_template_descriptions).length);
        for (String template : actuals) {
            // The user picks Home for the first place and Work for the second.
            TokenBuffer command = new TokenBuffer();
            // Replacing the first "a place" twice fills in the start and then the end, as picking
            // Home and then Work would.
            command.setText(template.replaceFirst("a place", "Home").replaceFirst("a place", "Work"));
            List<Action> actions = new CommandResolver().resolve(command.getList()).getActions();
            // The template text is the assertion message, so a failure names the template.
            assertEquals(template, 1, actions.size());
            assertTrue(template, actions.get(0) instanceof UberRequestAction || actions.get(0) instanceof UberEstimateAction);
            assertTrue(template, actions.get(0).isComplete());
        }
    }

    // endregion

    // region Steps

    /** The user logged in to Uber earlier. */
    private void loggedIn() {
        // Stores a token directly, skipping the login activity.
        new LoginManagerResult().store();
    }

    private void logIn(ShadowActivity.IntentForResult login) {
        // Answers a started login with the OK result that a successful Uber login returns.
        user.answer(login, Activity.RESULT_OK, new LoginManagerResult().intent());
    }

    /** A request agent run once: it shows the booking notification with the trip's fare. */
    private Notification createRequestAgent() {
        // Logged in beforehand, so done goes straight to verification, and the agent's first run
        // posts the booking notification.
        loggedIn();
        user = User.start().openAgents();
        user.type("request an Uber from Home to Work");
        user.tapDoneAndVerify();
        user.await(() -> activeNotification() != null);
        return activeNotification();
    }

    /**
     * Returns the first draft token of the resolved type, and throws with the full token list when
     * none matches.
     */
    private Token token(TokenType type) {
        for (Token token : user.draftTokens()) {
            if (token.getResolvedType() == type) {
                return token;
            }
        }
        throw new AssertionError("no " + type + " token in " + user.draftTokens());
    }

    /** Reads the surge page as the web view shows it and returns its accept link. */
    private static String acceptLink(String pageUrl) throws IOException {
        // Fetches the page from its URL directly and closes the stream afterwards. The "\A"
        // delimiter makes Scanner read the whole stream as one token.
        try (InputStream in = new URL(pageUrl).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // The first href in the page is taken as the accept link. If there is none, the test
            // fails and shows the page.
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
            assertTrue(html, link.find());
            return link.group(1);
        }
    }

    /**
     * Fails the test on an empty list instead of throwing IndexOutOfBoundsException.
     */
    private static <T> T last(List<T> list) {
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** What the Uber login answers when the user allows the launcher. */
    private final class LoginManagerResult {
        /**
         * Holds the extras LoginManager reads from a successful login: the token, its lifetime,
         * the request scope and the bearer type.
         */
        Intent intent() {
            return new Intent()
                    .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "uber-token")
                    .putExtra(LoginManager.EXTRA_EXPIRES_IN, 2592000L)
                    .putExtra(LoginManager.EXTRA_SCOPE, "request")
                    .putExtra(LoginManager.EXTRA_TOKEN_TYPE, "Bearer");
        }

        /**
         * Builds the same token from intent()'s values and stores it as a finished login would. It
         * reads the test's app, so the class is an inner class.
         */
        void store() {
            Intent result = intent();
            new AccessTokenManager(app).setAccessToken(new com.uber.sdk.core.auth.AccessToken(
                    result.getLongExtra(LoginManager.EXTRA_EXPIRES_IN, 0L),
                    com.uber.sdk.core.auth.Scope.parseScopes("request"), "uber-token", null, "Bearer"));
        }
    }

    // endregion
}
