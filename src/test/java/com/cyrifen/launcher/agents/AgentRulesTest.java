/*
 * Tests that drive AgentManager through sentence parsing, save checks, pausing, reloads and
 * restarts, using helpers from AgentJobsTest and a User harness started in setUp and closed in
 * tearDown. Agents are saved either from a sentence through saveNew or, through chosen, with a
 * token already held before the command text is set. reload then reads them back from a new
 * AgentDatabase by row id. Scheduled alarms fire as advanceClock moves time, so the pause test can
 * watch for a sent SMS. The last two tests build a second AgentManager over the same stored data
 * to load the agents as a restart would.
 */
package com.cyrifen.launcher.agents;

import static com.cyrifen.launcher.User.lastSms;
import static com.cyrifen.launcher.agents.AgentJobsTest.NUMBER;
import static com.cyrifen.launcher.agents.AgentJobsTest.advanceClock;
import static com.cyrifen.launcher.agents.AgentJobsTest.draft;
import static com.cyrifen.launcher.agents.AgentJobsTest.next;
import static com.cyrifen.launcher.agents.AgentJobsTest.saveNew;
import static com.cyrifen.launcher.agents.AgentJobsTest.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.TimePayload;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorActivity;
import com.cyrifen.launcher.services.verification.VerificationSuccess;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentDatabase;
import com.cyrifen.launcher.task.AgentManager;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.TaskListener;
import com.cyrifen.launcher.task.TaskRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the agent jobs rest on: what a sentence's words stand for, what a save reports as
 * missing, pausing, and how stored agents keep their chosen values apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.cyrifen.launcher.task", "com.cyrifen.launcher.condition",
        "com.cyrifen.launcher.rules", "com.cyrifen.launcher.trigger"})
public class AgentRulesTest {

    private Application app;
    private User user;
    private ActivityController<ThingLauncherActivity> launcher;
    private AgentManager agents;

    @Before
    public void setUp() {
        // Alarms that agents set are scheduled automatically, so advancing the clock past a due
        // time runs them; the time-based tests rely on this.
        ShadowAlarmManager.setAutoSchedule(true);
        app = RuntimeEnvironment.getApplication();
        user = User.start();
        launcher = user.launcher;
        agents = AgentManager.getInstance();
    }

    @After
    public void tearDown() {
        user.close();
    }

    /** Listens to a save as the agent editor does. */
    private static class SaveListener implements TaskListener {

        @Override
        public void onTaskChanged(Task task) {
        }

        @Override
        public void onVerificationSuccess(VerificationSuccess verification) {
        }

        @Override
        public void onVerificationError(VerificationError error) {
        }

        @Override
        public void onIdle() {
        }
    }

    /** An agent with a value chosen in a chooser, as the editor adds it before its text. */
    private Agent chosen(Token token, String sentence) {
        // The token is added before setCommand, so the command is set on an agent that already
        // holds the chosen value.
        Agent agent = new Agent(-1L, "", Agent.AgentState.ACTIVE, false);
        agent.getTokens().add(token);
        agent.setCommand(sentence, true);
        // Saves without forcing a draft, then Device.idle runs the queued work so the agent is
        // stored before it is returned.
        agents.setAgentForceDraft(agent, false);
        Device.idle();
        return agent;
    }

    private Agent reload(Agent agent) {
        // Takes the first list the database emits and matches by row id. A row that is missing
        // fails the test with the agent's command text.
        for (Agent stored : new AgentDatabase(app).observeItems().toBlocking().first()) {
            if (stored.getRowId() == agent.getRowId()) {
                return stored;
            }
        }
        throw new AssertionError("not stored: " + agent.getCommand());
    }

    @Test
    public void wordsInsideAQuotedMessageAreOnlyTheMessage() {
        // The quoted text holds both a time and a messaging word, and neither may become a token
        // of its own: only REMIND_ME and MESSAGE are expected.
        Agent agent = saveNew(agents, "remind me \"text Mum at 7:30 pm\"");
        assertEquals(Arrays.asList(TokenType.REMIND_ME, TokenType.MESSAGE),
                types(agent.getTokens().getActiveTokens()));
    }

