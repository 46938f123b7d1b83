/*
 * Tests the time picker and the voice button of the agent editor, driven through the shared User
 * helper with Robolectric shadows for dialogs, alarms, connectivity and speech. Time tests pick or
 * reopen a TimePickerDialog from a time token and check the command text and the scheduled alarm.
 * Voice tests press and release the voice button with touch() events, then feed or withhold speech
 * results.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TimePicker;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The time picker and speech input of the agent editor.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeVoiceTest {

    private User user;

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void pickedTimeBecomesTheTimeOfTheAgent() {
        user = User.start().openAgents();
        user.type("at a time turn off Wi-Fi");
        user.tapToken("a time");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 19:05 in the picker shows as 07:05PM in the command: twelve-hour clock, zero-padded
        // hour, no space before PM.
        picker.updateTime(19, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.settle();
        assertEquals("at 07:05PM turn off Wi-Fi", user.command().trim());

        user.save();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Reading the next scheduled alarm back through a Calendar in the default zone must give
        // hour 19 and minute 5.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }

    @Test
    public void speechResultFillsTheAgentEditor() {
        user = User.start().openAgents();
        View voice = user.agentsPage().getView().findViewById(R.id.ImageView_onVoice);
        voice.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // A down then an up touch make one full press of the voice button.
        voice.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("when I arrive at Work turn on Wi-Fi", "when I arrive at work turn on wifi")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Settling lets the speech result reach the editor before the command is read.
        user.settle();

        assertEquals("when I arrive at Work turn on Wi-Fi", user.command().trim());
        // Letting go of the button sends the command on.
        assertNotNull(user.findStarted(User.VERIFICATION));
    }

    @Test
    public void tappingATimeOpensThePickerAtThatTimeAndCancellingKeepsIt() {
        user = User.start().openAgents();
        user.type("at 07:05PM turn off Wi-Fi");
        user.tapToken("07:05PM");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // TimePickerDialog offers no getter for its picker, so the private mTimePicker field is
        // read by reflection.
        TimePicker time = ReflectionHelpers.getField(picker, "mTimePicker");
        assertEquals(19, time.getHour());
        assertEquals(5, time.getMinute());

        // Cancelling leaves the command as typed.
        picker.cancel();
        user.settle();
        assertEquals("at 07:05PM turn off Wi-Fi", user.command().trim());
    }

    @Test
    public void offlineTheVoiceButtonSaysTheInternetIsNeededAndDoesNotListen() {
        user = User.start().openAgents();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View voice = user.agentsPage().getView().findViewById(R.id.ImageView_onVoice);
        voice.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        voice.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        user.settle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_failed),
                ShadowToast.getTextOfLatestToast());
        // No recognizer was ever created.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
