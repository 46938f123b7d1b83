package com.cyrifen.launcher.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.services.onboarding.tutorial.OnboardingTutorialActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A user meeting the launcher for the first time. The display is driven frame by frame: the main
 * clock moves 16 ms a frame and the shown window is drawn, which is when a pager scrolls on.
 */
final class NewUser {

    private static final long FRAME_MS = 16;
    private static final Canvas SCREEN = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

    final ActivityController<ThingLauncherActivity> launcher;
    /** The first-run screen the launcher started, not yet opened; null when it started none. */
    final Intent firstRun;
    /** The screens not yet destroyed, each with whether it is in front (resumed). */
    private final Map<ActivityController<? extends Activity>, Boolean> alive = new LinkedHashMap<>();

    private NewUser(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
        this.firstRun = shadowOf(launcher.get()).getNextStartedActivity();
        alive.put(launcher, true);
    }

    /** Frames come only when the clock moves, as on a display; the tutorial animates endlessly. */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
    }

    /** Installs a few apps and starts the launcher for the first time. */
    static NewUser start() {
        Device.installSomeApps();
        return new NewUser(Device.startLauncher());
    }

    /** Starts the launcher again, as after the user's first session. */
    static NewUser again() {
        return new NewUser(Device.startLauncher());
    }

    /** Destroys what is still open, so that nothing of this test keeps listening in the next. */
    void close() {
        List<ActivityController<? extends Activity>> open = new ArrayList<>(alive.keySet());
        Collections.reverse(open);
        for (ActivityController<? extends Activity> screen : open) {
            if (alive.get(screen)) {
                screen.pause();
            }
            screen.stop().destroy();
        }
        alive.clear();
    }

    /** The screen has closed: it goes away. */
    void closed(ActivityController<? extends Activity> screen) {
        screen.pause().stop().destroy();
        alive.remove(screen);
    }

    /** The launcher goes behind another screen and comes to the front again. */
    void leaveAndReturn() {
        launcher.pause().stop();
        launcher.restart().resume();
        frames(launcher.get(), 500);
    }

    /** Runs frames of the shown activity until the condition holds, for at most that long. */
    static boolean frames(Activity shown, long maxMillis, BooleanSupplier until) {
        for (long t = 0; t < maxMillis; t += FRAME_MS) {
            if (until.getAsBoolean()) {
                return true;
            }
            Device.idle();
            ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
            shown.getWindow().getDecorView().draw(SCREEN);
        }
        return until.getAsBoolean();
    }

    static void frames(Activity shown, long millis) {
        frames(shown, millis, () -> false);
    }

    /** Opens the tutorial the launcher started; the launcher goes behind it. */
    ActivityController<OnboardingTutorialActivity> openTutorial() {
        assertEquals(OnboardingTutorialActivity.class.getName(), firstRun.getComponent().getClassName());
        launcher.pause().stop();
        alive.put(launcher, false);
        ActivityController<OnboardingTutorialActivity> tutorial =
                Robolectric.buildActivity(OnboardingTutorialActivity.class, firstRun).setup();
        alive.put(tutorial, true);
        frames(tutorial.get(), 6000);
        return tutorial;
    }

    /** Presses an arrow of the pager screen and waits until the pager has settled on the page. */
    static void arrow(Activity screen, int arrowId, int page) {
        screen.findViewById(arrowId).performClick();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.ViewPager_descriptionPanel);
        assertTrue(frames(screen, 2000,
                () -> pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth()));
        // The pager reports the page settled on the frame after it has arrived.
        frames(screen, 2 * FRAME_MS);
    }

    /** Waits until Done can be pressed, presses it and waits until the screen closes. */
    static void done(Activity screen) {
        View done = screen.findViewById(R.id.TextView_done);
        assertTrue(frames(screen, 3000, done::isEnabled));
        done.performClick();
        assertTrue(frames(screen, 5000, screen::isFinishing));
    }

    /** Goes through the tutorial to its end; the launcher comes back. */
    void finishTutorial() {
        ActivityController<OnboardingTutorialActivity> tutorial = openTutorial();
        arrow(tutorial.get(), R.id.ImageView_arrowRight, 1);
        arrow(tutorial.get(), R.id.ImageView_arrowRight, 2);
        done(tutorial.get());
        returnFrom(tutorial);
    }

    /** The launcher comes to the front again as the closed screen goes away. */
    void returnFrom(ActivityController<? extends Activity> closed) {
        closed.pause();
        launcher.restart().resume();
        closed.stop().destroy();
        alive.remove(closed);
        alive.put(launcher, true);
        frames(launcher.get(), 500);
    }

    /** The title of the coach mark showing over the launcher, or null. */
    String coachMark() {
        View mark = coachMarkView();
        return mark == null ? null
                : ((TextView) mark.findViewById(R.id.CondensedFontTextView_title)).getText().toString();
    }

    /** Taps the coach mark away. */
    void tapCoachMark() {
        coachMarkView().performClick();
        frames(launcher.get(), 800);
    }

    private View coachMarkView() {
        ViewGroup root = (ViewGroup) launcher.get().getWindow().getDecorView();
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (root.getChildAt(i).getClass().getSimpleName().equals("HintCaseView")) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the sentence on the Agents tab and saves it; verification opens its success screen. */
    ActivityController<Activity> createAgent(String sentence) {
        launcher.get().selectTab(5);
        frames(launcher.get(), 500);
        ((EditText) launcher.get().findViewById(R.id.SelectionAwareMaterialEditText_command)).setText(sentence);
        frames(launcher.get(), 500);
        launcher.get().findViewById(R.id.ActionItemIconTitleView_done).performClick();
        frames(launcher.get(), 500);
        return openScreen(started(launcher.get(), "VerificationSuccessActivity"));
    }

    /** Opens a screen started for a result; see {@link #open(ShadowActivity.IntentForResult)}. */
    ActivityController<Activity> openScreen(ShadowActivity.IntentForResult request) {
        ActivityController<Activity> screen = open(request);
        alive.put(screen, true);
        return screen;
    }

    /** Takes the screens started so far; returns the last of that class, or null. */
    static ShadowActivity.IntentForResult started(Activity from, String simpleName) {
        ShadowActivity.IntentForResult found = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent().getClassName().endsWith("." + simpleName)) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Opens a screen as Android does for its request, with the options it was started with. The
     * framework plays a scene transition's window enter transition once the window is laid out;
     * Robolectric does not, so it is played here as the framework does.
     */
    private static ActivityController<Activity> open(ShadowActivity.IntentForResult request) {
        try {
            Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> screen = (ActivityController<Activity>)
                    Robolectric.buildActivity(type, request.intent, request.options).setup();
            Activity activity = screen.get();
            frames(activity, 100);
            if (activity.getWindow().getEnterTransition() != null && request.options != null) {
                View content = activity.findViewById(android.R.id.content);
                content.setVisibility(View.INVISIBLE);
                TransitionManager.beginDelayedTransition((ViewGroup) activity.getWindow().getDecorView(),
                        activity.getWindow().getEnterTransition());
                content.setVisibility(View.VISIBLE);
            }
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
