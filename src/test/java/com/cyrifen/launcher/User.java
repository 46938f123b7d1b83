package com.cyrifen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsFragment;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsPresenter;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenClickSpan;
import com.cyrifen.launcher.appdrawer.agentslist.AgentListDialogActivity;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.horizontalpicker.HorizontalPickerView;
import com.cyrifen.launcher.services.onboarding.agents.OnboardingAgentsActivity;
import com.cyrifen.launcher.services.onboarding.tutorial.OnboardingTutorialActivity;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.launcher.services.verification.VerificationWarningActivity;
import com.cyrifen.launcher.settings.SettingsActivity;
import com.flask.colorpicker.ColorPickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/**
 * A user of the launcher on the test {@link Device}: starts it, types agents on the drawer's
 * Agents page and taps their tokens, answers the screens the launcher starts for a result, goes
 * through the settings screen and the first-run screens, and taps notifications. The clock moves
 * on as the user waits; work of the app's own threads (the success screen's checkmark, OkHttp's
 * calls) is waited for by its posts to the main looper. Call {@link #close()} after each test.
 */
public final class User {

    /** The request code under which the launcher starts verification's answer to Done. */
    public static final int VERIFICATION = 10006;

    private static final long FRAME_MS = 16;
    private static final Canvas DISPLAY = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

    public final ActivityController<ThingLauncherActivity> launcher;
    /** The first-run screen the launcher started, not opened; null when it started none. */
    public final Intent firstRun;
    /** The screens opened and not yet gone, the last in front. */
    private final List<Screen> screens = new ArrayList<>();
    private final List<String> opened = new ArrayList<>();
    private boolean screensRunThemselves;
    private boolean launcherInFront = true;
    private Screen settings;

    private User(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
        firstRun = shadowOf(launcher.get()).getNextStartedActivity();
        // the first-run screens are answered by the first run's tests alone
        while (shadowOf(launcher.get()).getNextStartedActivityForResult() != null) {
        }
    }

