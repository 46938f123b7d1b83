/*
 * Saves two reminder agents through the shared User helper and checks that both reminder
 * notifications remain, each titled with the reminder title and its quoted text, in the order they
 * were saved.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The notifications of agent actions; the taps on their buttons are tried with the Uber agents'.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void remindersEachKeepTheirOwnNotification() {
        user = User.start().openAgents();
        user.save("remind me to \"Water the plants\"");
        user.save("remind me to \"Call Anna\"");

        String title = app.getString(R.string.action_reminder_notification_title);
        // If one notification replaced the other, only the second entry would remain; the list
        // order must also follow the save order.
        assertEquals(Arrays.asList(title + ": \"Water the plants\"", title + ": \"Call Anna\""), User.notifications());
    }
}
