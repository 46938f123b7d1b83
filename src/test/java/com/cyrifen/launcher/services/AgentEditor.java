package com.cyrifen.launcher.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsFragment;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenClickSpan;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.launcher.services.verification.VerificationWarningActivity;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the agent editor of the launcher the way a user does: types a command on the Agents
 * page, taps its tokens and the rows of the choosers they open, and answers the activities the
 * services start for a result.
 */
final class AgentEditor {

    /** The permissions of the manifest a device grants when it installs the app. */
    private static final String[] INSTALL_TIME_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.WAKE_LOCK, Manifest.permission.EXPAND_STATUS_BAR,
            Manifest.permission.SET_WALLPAPER};

    final ActivityController<ThingLauncherActivity> launcher;
    final AgentDetailsFragment fragment;
    final EditText field;

    private AgentEditor(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
        AppDrawerController drawer = (AppDrawerController) launcher.get().appDrawer;
        drawer.getViewPager().setCurrentItem(3);
        Device.idle();
        fragment = (AgentDetailsFragment) ((TabPagerAdapter) drawer.getViewPager().getAdapter()).getFragment(3);
        field = (EditText) fragment.getView().findViewById(R.id.SelectionAwareMaterialEditText_command);
    }

    /**
     * Starts the launcher and opens the agent editor on the Agents page, for a user who has seen
     * the agents introduction already.
     */
    static AgentEditor open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INSTALL_TIME_PERMISSIONS);
        AgentEditor editor = new AgentEditor(Device.startLauncher());
        PreferenceStore.getInstance().agentsIntroductionDone.setValue(true);
        return editor;
    }

    ThingLauncherActivity activity() {
        return launcher.get();
    }

    /** Taps the command field, which opens the keyboard and the services carousel, and types. */
    void type(String command) {
        field.requestFocus();
        field.setText(command);
        field.setSelection(command.length());
        idle();
    }

    String command() {
        return field.getText().toString();
    }

    /** Taps the token whose text starts at the first occurrence of the given words. */
    void tapToken(String words) {
        Editable text = field.getText();
        int at = text.toString().indexOf(words);
        for (TokenClickSpan span : text.getSpans(0, text.length(), TokenClickSpan.class)) {
            if (text.getSpanStart(span) <= at && at < text.getSpanEnd(span)) {
                span.onClick(field);
                idle();
                return;
            }
        }
        throw new AssertionError("no token at \"" + words + "\" in \"" + text + "\"");
    }

    /** Taps the item of the services carousel under the editor that has this title. */
    void tapCarousel(String title) {
        ViewGroup carousel = (ViewGroup) activity().findViewById(R.id.ApiCarouselView_carousel);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View item = carousel.getChildAt(i);
            TextView titleView = (TextView) item.findViewById(R.id.CondensedFontTextView_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                item.performClick();
                idle();
                return;
            }
            titles.add(titleView == null ? null : titleView.getText().toString());
        }
        throw new AssertionError("no \"" + title + "\" in the carousel: " + titles);
    }

    /** Taps the row of the open action chooser at the given position. */
    static void tapChooserRow(int position) {
        chooserRow(position).performClick();
        idle();
    }

    /** The subtitle the open action chooser shows in the row at the given position. */
    static String chooserRowSubtitle(int position) {
        return ((TextView) chooserRow(position).findViewById(R.id.TextView_subtitle)).getText().toString();
    }

    private static View chooserRow(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no chooser showing");
        }
        showWindow(dialog.getWindow().getDecorView());
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.RecyclerView_actions);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric's window session adds windows without the app-visible flag, so they report
     * GONE and skip their layout transitions; a device shows them, which this does.
     */
    private static void showWindow(View decor) {
        Object root = decor.getViewRootImpl();
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
    }

    /**
     * The intent the launcher started for this request code, skipping the others it started
     * before (the first-run tutorial, the platform's permission dialog); fails when there is none.
     */
    Intent nextStartedForResult(int requestCode) {
        Intent started = findStartedForResult(requestCode);
        if (started == null) {
            throw new AssertionError("nothing started for result " + requestCode);
        }
        return started;
    }

    /** Like nextStartedForResult, but null when nothing was started for this request code. */
    Intent findStartedForResult(int requestCode) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity()).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == requestCode
                    && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    /** Lets the user grant the permissions the launcher last asked for. */
    void grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission was requested");
        }
        shadowOf(activity().getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Answers an activity the launcher started for a result. */
    void answer(Intent started, int resultCode, Intent data) {
        shadowOf(activity()).receiveResult(started, resultCode, data);
        idle();
    }

    /**
     * Taps Done and lets the success screen the launcher opens for a verified agent run to its
     * end, handing its result back to the launcher.
     */
    void save() {
        fragment.getView().findViewById(R.id.ActionItemIconTitleView_done).performClick();
        idle();
        Intent started = nextStartedForResult(10006);
        if (!VerificationSuccessActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("agent not verified: " + started.getComponent());
        }
        Activity screen = Robolectric.buildActivity(VerificationSuccessActivity.class, started).setup().get();
        // The checkmark animates on a thread of its own.
        await(screen::isFinishing);
        answer(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Runs the threads until the condition holds; work of the app's own background threads (the
     * network, animations) is waited for by its posts to the main looper, not by wall time.
     */
    static void await(BooleanSupplier condition) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            if (!condition.getAsBoolean()) {
                main.poll(50);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Taps Done and, on the warning screen the launcher opens for an agent that needs what the
     * device lacks now, taps Continue anyway.
     */
    void saveDespiteWarning() {
        fragment.getView().findViewById(R.id.ActionItemIconTitleView_done).performClick();
        idle();
        Intent started = nextStartedForResult(10006);
        if (!VerificationWarningActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("no warning: " + started.getComponent());
        }
        Activity screen = Robolectric.buildActivity(VerificationWarningActivity.class, started).setup().get();
        idle();
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.verification_warning_positive_action))
                .performClick();
        answer(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Runs the main and IO threads, letting the editor's short delays (100-500 ms) pass. */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            Device.idle();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Device.idle();
    }
}
