/*
 * Robolectric tests of the launcher's onboarding flows as the User helper drives them: the
 * first-run tutorial, the agents introduction after the first saved agent, and the home screen
 * coach marks. Frames are paused before each test and the launcher is closed after it if one was
 * started. Several checks restart the launcher with User.start to prove that a flow finished once
 * does not come back.
 */
package com.cyrifen.launcher.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.services.onboarding.tutorial.OnboardingTutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The onboarding jobs: the first-run tutorial, the agents introduction and the coach marks.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private User user;

    @Before
    public void pauseFrames() {
        User.pauseFrames();
    }

    @After
    public void tearDown() {
        if (user != null) {
            user.close();
        }
    }

    @Test
    public void firstStartShowsTheTutorialAndTheNextStartTheHomeScreen() {
        user = User.startWithApps();
        // On a first start the launcher asks for the tutorial screen, and firstRun holds that
        // intent.
        assertEquals(OnboardingTutorialActivity.class.getName(), user.firstRun.getComponent().getClassName());
        user.finishTutorial();
        // Closed and started again to stand for the next launch.
        user.close();

        user = User.start();
        // The tutorial done, the second start requests no first-run screen.
        assertNull(user.firstRun);
        assertEquals(View.VISIBLE, user.activity().findViewById(R.id.workspace).getVisibility());
    }

    @Test
    public void tutorialPagesAdvanceAndTheLastReturnsToTheLauncher() {
        user = User.startWithApps();
        ActivityController<OnboardingTutorialActivity> tutorial = user.openTutorial();
        Activity screen = tutorial.get();
        View left = screen.findViewById(R.id.ImageView_arrowLeft);
        View right = screen.findViewById(R.id.ImageView_arrowRight);
        View done = screen.findViewById(R.id.TextView_done);
        // First page: only the right arrow shows.
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), visibility(left, right, done));

        User.arrow(screen, R.id.ImageView_arrowRight, 1);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.INVISIBLE), visibility(left, right, done));
        User.arrow(screen, R.id.ImageView_arrowRight, 2);
        // Last page: the right arrow hides and Done appears, but disabled until its wait passes.
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE, View.VISIBLE), visibility(left, right, done));
        assertFalse(done.isEnabled());
        // Back does not finish the tutorial, so it cannot be skipped that way.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // pressDone waits for Done to turn enabled before pressing it.
        User.pressDone(screen);
        user.returnFrom(tutorial);
        assertEquals(View.VISIBLE, user.activity().findViewById(R.id.workspace).getVisibility());
    }

    @Test
    public void agentsIntroductionShowsAfterTheFirstAgentAndNotAfterTheSecond() {
        user = User.startWithApps();
        ActivityController<Activity> success = user.saveToSuccessScreen("at 7:30 pm remind me \"Stretch\"");
        // The introduction is due after the first agent only, so a request is expected here.
        ShadowActivity.IntentForResult introRequest = waitForIntroOrClose(success.get());
        assertNotNull(introRequest);
        ActivityController<Activity> intro = user.open(introRequest);
        User.arrow(intro.get(), R.id.ImageView_arrowRight, 1);
        User.arrow(intro.get(), R.id.ImageView_arrowRight, 2);
        User.pressDone(intro.get());
        // Finishing the introduction with Done returns RESULT_OK to the success screen.
        assertEquals(Activity.RESULT_OK, shadowOf(intro.get()).getResultCode());
        user.closed(intro);
        // Hands the result back by hand, as Robolectric does not route it between the two
        // controllers.
        shadowOf(success.get()).receiveResult(introRequest.intent, Activity.RESULT_OK, null);
        Device.idle();
        // With the introduction's result in, the success screen finishes itself.
        assertTrue(success.get().isFinishing());
        user.closed(success);

        ActivityController<Activity> second = user.saveToSuccessScreen("at 8:30 pm remind me \"Read\"");
        // The second agent gets no introduction; the success screen closes by itself.
        assertNull(waitForIntroOrClose(second.get()));
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void coachMarksStepThroughTheirTargetsOnce() {
        user = User.startWithApps();
        user.finishTutorial();
        List<String> shown = new ArrayList<>();
        // Taps through each coach mark until none is left, recording the titles in the order
        // shown.
        while (user.coachMark() != null) {
            shown.add(user.coachMark());
            user.tapCoachMark();
        }
        assertEquals(Arrays.asList("Welcome", "App stream", "Dock", "Home screen"), shown);

        user.leaveAndReturn();
        // After leaving and returning, the coach marks already seen do not show again.
        assertNull(user.coachMark());
    }

    /**
     * The success screen plays its checkmark on a thread of its own, then opens the introduction
     * when it is due or closes. Returns the introduction's request, or null when it closed.
     */
    private static ShadowActivity.IntentForResult waitForIntroOrClose(Activity success) {
        // A one-element array because the lambda can only capture an effectively final local, yet
        // must hand back what it found.
        ShadowActivity.IntentForResult[] intro = new ShadowActivity.IntentForResult[1];
        // Up to 60000 ms of frames, stopping as soon as the introduction has been requested or the
        // screen is finishing.
        assertTrue(User.frames(success, 60000, () -> {
            intro[0] = User.started(success, "OnboardingAgentsActivity");
            return intro[0] != null || success.isFinishing();
        }));
        return intro[0];
    }

    private static List<Integer> visibility(View... views) {
        // One visibility value per view, in argument order, so a whole screen state can be
        // compared in a single assertion.
        List<Integer> visibility = new ArrayList<>();
        for (View view : views) {
            visibility.add(view.getVisibility());
        }
        return visibility;
    }
}
