package com.cyrifen.launcher.spotify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsFragment;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsPresenter;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenClickSpan;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/**
 * What a user does on the launcher in the Spotify and Uber tests: types an agent on the Agents
 * page, taps its pills and Done, answers the screens the launcher starts for a result, and taps
 * notification buttons. Time passes on the Robolectric clock; work on other threads (the success
 * screen's checkmark, OkHttp's own calls) is waited for by polling the main looper.
 */
public final class LauncherUser {

    private final ActivityController<ThingLauncherActivity> launcher;

    private LauncherUser(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
    }

    /**
     * Starts the launcher; the search views' debounce runs on the IO looper, so the Robolectric
     * clock drives it. Call {@link #stop()} after the test.
     */
    public static LauncherUser start() {
        RxJavaHooks.setOnComputationScheduler(
                scheduler -> AndroidSchedulers.from(LauncherApplication.IO_THREAD.getLooper()));
        LauncherUser user = new LauncherUser(Device.startLauncher());
        // The first-run tutorial is not part of these tests.
        while (user.shadow().getNextStartedActivityForResult() != null) {
        }
        return user;
    }

    public void stop() {
        RxJavaHooks.reset();
    }

    public ThingLauncherActivity activity() {
        return launcher.get();
    }

    private ShadowActivity shadow() {
        return shadowOf(launcher.get());
    }

    /** Lets time pass on the clock and runs what falls due. */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Device.idle();
    }

    /**
     * Runs the loopers until done holds, waiting for messages other threads post to the main
     * looper (at most about ten seconds).
     */
    public static void await(BooleanSupplier done) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            pass(50);
            if (!done.getAsBoolean()) {
                main.poll(50);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // region Agents page

    /** The Agents page: the drawer's fourth page. */
    private Fragment agentsPage() {
        AppDrawerController drawer = (AppDrawerController) launcher.get().appDrawer;
        return ((TabPagerAdapter) drawer.getViewPager().getAdapter()).getItem(3);
    }

    public EditText command() {
        return (EditText) agentsPage().getView().findViewById(R.id.SelectionAwareMaterialEditText_command);
    }

    public void type(String text) {
        command().setText(text);
        Device.idle();
    }

    /** Taps the pill whose text is pillText. */
    public void tapPill(String pillText) {
        EditText command = command();
        Editable text = command.getText();
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(pillText)) {
                span.onClick(command);
                Device.idle();
                return;
            }
        }
        throw new AssertionError("no pill " + pillText + " in " + text);
    }

    /** The tokens of the agent being edited. */
    public List<Token> draftTokens() {
        AgentDetailsFragment page = (AgentDetailsFragment) agentsPage();
        AgentDetailsPresenter.AgentSlot draft = ReflectionHelpers.getField(page.getAgent(), "currentDraft");
        return draft.agent.getTokens().getList();
    }

    public void tapDone() {
        launcher.get().findViewById(R.id.ActionItemIconTitleView_done).performClick();
    }

    /**
     * Taps Done and waits for the verification screen; a success screen is let run to its end
     * (through the agents introduction the first time) and its answer handed back.
     */
    public ShadowActivity.IntentForResult tapDoneAndAwaitVerification() {
        tapDone();
        ShadowActivity.IntentForResult verification = awaitStarted(10006);
        if (verification.intent.getComponent().getClassName().equals(VerificationSuccessActivity.class.getName())) {
            Activity success = Robolectric.buildActivity(VerificationSuccessActivity.class, verification.intent)
                    .setup().get();
            await(() -> success.isFinishing() || shadowOf(success).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult introduction = shadowOf(success).getNextStartedActivityForResult();
            if (introduction != null) {
                shadowOf(success).receiveResult(introduction.intent, Activity.RESULT_OK, null);
                await(success::isFinishing);
            }
            answer(verification, success);
        }
        return verification;
    }

    /** The view of a screen that shows this text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // endregion

    // region Screens started for a result

    /** Waits for the launcher to start a screen for a result with this request code. */
    public ShadowActivity.IntentForResult awaitStarted(int requestCode) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadow().getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen started last, if it was started for this request code. */
    public ShadowActivity.IntentForResult started(int requestCode) {
        ShadowActivity.IntentForResult next = shadow().getNextStartedActivityForResult();
        assertNotNull("nothing started for " + requestCode, next);
        if (next.requestCode != requestCode) {
            throw new AssertionError("started " + next.intent + " for " + next.requestCode);
        }
        return next;
    }

    /** Hands the launcher the result the finished screen set. */
    public void answer(ShadowActivity.IntentForResult started, Activity finished) {
        answer(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadow().receiveResult(started.intent, resultCode, data);
        Device.idle();
    }

    // endregion

    // region Notifications and toasts

    public static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification showing in the shared slot of notifications with buttons. */
    public static Notification activeNotification() {
        return shadowOf(notifications()).getNotification(1);
    }

    /** The text of a view of a notification's layout. */
    public static String text(RemoteViews views, int id) {
        return ((TextView) inflate(views).findViewById(id)).getText().toString();
    }

    private static View inflate(RemoteViews views) {
        Context context = RuntimeEnvironment.getApplication();
        return views.apply(context, new FrameLayout(context));
    }

    /**
     * Taps a button of a notification's layout and runs the service its intent starts.
     */
    public static void tap(RemoteViews views, int id) {
        inflate(views).findViewById(id).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the button started no service", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Device.idle();
    }

    // endregion
}
