package com.cyrifen.launcher.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsFragment;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenClickSpan;
import com.cyrifen.launcher.appdrawer.agentslist.AgentListDialogActivity;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Agents tab of the launcher's drawer as a user works it: types a command into the agent
 * editor, taps its tokens and buttons, and answers the screens the editor starts for a result.
 */
final class AgentsTab {

    final ActivityController<ThingLauncherActivity> launcher;
    final AgentDetailsFragment fragment;
    final EditText field;

    private AgentsTab(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
        // the first-run tutorial the launcher starts is not part of these screens
        shadowOf(launcher.get()).clearNextStartedActivities();
        AppDrawerController drawer = (AppDrawerController) launcher.get().appDrawer;
        drawer.getTabLayout().getTabAt(1).select();
        Device.idle();
        fragment = (AgentDetailsFragment) ((TabPagerAdapter) drawer.getViewPager().getAdapter())
                .getFragment(3);
        field = (EditText) view(R.id.SelectionAwareMaterialEditText_command);
    }

    /** Starts the launcher and shows the agent editor, drawer page 3. */
    static AgentsTab open() {
        return new AgentsTab(Device.startLauncher());
    }

    /**
     * A phone that sends text messages, with SEND_SMS and READ_CONTACTS granted; the sends are
     * recorded by ShadowSmsManager.
     */
    void grantMessaging() {
        shadowOf(launcher.get().getApplication())
                .grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        // the telephony SMS service SmsManager.divideMessage asks for the subscription (1)
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }

    ThingLauncherActivity activity() {
        return launcher.get();
    }

    View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** Types the text key by key at the cursor. */
    void type(String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
        settle();
    }

    String command() {
        return field.getText().toString();
    }

    /** The texts the editor shows as tokens, in order. */
    List<String> tokens() {
        Editable text = field.getText();
        List<String> tokens = new ArrayList<>();
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            tokens.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return tokens;
    }

    /** Taps the token that covers the first occurrence of the words. */
    void tapToken(String words) {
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

    void tap(int id) {
        view(id).performClick();
        settle();
    }

    /** Taps Done and returns the screen the verification starts for a result, if any. */
    ShadowActivity.IntentForResult done() {
        tap(R.id.ActionItemIconTitleView_done);
        return shadowOf(activity()).getNextStartedActivityForResult();
    }

    /**
     * Types the command, taps Done and lets the success screen run to its end, so the agent is
     * saved as the app saves it.
     */
    void saveAgent(String command) {
        type(command);
        ShadowActivity.IntentForResult screen = done();
        assertEquals(VerificationSuccessActivity.class.getName(), screen.intent.getComponent().getClassName());
        finishSuccessScreen(screen);
    }

    /**
     * Builds the success screen, waits for its checkmark to end (answering the one-time agents
     * introduction it opens over itself) and gives its result back to the launcher.
     */
    void finishSuccessScreen(ShadowActivity.IntentForResult screen) {
        ActivityController<VerificationSuccessActivity> success =
                Robolectric.buildActivity(VerificationSuccessActivity.class, screen.intent).setup();
        for (int i = 0; i < 200 && !success.get().isFinishing(); i++) {
            settle();
            ShadowActivity.IntentForResult intro = shadowOf(success.get()).getNextStartedActivityForResult();
            if (intro != null) {
                shadowOf(success.get()).receiveResult(intro.intent, Activity.RESULT_OK, null);
            }
            // the checkmark runs on a thread of its own and posts its end to the main looper
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(50);
        }
        assertTrue("success screen finished", success.get().isFinishing());
        returnResult(screen, success.get());
    }

    /** Hands a finished screen's result to the launcher that started it. */
    void returnResult(ShadowActivity.IntentForResult screen, Activity finished) {
        shadowOf(activity()).receiveResult(screen.intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Taps Agents on the editor's bar and shows the list it opens. */
    ActivityController<AgentListDialogActivity> openAgentList() {
        tap(R.id.ActionItemIconTitleView_agetnsList);
        Intent intent = shadowOf(activity()).getNextStartedActivity();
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
    static List<String> rows(RecyclerView list) {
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
    static void swipe(RecyclerView list, View row) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 410, y, 0));
        // one second, well inside the few the undo bar stays up
        step(1000);
    }

    /**
     * Runs the IO and main threads through the next ms of the clock, in 100 ms slices so that
     * frames and the animations on them keep up.
     */
    static void step(long ms) {
        for (long done = 0; done < ms; done += 100) {
            Device.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
        }
        Device.idle();
    }

    /** Lets every delayed step of the screens (dialog posts, 500 ms hand-overs) run. */
    static void settle() {
        step(1000);
    }
}
