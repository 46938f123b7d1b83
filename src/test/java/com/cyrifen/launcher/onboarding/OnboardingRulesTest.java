package com.cyrifen.launcher.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyrifen.launcher.R;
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

    private NewUser user;

    @Before
    public void pauseFrames() {
        NewUser.pauseFrames();
    }

    @After
    public void closeScreens() {
        if (user != null) {
            user.close();
        }
    }

    @Test
    public void doneWaitsForTheLastPageEachTimeItIsReached() {
        user = NewUser.start();
        ActivityController<OnboardingTutorialActivity> tutorial = user.openTutorial();
        Activity screen = tutorial.get();
        View done = screen.findViewById(R.id.TextView_done);
        NewUser.arrow(screen, R.id.ImageView_arrowRight, 1);
        NewUser.arrow(screen, R.id.ImageView_arrowRight, 2);
        assertTrue(NewUser.frames(screen, 3000, done::isEnabled));

        NewUser.arrow(screen, R.id.ImageView_arrowLeft, 1);
        assertEquals(View.INVISIBLE, done.getVisibility());
        NewUser.frames(screen, 1000);
        NewUser.arrow(screen, R.id.ImageView_arrowRight, 2);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertFalse(done.isEnabled());
        assertTrue(NewUser.frames(screen, 3000, done::isEnabled));
    }

    @Test
    public void drawerHintShowsTheFirstTimeTheAppPagesOpen() {
        user = NewUser.start();
        user.launcher.get().selectTab(0);
        NewUser.frames(user.launcher.get(), 500);
        assertEquals("App drawer", user.coachMark());
        user.tapCoachMark();

        user.launcher.get().selectTab(5);
        NewUser.frames(user.launcher.get(), 500);
        user.launcher.get().selectTab(0);
        NewUser.frames(user.launcher.get(), 500);
        assertNull(user.coachMark());
    }
}
