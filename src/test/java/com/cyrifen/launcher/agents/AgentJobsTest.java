/*
 * Robolectric tests drive the agents engine end to end: sentences are typed on the Agents tab
 * through User or put into Agent drafts, saved through AgentManager, and then the clock,
 * broadcasts or geofence transitions are pushed to fire the triggers. setUp turns on automatic
 * alarm scheduling before User.start opens the Agents tab, and tearDown closes that same user.
 * Each save or event is followed by Device.idle so that queued engine work has finished before the
 * assertions read agents, stored rows, SMS or notifications. The static helpers are
 * package-visible and take the manager as an argument instead of reading the test's fields.
 */
package com.cyrifen.launcher.agents;

import static com.cyrifen.launcher.User.lastSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.actions2.SmsAction;
import com.cyrifen.launcher.condition.SubstringToken;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.ExpiryCalculator;
import com.cyrifen.launcher.rules.payload.TimePayload;
import com.cyrifen.launcher.services.geofencing.GeofenceManager;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentDatabase;
import com.cyrifen.launcher.task.AgentManager;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.trigger.LocationTrigger;
import com.cyrifen.launcher.trigger.TimeTrigger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The jobs of the agents engine, from sentences saved on the launcher's Agents tab: sentences
 * become tokens, agents are stored and their triggers run their actions (verification's answers
 * to a save are tried in the screens tests).
 * The engine packages are instrumented so that their clock is Robolectric's, as the alarm
 * manager's is; the io scheduler of rx runs on the launcher's IO thread, which Device.idle drives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.cyrifen.launcher.task", "com.cyrifen.launcher.condition",
        "com.cyrifen.launcher.rules", "com.cyrifen.launcher.trigger"})
public class AgentJobsTest {

    // Used both as the SMS destination and as the text the PHONE_NUMBER token must hold.
    static final String NUMBER = "+44 20 7946 0958";

    private Application app;
    private User user;
    private AgentManager agents;

    @Before
    public void setUp() {
        // With auto-scheduling, an alarm the engine sets runs once the looper idles past its time,
        // which the time agent's SMS test depends on.
        ShadowAlarmManager.setAutoSchedule(true);
        app = RuntimeEnvironment.getApplication();
        user = User.start().openAgents();
        // The same singleton the screens save through, so agents saved on the tab and through this
        // field share one store.
        agents = AgentManager.getInstance();
    }

    @After
    public void tearDown() {
        user.close();
    }

    /**
     * Saves a new agent as the drawer makes it (an empty active agent), the editor types the
     * sentence and the verification screen reports it created.
     */
    static Agent saveNew(AgentManager agents, String sentence) {
        // The returned object is the one handed to the manager, so state the engine sets on it
        // during the save, such as DRAFT for an unrecognised sentence, is visible to the caller.
        Agent agent = draft(sentence);
        agents.setAgentForceDraft(agent, false);
        // The save completes on the IO thread, so without this the agent would not yet be stored
        // or tokenized.
        Device.idle();
        return agent;
    }

    /** Types the sentence on the Agents tab and taps Done; the success screen saves the agent. */
    private Agent saveOnAgentsTab(String sentence) {
        user.save(sentence);
        // Each test saves at most one agent on the tab, so the first listed agent is the one just
        // saved.
        return Device.agents().get(0);
    }

    static List<TokenType> types(List<Token> tokens) {
        List<TokenType> types = new ArrayList<>();
        for (Token token : tokens) {
            // Collects the resolved types in token order so a whole sentence can be checked
            // against one list.
            types.add(token.getResolvedType());
        }
        return types;
    }

    /** A new agent the editor holds before its first save. */
    static Agent draft(String sentence) {
        Agent agent = new Agent(-1L, "", Agent.AgentState.ACTIVE, false);
        agent.setCommand(sentence, true);
        return agent;
    }

