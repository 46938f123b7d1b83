/*
 * Robolectric tests of two onboarding timing rules, driven through the User helper with frames
 * paused before each test so waits only pass when User.frames steps them. One test walks the
 * tutorial back and forth and watches when Done turns enabled; the other opens the first tab,
 * leaves it and returns to see whether the drawer coach mark shows again.
 */
package com.cyrifen.launcher.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.services.onboarding.tutorial.OnboardingTutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the onboarding rests on: Done waits for the last tutorial page each time it is
 * reached, and the drawer's hint shows once.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingRulesTest {

    private User user;

    @Before
    public void pauseFrames() {
        User.pauseFrames();
    }

    @After
    public void tearDown() {
        // Null when a test failed before starting the launcher.
        if (user != null) {
            user.close();
        }
    }

    @Test
    public void doneWaitsForTheLastPageEachTimeItIsReached() {
        user = User.startWithApps();
        ActivityController<OnboardingTutorialActivity> tutorial = user.openTutorial();
        Activity screen = tutorial.get();
        View done = screen.findViewById(R.id.TextView_done);
        User.arrow(screen, R.id.ImageView_arrowRight, 1);
        User.arrow(screen, R.id.ImageView_arrowRight, 2);
        // Waits up to 3000 ms of frames for Done to turn enabled on the last page.
        assertTrue(User.frames(screen, 3000, done::isEnabled));

        // Stepping back hides Done again.
        User.arrow(screen, R.id.ImageView_arrowLeft, 1);
        assertEquals(View.INVISIBLE, done.getVisibility());
        // A second away from the last page, which must not count toward the next wait.
        User.frames(screen, 1000);
        User.arrow(screen, R.id.ImageView_arrowRight, 2);
        assertEquals(View.VISIBLE, done.getVisibility());
        // Back on the last page, Done shows but starts disabled again, so its wait restarts every
        // time the page is reached.
        assertFalse(done.isEnabled());
        assertTrue(User.frames(screen, 3000, done::isEnabled));
    }

    @Test
    public void drawerHintShowsTheFirstTimeTheAppPagesOpen() {
        user = User.startWithApps();
        user.activity().selectTab(0);
        User.frames(user.activity(), 500);
        assertEquals("App drawer", user.coachMark());
        user.tapCoachMark();

        // Switching to another tab and back reopens the app pages a second time.
        user.activity().selectTab(5);
        User.frames(user.activity(), 500);
        user.activity().selectTab(0);
        User.frames(user.activity(), 500);
        // The hint was dismissed once, so the second visit shows no coach mark.
        assertNull(user.coachMark());
    }
}