    @Test
    public void unfilledTemplateIsReportedByItsMissingParts() {
        // The first built-in template is verified unedited, so its blanks must come back as
        // errors.
        String template = app.getResources().getStringArray(R.array.text_template_actuals)[0];
        VerificationController.getInstance().start(draft(template), new SaveListener());
        Device.idle();

        // The controller starts the error screen for a result from the launcher activity.
        Intent screen = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
        assertEquals(VerificationErrorActivity.class.getName(), screen.getComponent().getClassName());
        // The rows the error screen shows; the controller keeps them as the screen's intent is sent.
        List<Integer> titles = new ArrayList<>();
        for (VerificationError error : VerificationController.getInstance().getErrors()) {
            titles.add(error.titleResId);
        }
        // Two errors in this order: the messaging part first, then the time.
        assertEquals(Arrays.asList(R.string.verification_error_messaging_title, R.string.api_time), titles);
    }

    @Test
    public void pausedAgentDoesNotRunUntilResumed() {
        User.phone(true);
        Agent agent = saveNew(agents, "at 7:30 pm send the message \"On my way\" to " + NUMBER);
        agents.updateAgentPaused(agent, true);
        // next gives the coming 7:30 pm in millis, and the clock moves one minute past it. At
        // 19:00 the step is 30 min + 60 000 ms, ending at 19:31 with no SMS.
        long due = next(19, 30);
        advanceClock(Duration.ofMillis(due - ShadowSystem.currentTimeMillis() + 60_000));
        assertNull(lastSms());

        agents.updateAgentPaused(agent, false);
        // After resuming, a full day passes the next 7:30 pm, so the agent runs and texts NUMBER.
        advanceClock(Duration.ofDays(1));
        assertEquals(NUMBER, lastSms().getDestinationAddress());
    }

    @Test
    public void eachStoredAgentReadsBackOnlyItsOwnChosenValues() {
        Agent first = chosen(TokenFactory.fromTime(0, "07:30PM"), "at 07:30PM remind me \"Stretch\"");
        // The clock moves a day between the two saves, so each reload must return its own agent's
        // time value and not the other's.
        advanceClock(Duration.ofDays(1));
        Agent second = chosen(TokenFactory.fromTime(0, "07:30PM"), "at 07:30PM remind me \"Walk\"");

        for (Agent agent : Arrays.asList(first, second)) {
            // Exactly one pending token must come back, and its time must equal the one the
            // in-memory agent holds.
            List<Token> back = reload(agent).getTokens().getPendingTokens();
            assertEquals(1, back.size());
            assertEquals(((TimePayload) agent.getTokens().getPendingTokens().get(0).getValue().getPayload())
                    .getTimeMillis(), ((TimePayload) back.get(0).getValue().getPayload()).getTimeMillis());
        }
    }

    @Test
    public void agentsLoadedWhileTheMainThreadIsBusyReachAListenerAddedThenOnce() {
        chosen(TokenFactory.fromTime(0, "07:30PM"), "at 07:30PM remind me \"Stretch\"");
        AgentManager restarted = new AgentManager(new TaskRegistry(app), new AgentDatabase(app));
        // Only the IO thread's looper is run here, so the load finishes before the main thread
        // does anything. The listener that Device.agents adds must then see the stored agent once,
        // not zero or two times.
        shadowOf(LauncherApplication.IO_THREAD.getLooper()).idle();
        assertEquals(1, Device.agents(restarted).size());
    }

    @Test
    public void valuesOfAnAgentDeletedAfterARestartNeverComeBack() {
        chosen(TokenFactory.fromTime(0, "07:30PM"), "at 07:30PM remind me \"Stretch\"");
        AgentManager restarted = new AgentManager(new TaskRegistry(app), new AgentDatabase(app));
        List<Agent> loaded = Device.agents(restarted);
        // The agent is deleted through the restarted manager, which loaded it from storage.
        restarted.removeAgent(loaded.get(0));
        Device.idle();

        WifiConfiguration network = new WifiConfiguration();
        // The SSID is held in double quotes, in the WifiConfiguration form for a named network.
        network.SSID = "\"HomeNet\"";
        Agent wifi = chosen(TokenFactory.fromWifi(network), "when I join HomeNet remind me \"Hello\"");
        // The new agent's token must resolve as WIFI_STATE, not as a value left behind by the
        // deleted time agent.
        assertEquals(TokenType.WIFI_STATE, reload(wifi).getTokens().getPendingTokens().get(0).getResolvedType());
    }
}