    static void advanceClock(Duration duration) {
        // idleFor moves the main looper's clock forward and runs whatever comes due, then
        // Device.idle drains the work those callbacks queued on the IO thread.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Device.idle();
    }

    /** The first moment after now at the given clock time, as the user means "at 7:30 pm". */
    static long next(int hour, int minute) {
        long now = ShadowSystem.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves a day, so the result is strictly after now: at 20:00,
        // next(19, 30) gives tomorrow's 19:30, while at 18:00 it gives today's.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    @Test
    public void templateSentenceIsTokenizedIntoTriggerAndActionTokens() {
        User.phone(true);
        // The replacements below assume the first template contains the placeholders "a time" and
        // "a contact".
        String template = app.getResources().getStringArray(R.array.text_template_actuals)[0];
        Agent agent = saveOnAgentsTab(template.replace("a time", "7:30 pm").replace("a contact", NUMBER));

        List<Token> tokens = agent.getTokens().getActiveTokens();
        // Trigger token first, then the action, its message and its recipient, in sentence order.
        assertEquals(Arrays.asList(TokenType.TIME, TokenType.SEND_SMS, TokenType.MESSAGE,
                TokenType.PHONE_NUMBER), types(tokens));
        assertEquals("7:30 pm", tokens.get(0).getText());
        // The message comes from the template's own wording, not from anything this test typed.
        assertEquals("On my way", ((SubstringToken) tokens.get(2)).getLabel());
        assertEquals(NUMBER, tokens.get(3).getText());
        Task task = agent.getActions().get(0);
        assertTrue(task.getActions().get(0) instanceof SmsAction);
        assertTrue(task.getTriggers().get(0) instanceof TimeTrigger);

        // An unrecognised sentence yields no tokens and one task without actions, and the engine
        // turns the draft's ACTIVE state into DRAFT.
        Agent unknown = saveNew(agents, "see you later");
        assertTrue(unknown.getTokens().getActiveTokens().isEmpty());
        assertTrue(unknown.getActions().get(0).getActions().isEmpty());
        assertEquals(Agent.AgentState.DRAFT, unknown.getState());
    }

    @Test
    public void agentIsSavedReloadedEditedPausedAndDeleted() {
        Agent saved = saveOnAgentsTab("at 7:30 pm remind me \"Stretch\"");
        // A fresh AgentDatabase reads the stored rows directly and blocks on the first emission,
        // bypassing the manager's in-memory agents.
        List<Agent> stored = new AgentDatabase(app).observeItems().toBlocking().first();
        assertEquals(1, stored.size());
        assertEquals("at 7:30 pm remind me \"Stretch\"", stored.get(0).getCommand());
        assertEquals(Agent.AgentState.ACTIVE, stored.get(0).getState());

        // The copy keeps the row id, so the second save updates the same row instead of inserting
        // one, which the row id check below confirms.
        Agent edited = saved.copy();
        edited.setCommand("at 8:15 pm remind me \"Walk\"", false);
        agents.setAgentForceDraft(edited, false);
        agents.updateAgentPaused(edited, true);
        Device.idle();
        stored = new AgentDatabase(app).observeItems().toBlocking().first();
        assertEquals(1, stored.size());
        assertEquals("at 8:15 pm remind me \"Walk\"", stored.get(0).getCommand());
        assertEquals(Agent.AgentState.PAUSED, stored.get(0).getState());
        assertEquals(saved.getRowId(), stored.get(0).getRowId());

        agents.removeAgent(edited);
        Device.idle();
        assertTrue(new AgentDatabase(app).observeItems().toBlocking().first().isEmpty());
    }

    @Test
    public void timeAgentSendsItsSmsWhenTheClockReachesTheTime() {
        User.phone(true);
        Agent agent = saveOnAgentsTab("at 7:30 pm send the message \"On my way\" to " + NUMBER);
        long due = next(19, 30);

        // Moves to one minute before the due time: if 19:30 is 90 minutes away, this advances 89
        // minutes and no SMS may exist yet.
        advanceClock(Duration.ofMillis(due - ShadowSystem.currentTimeMillis() - 60_000));
        assertNull(lastSms());
        // Two more minutes cross the due time with one minute to spare.
        advanceClock(Duration.ofMinutes(2));

        assertEquals(NUMBER, lastSms().getDestinationAddress());
        assertEquals("On my way", String.join("", lastSms().getParts()));
        // A time agent runs once and then becomes INACTIVE.
        assertEquals(Agent.AgentState.INACTIVE, agent.getState());
    }

    @Test
    public void immediateAgentRunsAtOnce() {
        saveOnAgentsTab("right now remind me \"Stretch\"");
        advanceClock(Duration.ofMillis(200));

        assertEquals(Arrays.asList("Reminder: \"Stretch\""), User.notifications());
    }

    @Test
    public void wifiAgentRunsWhenTheWifiStateBroadcastMatches() {
        Agent agent = saveOnAgentsTab("when Wi-Fi turns off remind me \"Check the router\"");
        // In Android's WifiManager, state 3 is enabled and 1 is disabled, so only the second
        // broadcast matches "turns off".
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", 3));
        Device.idle();
        assertTrue(User.notifications().isEmpty());

        app.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", 1));
        Device.idle();
        assertEquals(Arrays.asList("Reminder: \"Check the router\""), User.notifications());
        // Like the time agent, the Wi-Fi agent becomes INACTIVE after it has run once.
        assertEquals(Agent.AgentState.INACTIVE, agent.getState());
    }

    @Test
    public void pastTimeRollsForwardToItsNextDay() {
        Agent agent = new Agent(-1L, "", Agent.AgentState.ACTIVE, false);
        Token time = TokenFactory.fromTime(0, "07:30PM");
        agent.getTokens().add(time);
        agent.setCommand("at 07:30PM remind me \"Stretch\"", true);
        // Read before the clock moves, when this is the next 19:30 after the starting time.
        long chosen = ((TimePayload) time.getValue().getPayload()).getTimeMillis();

        // After two days, the chosen moment lies two days in the past when the agent is saved.
        advanceClock(Duration.ofDays(2));
        agents.setAgentForceDraft(agent, false);
        Device.idle();

        long due = ((TimePayload) time.getValue().getPayload()).getTimeMillis();
        // The save rolls a past time forward by whole days until it is in the future, here exactly
        // two, which again equals the next 19:30.
        assertEquals(chosen + 2 * ExpiryCalculator.DAY_MILLIS, due);
        assertEquals(next(19, 30), due);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm is scheduled for the rolled-forward time, not the stale one.
        assertEquals(due, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void homeAgentTextsWhenTheDeviceDwellsAtHome() {
        User.phone(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceStore.getInstance().homeLocation.setValue(new LatLng(52.23, 21.01));
        // Home and work get different latitudes, so the 52.23 check below shows that "Home"
        // resolved to the home location.
        PreferenceStore.getInstance().workLocation.setValue(new LatLng(52.40, 16.93));

        Agent agent = saveOnAgentsTab("when I get Home send the message \"I'm here\" to " + NUMBER);
        Token home = agent.getTokens().getActiveTokens().get(0);
        assertEquals(TokenType.LOCATION, home.getResolvedType());
        LocationTrigger trigger = (LocationTrigger) agent.getActions().get(0).getTriggers().get(0);
        assertTrue(trigger.toString().contains("52.23"));

        // The geofence is identified by the trigger's hashCode as a string, and a dwell transition
        // on it runs the agent's SMS action.
        GeofenceManager.getInstance().notifyTransition(String.valueOf(trigger.hashCode()),
                Geofence.GEOFENCE_TRANSITION_DWELL);
        Device.idle();
        assertEquals("I'm here", String.join("", lastSms().getParts()));
    }
}
