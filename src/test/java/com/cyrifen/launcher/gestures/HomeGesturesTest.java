/*
 * Checks that home-screen touches run the action saved for each gesture type. Each test starts the
 * launcher and clears the activities it starts on first run. It then saves a gesture action
 * through GestureRepository and dispatches synthetic MotionEvents straight to the activity. Swipes
 * and pinches are computed from the DeviceProfile's screen size, so the same fractions work on any
 * configured display. Outcomes are read from what the shadow activity recorded as started, from
 * the drawer's visibility, or from the shadow keyguard. A short settle after each gesture lets
 * delayed actions run before any assertion.
 */
package com.cyrifen.launcher.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.gestures.model.GestureActionType;
import com.cyrifen.launcher.gestures.model.GestureActionType.GestureAction;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.gestures.model.GestureType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Touches on the home screen run the action the user assigned to the gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGesturesTest {

    @Test
    public void swipeUpAssignedToTheDrawerOpensIt() {
        ThingLauncherActivity launcher = startLauncher();
        assign(GestureType.SWIPE_UP, new GestureActionType(GestureAction.OPEN_DRAWER));

        // Moving from 90% to 10% of the height is an upward swipe.
        swipe(launcher, 0.9f, 0.1f);

        assertTrue(launcher.isAllAppsVisible());
    }

    @Test
    public void pinchRunsItsAssignedAction() {
        ThingLauncherActivity launcher = startLauncher();
        assign(GestureType.PINCH_IN, new GestureActionType(GestureAction.OPEN_SETTINGS));

        // Narrowing the finger span from 300 to 180 pixels brings the fingers together, which is
        // the pinch-in gesture.
        pinch(launcher, 300, 180);

        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void aGestureAssignedToAnAppOpensThatApp() {
        Device.installSomeApps();
        ThingLauncherActivity launcher = startLauncher();
        assign(GestureType.SWIPE_DOWN, new GestureActionType(
                GestureAction.OPEN_APP, "com.example.chess", "Chess"));

        // Moving from 10% to 90% of the height is a downward swipe.
        swipe(launcher, 0.1f, 0.9f);

        assertEquals(new ComponentName("com.example.chess", "com.example.chess.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void lockScreenLocksWhenTheLauncherIsDeviceAdmin() {
        ThingLauncherActivity launcher = startLauncher();
        DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marking the launcher's receiver as an active admin lets the lock action lock the device,
        // checked through the keyguard below.
        shadowOf(dpm).setActiveAdmin(new ComponentName(launcher, LockDeviceAdminReceiver.class));
        assign(GestureType.SWIPE_DOWN, new GestureActionType(GestureAction.LOCK_SCREEN));

        swipe(launcher, 0.1f, 0.9f);

        KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void lockScreenAsksToEnableDeviceAdminWhenItIsNot() {
        ThingLauncherActivity launcher = startLauncher();
        assign(GestureType.SWIPE_DOWN, new GestureActionType(GestureAction.LOCK_SCREEN));

        swipe(launcher, 0.1f, 0.9f);

        // Without admin rights, the action asks the user to enable the launcher's receiver as
        // device admin and does not lock.
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
        assertEquals(new ComponentName(launcher, LockDeviceAdminReceiver.class),
                asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());
    }

    @Test
    public void aGestureWithNoActionAssignedDoesNothing() {
        ThingLauncherActivity launcher = startLauncher();

        swipe(launcher, 0.1f, 0.9f);

        // startLauncher drained the first-run activities, so any intent here could only come from
        // the swipe.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aSwipeWithinTheLowerHalfRunsTheLowerHalfAction() {
        ThingLauncherActivity launcher = startLauncher();
        assign(GestureType.SWIPE_UP, new GestureActionType(GestureAction.OPEN_DRAWER));
        // Both the full swipe-up and the lower-half swipe-up have actions, so the test shows which
        // one wins.
        assign(GestureType.SWIPE_UP_2_HALF, new GestureActionType(GestureAction.OPEN_SETTINGS));

        // Both ends, 95% and 60% of the height, lie in the lower half, so the lower-half action
        // runs and the full swipe-up's drawer action does not.
        swipe(launcher, 0.95f, 0.6f);

        assertFalse(launcher.isAllAppsVisible());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void homeGesturesAreIgnoredWhileTheDrawerIsOpen() {
        ThingLauncherActivity launcher = startLauncher();
        assign(GestureType.SWIPE_DOWN, new GestureActionType(GestureAction.OPEN_SETTINGS));
        // The drawer is opened and the swipe follows, so the gesture arrives while all apps is
        // showing.
        launcher.onClick(launcher.getAllAppsButton());

        swipe(launcher, 0.1f, 0.9f);

        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** Starts the launcher and sets aside the first-run tutorial it opens. */
    private static ThingLauncherActivity startLauncher() {
        ThingLauncherActivity launcher = Device.startLauncher().get();
        // Each call removes one recorded intent, and the loop stops at null. Later checks then see
        // only intents that the gestures started.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drained
        }
        return launcher;
    }

    /** Assigns the action to the gesture as the gesture settings page saves it. */
    private static void assign(GestureType type, GestureActionType action) {
        // The stored model is fetched, changed and saved back. Skipping the save would leave the
        // launcher reading the old action.
        GestureModel model = GestureRepository.findGestureModel(type);
        model.setGestureAction(action);
        GestureRepository.saveGesture(model);
    }

    /** A quick one-finger vertical swipe between two fractions of the screen height. */
    private static void swipe(ThingLauncherActivity launcher, float fromFraction, float toFraction) {
        int height = LauncherAppState.getInstance().getDeviceProfile().heightPx;
        float x = LauncherAppState.getInstance().getDeviceProfile().widthPx / 2f;
        // With a height of 1920 and fractions 0.9 to 0.1, fromY is 1728 and toY is 192.
        float fromY = height * fromFraction;
        float toY = height * toFraction;
        long down = SystemClock.uptimeMillis();
        send(launcher, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        int steps = 5;
        for (int i = 1; i <= steps; i++) {
            // Linear steps from fromY to toY; in the 1920 example the first step lands at 1728 -
            // 1536 / 5 = 1420.8. Events are 10 ms apart, so the whole swipe takes 50 ms.
            float y = fromY + (toY - fromY) * i / steps;
            send(launcher, MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        send(launcher, MotionEvent.obtain(down, down + 10 * steps, MotionEvent.ACTION_UP, x, toY, 0));
        settle();
    }

    /** Two fingers placed apart on a line across the screen, moved together or apart. */
    private static void pinch(ThingLauncherActivity launcher, float fromSpan, float toSpan) {
        float cx = LauncherAppState.getInstance().getDeviceProfile().widthPx / 2f;
        float cy = LauncherAppState.getInstance().getDeviceProfile().heightPx / 2f;
        long down = SystemClock.uptimeMillis();
        send(launcher, twoFingers(down, down, MotionEvent.ACTION_DOWN, 1, cx, cy, fromSpan));
        // The second finger's down carries pointer index 1, shifted into the action's
        // pointer-index bits, and the event reports both pointers.
        send(launcher, twoFingers(down, down, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, fromSpan));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // From 300 to 180 over ten steps, the span shrinks by 12 pixels per step.
            float span = fromSpan + (toSpan - fromSpan) * i / steps;
            send(launcher, twoFingers(down, down + 10 * i, MotionEvent.ACTION_MOVE, 2, cx, cy, span));
        }
        long end = down + 10 * steps;
        // Lifting follows the reverse order: the second finger's POINTER_UP still lists two
        // pointers, then the final UP lists one.
        send(launcher, twoFingers(down, end, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, toSpan));
        send(launcher, twoFingers(down, end, MotionEvent.ACTION_UP, 1, cx, cy, toSpan));
        settle();
    }

    private static MotionEvent twoFingers(long downTime, long time, int action, int count,
            float cx, float cy, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half the span left of the centre and finger 1 half to the right, on
            // the same line, so the distance between them is exactly span.
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState, buttonState, x and y precision, deviceId,
        // edgeFlags, source and flags, all left at neutral values.
        return MotionEvent.obtain(downTime, time, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void send(ThingLauncherActivity launcher, MotionEvent event) {
        launcher.dispatchTouchEvent(event);
        // The event is dispatched synchronously and then handed back to MotionEvent's pool, so it
        // must not be used after this.
        event.recycle();
    }

    /** Lets the actions that run after a short delay (opening the drawer) run. */
    private static void settle() {
        // Moving the main looper clock 500 ms runs work posted with a delay shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Device.idle();
    }
}
