package com.cyrifen.launcher.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.services.weather.WeatherConditionChooserDialogActivity;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.CommandResolver;
import com.cyrifen.launcher.trigger.Trigger;
import com.cyrifen.launcher.trigger.WeatherConditionTrigger;
import com.google.android.gms.gcm.GcmNetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private User user;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        user.close();
        Device.weather.setCondition("London", 803);
    }

    @Test
    public void weatherActionShowsTheWeatherAtTheLastKnownLocation() {
        locateAt(40.42, -3.70);
        openAgents();

        user.saveAndGoHome("right now get the weather");

        assertEquals(Collections.singletonList("Weather in Madrid: \"clear sky\"\nTemperature: 24°C\n"
                + "Humidity: 35%\nPressure: 1016 hPa\n"), User.notifications());
    }

    @Test
    public void rainAgentRunsItsActionOnceTheScheduledCheckFindsRain() {
        locateAt(51.51, -0.13);
        openAgents();
        int requests = Device.weather.getRequestCount();

        user.saveAndGoHome("when it is raining remind me \"Take an umbrella\"");
        runScheduledChecks();

        assertEquals(requests + 1, Device.weather.getRequestCount());
        assertEquals(Collections.emptyList(), User.notifications());

        Device.weather.setCondition("London", 501);
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        runScheduledChecks();
        assertEquals(requests + 1, Device.weather.getRequestCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        runScheduledChecks();
        assertEquals(requests + 2, Device.weather.getRequestCount());
        assertEquals(Collections.singletonList("Reminder: \"Take an umbrella\""), User.notifications());
    }

    @Test
    public void chooserChoiceBecomesAWeatherConditionToken() {
        locateAt(51.51, -0.13);
        openAgents();
        user.type("when a weather condition remind me \"Take an umbrella\"");

        user.tapToken("a weather condition");
        WeatherConditionChooserDialogActivity chooser = user.screen(WeatherConditionChooserDialogActivity.class);
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.BinderRecyclerView_conditionsList);
        List<String> titles = Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.weather_conditions_titles));
        assertEquals(titles.size(), list.getAdapter().getItemCount());
        RecyclerView.ViewHolder rain = list.findViewHolderForAdapterPosition(titles.indexOf("Rain"));
        assertEquals("Rain", ((TextView) rain.itemView.findViewById(R.id.TextView_conditionTitle)).getText().toString());
        rain.itemView.performClick();
        user.settle();

        assertEquals("when raining remind me \"Take an umbrella\"", user.command().trim());
        assertTrue(user.tokens().contains("raining"));
        assertEquals("RAINING", conditionOf(user.command()));
    }

    @Test
    public void unreachableServerIsReportedInsteadOfTheWeather() throws IOException {
        locateAt(51.51, -0.13);
        openAgents();
        Device.weather.stop();
        try {
            user.saveAndGoHome("right now get the weather");
        } finally {
            Device.weather.start();
        }

        assertEquals(Collections.singletonList("No weather: The weather could not be loaded. Try again later."),
                User.notifications());
    }

    @Test
    public void conditionSynonymsAreTokenizedAsTheirCondition() {
        openAgents();

        user.type("when it's pouring remind me \"Umbrella\"");
        assertTrue(user.tokens().contains("pouring"));
        assertEquals("RAINING", conditionOf(user.command()));
        assertEquals("CLEAR", conditionOf("when it is sunny remind me \"Sunglasses\""));
        assertEquals("FOG", conditionOf("when it is foggy remind me \"Drive slowly\""));
        assertEquals("EXTREME", conditionOf("when there is extreme weather remind me \"Stay in\""));
    }

    @Test
    public void withoutALastKnownLocationTheActionSaysTheLocationIsUnknown() {
        openAgents();

        user.saveAndGoHome("right now get the weather");

        assertEquals(Collections.singletonList("Location unknown: Your location could not be found, so there is "
                + "no weather for it."), User.notifications());
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void locateAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the launcher, whose screens run themselves, and opens its Agents tab. */
    private void openAgents() {
        User.pauseFrames();
        user = User.start().screensRunThemselves();
        user.openAgents();
    }

    /** Waits for the checks due on the scheduler's thread and delivers their results. */
    private void runScheduledChecks() {
        shadowOf(GcmNetworkManager.getInstance(RuntimeEnvironment.getApplication()).getLooper()).idle();
        user.settle();
    }

    /** The weather condition the trigger of the sentence waits for. */
    private static String conditionOf(String sentence) {
        Agent agent = new Agent(-1L, sentence, Agent.AgentState.DRAFT, false);
        for (Trigger trigger : new CommandResolver().resolve(agent.getTokens().getActiveTokens()).getTriggers()) {
            if (trigger instanceof WeatherConditionTrigger) {
                String description = trigger.toString();
                return description.substring(description.indexOf("condition: ") + "condition: ".length());
            }
        }
        return null;
    }
}
