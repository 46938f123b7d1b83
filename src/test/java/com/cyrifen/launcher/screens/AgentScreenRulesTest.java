package com.cyrifen.launcher.screens;

import static com.cyrifen.launcher.screens.AgentsTab.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentslist.AgentListDialogActivity;
import com.cyrifen.launcher.services.verification.VerificationErrorActivity;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.launcher.services.verification.VerificationWarningActivity;
import com.cyrifen.launcher.task.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the agent screens rest on: what Done does with an empty or not yet permitted command,
 * the choosers' cancel and no-number paths, the editor's own service carousel, the warning
 * screen's choices, the list's pending removal and edit, and sharing without the target app.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentScreenRulesTest {

    private static final String HELLO = "at 7:30 am text \"Hello\" to +44 20 7946 0958";

    @Test
    public void doneOnAnEmptyCommandShowsAnErrorAndOpensNothing() {
        AgentsTab tab = AgentsTab.open();
        tab.type("   ");
        assertNull(tab.done());
        assertEquals(tab.activity().getString(R.string.new_agent_command_error), tab.field.getError().toString());
        assertTrue(Device.agents().isEmpty());
    }

    @Test
    public void doneListsWhatASentenceLacksOrRunsTriggerlessActionsRightNow() {
        AgentsTab tab = AgentsTab.open();
        tab.grantMessaging();
        tab.type("hello there");
        ShadowActivity.IntentForResult screen = tab.done();
        assertEquals(VerificationErrorActivity.class.getName(), screen.intent.getComponent().getClassName());
        ActivityController<VerificationErrorActivity> errors =
                Robolectric.buildActivity(VerificationErrorActivity.class, screen.intent).setup();
        settle();
        List<String> shown = texts(errors.get().getWindow().getDecorView());
        assertTrue(shown.contains(tab.activity().getString(R.string.verification_error_action_title)));
        assertTrue(shown.contains(tab.activity().getString(R.string.verification_error_trigger_title)));
        // Edit goes back to the sentence; nothing is saved
        clickText(errors.get().getWindow().getDecorView(), errors.get().getString(R.string.verification_error_positive_action));
        tab.returnResult(screen, errors.get());
        assertEquals("hello there", tab.command());
        assertTrue(Device.agents().isEmpty());

        // actions without a trigger are made to run right away
        tab.field.setText("");
        tab.type("text \"Hi\" to +44 20 7946 0958");
        screen = tab.done();
        assertEquals("text \"Hi\" to +44 20 7946 0958 " + tab.activity().getString(R.string.command_immediate),
                tab.command());
        assertEquals(VerificationSuccessActivity.class.getName(), screen.intent.getComponent().getClassName());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void doneAsksForAMissingPermissionFirst() {
        AgentsTab tab = AgentsTab.open();
        tab.type(HELLO);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tab.done().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(tab.activity()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS), Arrays.asList(asked.requestedPermissions));

        // refused: a notice, no screen
        tab.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(tab.activity().getString(R.string.error_agent_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab.activity()).getNextStartedActivityForResult());

        // granted: the success screen
        tab.grantMessaging();
        tab.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(VerificationSuccessActivity.class.getName(),
                shadowOf(tab.activity()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aCancelledChooserOrAContactWithoutNumberKeepsThePlaceholder() {
        AgentsTab tab = AgentsTab.open();
        tab.grantMessaging();
        tab.type("right now text a message to a contact");

        tab.tapToken("a message");
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        message.cancel();
        settle();

        Uri noNumber = Uri.parse("content://com.android.contacts/data/8");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Data.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{"", "Bob"}});
        shadowOf(tab.activity().getContentResolver()).setCursor(noNumber, cursor);
        tab.tapToken("a contact");
        ShadowActivity.IntentForResult pick = shadowOf(tab.activity()).getNextStartedActivityForResult();
        shadowOf(tab.activity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noNumber));
        settle();
        assertEquals(tab.activity().getString(R.string.phone_number_not_found), ShadowToast.getTextOfLatestToast());

        tab.tapToken("a contact");
        pick = shadowOf(tab.activity()).getNextStartedActivityForResult();
        shadowOf(tab.activity()).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        settle();

        assertEquals("right now text a message to a contact", tab.command());
        assertEquals(Arrays.asList("right now", "text", "a message", "a contact"), tab.tokens());
    }

    @Test
    public void editorCarouselOffersEachServicesActions() {
        AgentsTab tab = AgentsTab.open();
        tab.grantMessaging();
        tab.type("right now ");
        // typing opens the service panel and, with it, the drawer's service carousel
        assertEquals(View.VISIBLE, tab.view(R.id.LinearLayout_servicePanel).getVisibility());
        ViewGroup carousel = (ViewGroup) tab.activity().findViewById(R.id.ApiCarouselView_carousel);
        View messages = null;
        List<String> services = new ArrayList<>();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View item = carousel.getChildAt(i);
            String title = ((TextView) item.findViewById(R.id.CondensedFontTextView_title)).getText().toString();
            if (!services.contains(title)) {
                services.add(title);
            }
            if (title.equals("Messages")) {
                messages = item;
            }
        }
        assertTrue(services.containsAll(Arrays.asList("Weather", "Music", "Lights", "Rides", "Messages",
                "Wi-Fi", "Bluetooth", "Time", "Location")));

        messages.performClick();
        settle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView actions = (RecyclerView) chooser.findViewById(R.id.RecyclerView_actions);
        assertEquals("Write a message", ((TextView) actions.getChildAt(0).findViewById(R.id.TextView_title)).getText());
        actions.getChildAt(0).performClick();
        settle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) message.findViewById(R.id.MaterialEditText_message)).setText("On my way");
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("right now send the message \"On my way\" ", tab.command());
        assertEquals(Arrays.asList("right now", "send the message", "\"On my way\""), tab.tokens());
    }

    @Test
    public void warningScreenSavesAsDraftOrContinues() {
        AgentsTab tab = AgentsTab.open();
        shadowOf(tab.activity().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.net.ConnectivityManager) tab.activity().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        tab.type("at 8:00 am get the weather");
        answerWarning(tab, R.string.verification_warning_neutral_action);
        Agent draft = Device.agents().get(0);
        assertTrue(draft.isForceDraft());

        tab.type("at 9:00 am get the weather");
        answerWarning(tab, R.string.verification_warning_positive_action);
        Agent saved = Device.agents().get(0);
        assertEquals("at 9:00 am get the weather", saved.getCommand());
        assertEquals(false, saved.isForceDraft());
        assertEquals(2, Device.agents().size());
    }

    private static void answerWarning(AgentsTab tab, int button) {
        ShadowActivity.IntentForResult screen = tab.done();
        assertEquals(VerificationWarningActivity.class.getName(), screen.intent.getComponent().getClassName());
        ActivityController<VerificationWarningActivity> warning =
                Robolectric.buildActivity(VerificationWarningActivity.class, screen.intent).setup();
        settle();
        clickText(warning.get().getWindow().getDecorView(), warning.get().getString(button));
        assertTrue(warning.get().isFinishing());
        tab.returnResult(screen, warning.get());
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aRemovalLeftUndoneOrFollowedByAnotherIsFinal() {
        AgentsTab tab = AgentsTab.open();
        tab.grantMessaging();
        tab.saveAgent(HELLO);
        tab.saveAgent("at 8:30 am text \"Bye\" to +44 20 7946 0958");
        tab.saveAgent("at 9:30 am text \"Later\" to +44 20 7946 0958");
        ActivityController<AgentListDialogActivity> list = tab.openAgentList();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.BinderRecyclerView_agents_list);

        AgentsTab.swipe(rows, rows.findViewHolderForAdapterPosition(0).itemView);
        AgentsTab.swipe(rows, rows.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(2, Device.agents().size());
        // the undo bar of the second removal goes by without a tap
        AgentsTab.step(5000);
        List<String> left = new ArrayList<>();
        for (Agent agent : Device.agents()) {
            left.add(agent.getCommand());
        }
        assertEquals(Arrays.asList(HELLO), left);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void editInTheListLoadsTheAgentIntoTheEditor() {
        AgentsTab tab = AgentsTab.open();
        tab.grantMessaging();
        tab.saveAgent(HELLO);
        ActivityController<AgentListDialogActivity> list = tab.openAgentList();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.BinderRecyclerView_agents_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ImageView_edit).performClick();
        settle();

        assertTrue(list.get().isFinishing());
        assertEquals(HELLO, tab.command());

        // saving the edit changes that agent, it adds none
        tab.field.setText("");
        tab.saveAgent("at 9:15 am text \"Hello\" to +44 20 7946 0958");
        List<Agent> agents = Device.agents();
        assertEquals(1, agents.size());
        assertEquals("at 9:15 am text \"Hello\" to +44 20 7946 0958", agents.get(0).getCommand());
        assertEquals(Agent.AgentState.ACTIVE, agents.get(0).getState());
    }

    @Test
    public void shareOpensTheStorePageWhenTheAppIsAbsent() {
        AgentsTab tab = AgentsTab.open();
        tab.tap(R.id.TintedImageView_instagramShare);
        Intent page = shadowOf(tab.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android",
                page.getDataString());

        Device.installApp("com.android.vending", "Play Store");
        tab.tap(R.id.TintedImageView_instagramShare);
        assertEquals("market://details?id=com.instagram.android",
                shadowOf(tab.activity()).getNextStartedActivity().getDataString());
    }
}
