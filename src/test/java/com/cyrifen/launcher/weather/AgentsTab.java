package com.cyrifen.launcher.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenClickSpan;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's Agents tab as a user drives it: types a sentence, taps its tokens and presses
 * Done. As Android would, every screen the launcher starts for a result is created at once, and
 * its result goes back to the launcher when it finishes.
 */
public final class AgentsTab {

    public final ActivityController<ThingLauncherActivity> launcher;
    private final List<Screen> open = new ArrayList<>();
    private final List<String> opened = new ArrayList<>();

    private AgentsTab(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
    }

    /**
     * Starts the launcher and opens its Agents tab. Frames are drawn only as the clock moves, so
     * the endless progress animations end with each step.
     */
    public static AgentsTab open() {
        ShadowChoreographer.setPaused(true);
        AgentsTab tab = new AgentsTab(Device.startLauncher());
        while (shadowOf(tab.launcher.get()).getNextStartedActivityForResult() != null) {
            // the screens of the first start (tutorial) are not the Agents tab's
        }
        // the user has seen the introduction to agents that follows the first one
        PreferenceStore.getInstance().agentsIntroductionDone.setValue(true);
        tab.launcher.get().selectTab(5);
        tab.settle();
        return tab;
    }

    public EditText field() {
        return (EditText) launcher.get().findViewById(R.id.SelectionAwareMaterialEditText_command);
    }

    public void type(String sentence) {
        field().setText(sentence);
        settle();
    }

    /** Taps the token whose text is given. */
    public void tap(String tokenText) {
        Editable text = field().getText();
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(tokenText)) {
                span.onClick(field());
                settle();
                return;
            }
        }
        throw new AssertionError("No token \"" + tokenText + "\" in \"" + text + "\"");
    }

    /** The texts of the tokens shown in the sentence. */
    public List<String> tokens() {
        Editable text = field().getText();
        List<String> tokens = new ArrayList<>();
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            tokens.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return tokens;
    }

    public void done() {
        launcher.get().findViewById(R.id.ActionItemIconTitleView_done).performClick();
        settle();
    }

    /** Types the sentence and saves it; the success screen is left with Home, and the agent runs. */
    public void createAgent(String sentence) {
        type(sentence);
        done();
        confirmAgent();
    }

    /**
     * Leaves the success screen that verification opened with Home, which creates the agent. The
     * screen also closes by itself once its checkmark has played (a thread on the wall clock), so
     * it may be gone already; either way it returns "agent created".
     */
    public void confirmAgent() {
        assertTrue("no success screen; opened so far: " + opened,
                opened.contains(VerificationSuccessActivity.class.getSimpleName()));
        pressHome();
    }

    public void pressHome() {
        launcher.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // the launcher may hold the home intent back for a moment
        settle();
        settle();
    }

    /** The open screen of that type opened last. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T screen(Class<T> type) {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (type.isInstance(open.get(i).controller.get())) {
                return (T) open.get(i).controller.get();
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " open; opened so far: " + opened);
    }

    /** The class names of the screens opened so far, in order. */
    public List<String> opened() {
        return opened;
    }

    /**
     * Runs the IO and main threads while the main clock moves on by a moment, in small steps:
     * after each step the screens started meanwhile are created and the finished ones return
     * their results.
     */
    public void settle() {
        for (int step = 0; step < 30; step++) {
            Device.idle();
            openStartedScreens();
            returnResults();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        Device.idle();
    }

    private void openStartedScreens() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(launcher.get()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult request : started) {
            try {
                Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                opened.add(type.getSimpleName());
                open.add(new Screen(Robolectric.buildActivity(type, request.intent).setup(), request.intent));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void returnResults() {
        for (Screen screen : new ArrayList<>(open)) {
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                open.remove(screen);
                screen.controller.pause().stop().destroy();
                shadowOf(launcher.get()).receiveResult(screen.request, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
        }
    }

    /** A screen the launcher opened for a result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent request;

        Screen(ActivityController<? extends Activity> controller, Intent request) {
            this.controller = controller;
            this.request = request;
        }
    }

    /** Clicks the view showing that text, or the clickable view around it. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** The title and text of each notification shown. */
    public static List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            shown.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }
}