    /**
     * Starts the launcher. The rx schedulers run on the launcher's IO thread, so the clock drives
     * the app's background work and the search views' debounce.
     */
    public static User start() {
        RxJavaHooks.setOnIOScheduler(s -> AndroidSchedulers.from(LauncherApplication.IO_THREAD.getLooper()));
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.from(LauncherApplication.IO_THREAD.getLooper()));
        return new User(Device.startLauncher());
    }

    /** Installs a few apps and starts the launcher. */
    public static User startWithApps() {
        Device.installSomeApps();
        return start();
    }

    public ThingLauncherActivity activity() {
        return launcher.get();
    }

    /** Ends what is still open, front first, so that nothing of this test keeps listening in the next. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            end(screens.get(i));
        }
        screens.clear();
        settings = null;
        if (!launcherInFront) {
            launcher.restart().resume();
        }
        launcher.pause().stop().destroy();
        RxJavaHooks.reset();
    }

    // region Time

    /**
     * Lets the clock run on by that much, in 100 ms slices so that frames and the animations on
     * them keep up; screens that run themselves are opened and answered after each slice.
     */
    public void pass(long ms) {
        for (long done = 0; done < ms; done += 100) {
            Device.idle();
            runScreens();
            ShadowLooper.idleMainLooper(Math.min(100, ms - done), TimeUnit.MILLISECONDS);
        }
        Device.idle();
        runScreens();
    }

    /** Lets every short delay of the screens (dialog posts, the 100-500 ms hand-overs) run. */
    public void settle() {
        pass(1000);
    }

    /**
     * Lets the clock run until the condition holds, waiting for messages other threads post to
     * the main looper; fails after twenty seconds of the clock.
     */
    public void await(BooleanSupplier condition) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            pass(100);
            if (!condition.getAsBoolean()) {
                main.poll(50);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Frames come only when the clock moves, as on a display: endless animations then end with each step. */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
    }

    /**
     * Runs frames of the shown activity (the clock moves 16 ms and its window is drawn, which is
     * when a pager scrolls on) until the condition holds, for at most that long.
     */
    public static boolean frames(Activity shown, long maxMillis, BooleanSupplier until) {
        for (long t = 0; t < maxMillis; t += FRAME_MS) {
            if (until.getAsBoolean()) {
                return true;
            }
            Device.idle();
            ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
            shown.getWindow().getDecorView().draw(DISPLAY);
        }
        return until.getAsBoolean();
    }

    public static void frames(Activity shown, long millis) {
        frames(shown, millis, () -> false);
    }

    // endregion

    // region Agents page

    /** Opens the drawer's Agents tab, which shows the agent editor. */
    public User openAgents() {
        launcher.get().selectTab(5);
        settle();
        return this;
    }

    /** The agent editor: the drawer's fourth page. */
    public AgentDetailsFragment agentsPage() {
        AppDrawerController drawer = (AppDrawerController) launcher.get().appDrawer;
        return (AgentDetailsFragment) ((TabPagerAdapter) drawer.getViewPager().getAdapter()).getFragment(3);
    }

    public EditText field() {
        return (EditText) agentsPage().getView().findViewById(R.id.SelectionAwareMaterialEditText_command);
    }

    public String command() {
        return field().getText().toString();
    }

    /** Taps the command field and types the text key by key at the cursor. */
    public void type(String text) {
        EditText field = field();
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
        settle();
    }

    /** The texts the editor shows as tokens, in order. */
    public List<String> tokens() {
        Editable text = field().getText();
        List<String> tokens = new ArrayList<>();
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            tokens.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return tokens;
    }

    /** The tokens of the agent being edited. */
    public List<Token> draftTokens() {
        AgentDetailsPresenter.AgentSlot draft = ReflectionHelpers.getField(agentsPage().getAgent(), "currentDraft");
        return draft.agent.getTokens().getList();
    }

    /** Taps the token that covers the first occurrence of the words. */
    public void tapToken(String words) {
        EditText field = field();
        Editable text = field.getText();
        int at = text.toString().indexOf(words);
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            if (text.getSpanStart(span) <= at && at < text.getSpanEnd(span)) {
                span.onClick(field);
                settle();
                return;
            }
        }
        throw new AssertionError("no token at \"" + words + "\" in \"" + text + "\"");
    }

    /** Taps the item of the services carousel under the editor that has this title. */
    public void tapCarousel(String title) {
        ViewGroup carousel = (ViewGroup) launcher.get().findViewById(R.id.ApiCarouselView_carousel);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View item = carousel.getChildAt(i);
            TextView titleView = (TextView) item.findViewById(R.id.CondensedFontTextView_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                item.performClick();
                settle();
                return;
            }
            titles.add(titleView == null ? null : titleView.getText().toString());
        }
        throw new AssertionError("no \"" + title + "\" in the carousel: " + titles);
    }

    /** Taps the row of the open action chooser at the given position. */
    public void tapChooserRow(int position) {
        chooserRow(position).performClick();
        settle();
    }

    /** The subtitle the open action chooser shows in the row at the given position. */
    public String chooserRowSubtitle(int position) {
        return ((TextView) chooserRow(position).findViewById(R.id.TextView_subtitle)).getText().toString();
    }

    private View chooserRow(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no chooser showing");
        }
        // Robolectric's window session adds windows without the app-visible flag, so they report
        // GONE and skip their layout transitions; a device shows them, which this does.
        ReflectionHelpers.callInstanceMethod(dialog.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        settle();
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.RecyclerView_actions);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps Done and returns the screen the launcher then started for a result, if any. */
    public ShadowActivity.IntentForResult done() {
        tap(R.id.ActionItemIconTitleView_done);
        return shadowOf(launcher.get()).getNextStartedActivityForResult();
    }

    /**
     * Types the command, taps Done and lets the success screen run to its end, so the agent is
     * saved as the app saves it.
     */
    public void save(String command) {
        type(command);
        save();
    }

    /** Taps Done and lets the success screen run to its end. */
    public void save() {
        assertEquals(VerificationSuccessActivity.class.getName(),
                tapDoneAndVerify().intent.getComponent().getClassName());
    }

    /** Taps Done and waits for verification's screen; a success screen is let run to its end. */
    public ShadowActivity.IntentForResult tapDoneAndVerify() {
        tap(R.id.ActionItemIconTitleView_done);
        ShadowActivity.IntentForResult verification = started(VERIFICATION);
        if (verification.intent.getComponent().getClassName().equals(VerificationSuccessActivity.class.getName())) {
            finishSuccessScreen(verification);
        }
        return verification;
    }

    /**
     * Builds the success screen, waits for its checkmark to end (answering the one-time agents
     * introduction it opens over itself) and gives its result back to the launcher.
     */
    private void finishSuccessScreen(ShadowActivity.IntentForResult verification) {
        Activity success = Robolectric.buildActivity(VerificationSuccessActivity.class, verification.intent)
                .setup().get();
        ShadowActivity.IntentForResult[] introduction = new ShadowActivity.IntentForResult[1];
        await(() -> introduction[0] != null || success.isFinishing()
                || (introduction[0] = started(success, OnboardingAgentsActivity.class.getSimpleName())) != null);
        if (introduction[0] != null) {
            shadowOf(success).receiveResult(introduction[0].intent, Activity.RESULT_OK, null);
            await(success::isFinishing);
        }
        answer(verification, success);
    }

    /**
     * Taps Done and, on the warning screen the launcher opens for an agent that needs what the
     * device lacks now, taps Continue anyway.
     */
    public void saveDespiteWarning() {
        tap(R.id.ActionItemIconTitleView_done);
        ShadowActivity.IntentForResult verification = started(VERIFICATION);
        assertEquals(VerificationWarningActivity.class.getName(), verification.intent.getComponent().getClassName());
        Activity warning = Robolectric.buildActivity(VerificationWarningActivity.class, verification.intent)
                .setup().get();
        settle();
        findText(warning.getWindow().getDecorView(), warning.getString(R.string.verification_warning_positive_action))
                .performClick();
        answer(verification, warning);
    }

    /** Types the sentence, taps Done and leaves the success screen with Home. For screens that run themselves. */
    public void saveAndGoHome(String sentence) {
        type(sentence);
        tap(R.id.ActionItemIconTitleView_done);
        leaveSuccessScreen();
    }

    /**
     * Leaves the success screen verification opened with Home, which creates the agent. The
     * screen also closes by itself once its checkmark has played, so it may be gone already.
     */
    public void leaveSuccessScreen() {
        assertTrue("no success screen; opened so far: " + opened,
                opened.contains(VerificationSuccessActivity.class.getSimpleName()));
        pressHome();
    }

    /** Types the sentence on the Agents tab, taps Done and opens the success screen verification starts. */
    public ActivityController<Activity> saveToSuccessScreen(String sentence) {
        launcher.get().selectTab(5);
        frames(launcher.get(), 500);
        field().setText(sentence);
        frames(launcher.get(), 500);
        launcher.get().findViewById(R.id.ActionItemIconTitleView_done).performClick();
        frames(launcher.get(), 500);
        return open(started(launcher.get(), VerificationSuccessActivity.class.getSimpleName()));
    }

    /** Taps Agents on the editor's bar and shows the list it opens. */
    public ActivityController<AgentListDialogActivity> openAgentList() {
        tap(R.id.ActionItemIconTitleView_agetnsList);
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull(intent);
        // a standing-by row spins without end; frames then only run as the clock moves
        ShadowChoreographer.setPaused(true);
        ActivityController<AgentListDialogActivity> list =
                Robolectric.buildActivity(AgentListDialogActivity.class, intent).setup();
        settle();
        return list;
    }

    /**
     * "description / state" of each row the list shows; the state is the status line up to its
     * " | " details, whose services come in no fixed order.
     */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String status = ((TextView) row.findViewById(R.id.TextView_status)).getText().toString();
            rows.add(((TextView) row.findViewById(R.id.TextView_description)).getText() + " / "
                    + status.split(" \\| ")[0]);
        }
        return rows;
    }

    /** Drags the row to the right across the list with the finger, as a swipe. */
    public void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 410, y, 0));
        // one second, well inside the few the undo bar stays up
        settle();
    }

    // endregion

    // region Screens started for a result

    /**
     * The screen the launcher started for this request code, skipping the others it started
     * before (the platform's permission dialog among them); null when there is none.
     */
    public ShadowActivity.IntentForResult findStarted(int requestCode) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(launcher.get()).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == requestCode
                    && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** Waits for the launcher to start a screen for a result with this request code. */
    public ShadowActivity.IntentForResult started(int requestCode) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> found[0] != null || (found[0] = findStarted(requestCode)) != null);
        return found[0];
    }

    /** Takes the screens the activity started so far; returns the last of that class, or null. */
    public static ShadowActivity.IntentForResult started(Activity from, String simpleName) {
        ShadowActivity.IntentForResult found = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().endsWith("." + simpleName)) {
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
    public ActivityController<Activity> open(ShadowActivity.IntentForResult request) {
        try {
            Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> screen = (ActivityController<Activity>)
                    Robolectric.buildActivity(type, request.intent, request.options).setup();
            screens.add(new Screen(screen, request));
            opened.add(type.getSimpleName());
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

    /** Hands the launcher the result the finished screen set. */
    public void answer(ShadowActivity.IntentForResult started, Activity finished) {
        answer(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadowOf(launcher.get()).receiveResult(started.intent, resultCode, data);
        settle();
    }

    /** Lets the user grant the permissions the launcher last asked for. */
    public void grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher.get()).getLastRequestedPermission();
        assertNotNull("no permission was requested", request);
        shadowOf(launcher.get().getApplication()).grantPermissions(request.requestedPermissions);
        launcher.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        settle();
    }

    /**
     * From now on each screen the launcher starts for a result opens at once, as Android opens
     * it, and its result goes back to the launcher when it finishes. The user has seen the agents
     * introduction, which the success screen would open over itself.
     */
    public User screensRunThemselves() {
        screensRunThemselves = true;
        PreferenceStore.getInstance().agentsIntroductionDone.setValue(true);
        pauseFrames();
        return this;
    }

    private void runScreens() {
        if (!screensRunThemselves) {
            return;
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(launcher.get()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult request : started) {
            open(request);
        }
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                closed(screen.controller);
                shadowOf(launcher.get()).receiveResult(screen.request.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
        }
    }

    /** The open screen of that type opened last. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T screen(Class<T> type) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (type.isInstance(screens.get(i).controller.get())) {
                return (T) screens.get(i).controller.get();
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " open; opened so far: " + opened);
    }

    /** The class names of the screens opened so far, in order. */
    public List<String> opened() {
        return opened;
    }

    /** The screen has closed: it goes away. */
    public void closed(ActivityController<? extends Activity> closed) {
        Screen screen = screenOf(closed);
        end(screen);
        screens.remove(screen);
    }

    /**
     * The screen opened over the launcher has closed: the launcher gets its result, if it asked
     * for one, and comes to the front again.
     */
    public void returnFrom(ActivityController<? extends Activity> closed) {
        closed.pause();
        Screen screen = screenOf(closed);
        screen.inFront = false;
        if (screen.request != null) {
            shadowOf(launcher.get()).receiveResult(screen.request.intent, shadowOf(closed.get()).getResultCode(),
                    shadowOf(closed.get()).getResultIntent());
        }
        comeBack();
        closed(closed);
        frames(launcher.get(), 500);
    }

    private Screen screenOf(ActivityController<? extends Activity> controller) {
        for (Screen screen : screens) {
            if (screen.controller == controller) {
                return screen;
            }
        }
        throw new AssertionError("not opened: " + controller.get());
    }

    /** The launcher goes behind another screen and comes to the front again. */
    public void leaveAndReturn() {
        goBehind();
        comeBack();
        frames(launcher.get(), 500);
    }

    /** Presses Home: Android hands the launcher the home intent again. */
    public void pressHome() {
        launcher.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // the launcher may hold the home intent back for a moment
        pass(2000);
    }

    /** The launcher goes behind a screen that covers it. */
    private void goBehind() {
        launcher.pause().stop();
        launcherInFront = false;
    }

    /** The launcher comes to the front again. */
    private void comeBack() {
        launcher.restart().resume();
        launcherInFront = true;
    }

    private static void end(Screen screen) {
        if (screen.inFront) {
            screen.controller.pause();
        }
        screen.controller.stop().destroy();
    }

    /** A screen opened for a request, and whether it is in front (resumed). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult request;
        boolean inFront = true;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    // endregion

    // region Views

    /** The view with that id on the screen in front: the settings page while it shows, else the launcher. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) (settings != null ? settingsPage().getView().findViewById(id) : launcher.get().findViewById(id));
    }

    public void tap(int id) {
        view(id).performClick();
        settle();
    }

    /** The view showing this text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing that text, or the clickable view around it. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The texts shown in the view and the views in it. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The views of that type under the root. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    // endregion

    // region Notifications and the phone

    public static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The title and text of each notification shown. */
    public static List<String> notifications() {
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf(notificationManager()).getAllNotifications()) {
            shown.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /** The notification showing in the shared slot of notifications with buttons. */
    public static Notification activeNotification() {
        return shadowOf(notificationManager()).getNotification(1);
    }

    /** The text of a view of a notification's layout. */
    public static String text(RemoteViews views, int id) {
        return ((TextView) inflate(views).findViewById(id)).getText().toString();
    }

    private static View inflate(RemoteViews views) {
        Context context = RuntimeEnvironment.getApplication();
        return views.apply(context, new FrameLayout(context));
    }

    /** Taps a button of a notification's layout and runs the service its intent starts. */
    public static void tap(RemoteViews views, int id) {
        inflate(views).findViewById(id).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the button started no service", intent);
        try {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class),
                    intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Device.idle();
    }

    /** A phone with a ready SIM and the telephony SMS service; SMS permissions as asked. */
    public static void phone(boolean smsPermissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (smsPermissions) {
            shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        }
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        // The telephony SMS service, asked by SmsManager.divideMessage for the subscription (1);
        // the send itself is recorded by ShadowSmsManager.
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /** The last text the phone sent, or null. */
    public static ShadowSmsManager.TextMultipartParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    // endregion

    // region Settings screen

    /** Presses the launcher's settings button; the settings screen covers the launcher. */
    public SettingsActivity openSettings() {
        launcher.get().findViewById(R.id.settings_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(launcher.get()).getNextStartedActivityForResult();
        goBehind();
        settings = new Screen(Robolectric.buildActivity(SettingsActivity.class, request.intent).setup(), request);
        screens.add(settings);
        Device.idle();
        return settings();
    }

    public SettingsActivity settings() {
        return (SettingsActivity) settings.controller.get();
    }

    /** The system recreates the settings screen, as when the phone is turned. */
    public void recreateSettings() {
        settings.controller.recreate();
        Device.idle();
    }

    /** The settings page showing. */
    public Fragment settingsPage() {
        Device.idle();
        return settings().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The row at that position of the list, scrolled into view. */
    public View row(int listId, int position) {
        RecyclerView list = view(listId);
        list.scrollToPosition(position);
        Device.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public void tapRow(int listId, int position) {
        row(listId, position).performClick();
        settle();
    }

    public String rowText(int listId, int position, int textId) {
        return ((TextView) row(listId, position).findViewById(textId)).getText().toString();
    }

    /** Scrolls the picker so that the value sits in its middle, as a user's swipe does. */
    public void pick(int pickerId, String value) {
        HorizontalPickerView<String> picker = view(pickerId);
        int steps = picker.adapter.getItems().indexOf(value)
                - picker.adapter.getItems().indexOf(picker.getSelectedItem());
        picker.recyclerView.scrollBy(steps * picker.recyclerView.getChildAt(0).getWidth(), 0);
        Device.idle();
    }

    public String picked(int pickerId) {
        return ((HorizontalPickerView<String>) view(pickerId)).getSelectedItem();
    }

    /** Opens the picker of that colour row, picks the colour and confirms. */
    public void pickColour(int row, int colour) {
        tapRow(R.id.RecyclerView_ColorItemList, row);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), ColorPickerView.class).get(0).setSelectedColor(colour);
        confirm();
    }

    /** Presses the positive button of the dialog showing last. */
    public void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    public void back() {
        settings().onBackPressed();
        Device.idle();
    }

    /**
     * Presses Back until the settings screen closes; the launcher gets its result and comes to
     * the front again.
     */
    public void leaveSettings() {
        while (!settings().isFinishing()) {
            back();
        }
        ActivityController<? extends Activity> closed = settings.controller;
        settings = null;
        returnFrom(closed);
    }

    // endregion

    // region First run

    /** Opens the tutorial the launcher started; the launcher goes behind it. */
    public ActivityController<OnboardingTutorialActivity> openTutorial() {
        assertEquals(OnboardingTutorialActivity.class.getName(), firstRun.getComponent().getClassName());
        goBehind();
        ActivityController<OnboardingTutorialActivity> tutorial =
                Robolectric.buildActivity(OnboardingTutorialActivity.class, firstRun).setup();
        screens.add(new Screen(tutorial, null));
        frames(tutorial.get(), 6000);
        return tutorial;
    }

    /** Presses an arrow of the pager screen and waits until the pager has settled on the page. */
    public static void arrow(Activity screen, int arrowId, int page) {
        screen.findViewById(arrowId).performClick();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.ViewPager_descriptionPanel);
        assertTrue(frames(screen, 2000,
                () -> pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth()));
        // The pager reports the page settled on the frame after it has arrived.
        frames(screen, 2 * FRAME_MS);
    }

    /** Waits until the screen's Done can be pressed, presses it and waits until the screen closes. */
    public static void pressDone(Activity screen) {
        View done = screen.findViewById(R.id.TextView_done);
        assertTrue(frames(screen, 3000, done::isEnabled));
        done.performClick();
        assertTrue(frames(screen, 5000, screen::isFinishing));
    }

    /** Goes through the tutorial to its end; the launcher comes back. */
    public void finishTutorial() {
        ActivityController<OnboardingTutorialActivity> tutorial = openTutorial();
        arrow(tutorial.get(), R.id.ImageView_arrowRight, 1);
        arrow(tutorial.get(), R.id.ImageView_arrowRight, 2);
        pressDone(tutorial.get());
        returnFrom(tutorial);
    }

    /** The title of the coach mark showing over the launcher, or null. */
    public String coachMark() {
        View mark = coachMarkView();
        return mark == null ? null
                : ((TextView) mark.findViewById(R.id.CondensedFontTextView_title)).getText().toString();
    }

    /** Taps the coach mark away. */
    public void tapCoachMark() {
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

    // endregion
}
