/*
 * Robolectric tests of the agent editor and the screens around it, each starting the launcher on
 * its Agents tab through the User helper and reading results from the editor's text and tokens,
 * started intents, toasts and the agents store that Device exposes. Done runs checks in order: an
 * empty command is refused in place, a missing permission is requested first, and only then does a
 * verification screen open with an error, a warning or success. The later tests cover the token
 * editor's choosers and backspace, the service carousel, the saved list's swipe removal and edit,
 * and the share button's fallback link.
 */
package com.cyrifen.launcher.screens;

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
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.appdrawer.agentslist.AgentListDialogActivity;
import com.cyrifen.launcher.services.verification.VerificationErrorActivity;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.launcher.services.verification.VerificationWarningActivity;
import com.cyrifen.launcher.task.Agent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * the choosers' cancel and no-number paths, a backspace inside a token, the editor's own service
 * carousel, the warning screen's choices, the list's pending removal and edit, and sharing without
 * the target app.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentScreenRulesTest {

    /**
     * A complete agent whose texting action needs the SMS permission, which tests grant through
     * User.phone(true) or leave ungranted on purpose.
     */
    private static final String HELLO = "at 7:30 am text \"Hello\" to +44 20 7946 0958";

    private User user;

    @After
    public void tearDown() {
        // Every test assigns user on its first line, so this close always has a launcher.
        user.close();
    }

    @Test
    public void doneOnAnEmptyCommandShowsAnErrorAndOpensNothing() {
        user = User.start().openAgents();
        // Spaces only, which Done treats as empty.
        user.type("   ");
        // done returns no started screen for an empty command, and the field shows the error
        // instead.
        assertNull(user.done());
        assertEquals(user.activity().getString(R.string.new_agent_command_error), user.field().getError().toString());
        assertTrue(Device.agents().isEmpty());
    }

    @Test
    public void doneListsWhatASentenceLacksOrRunsTriggerlessActionsRightNow() {
        user = User.start().openAgents();
        // Sets up the phone side so the texting action is allowed and verification reaches its
        // real outcome.
        User.phone(true);
        user.type("hello there");
        ShadowActivity.IntentForResult screen = user.done();
        assertEquals(VerificationErrorActivity.class.getName(), screen.intent.getComponent().getClassName());
        ActivityController<Activity> errors = user.open(screen);
        user.settle();
        // A sentence with neither a recognised action nor a trigger lists both problems on the
        // error screen.
        List<String> shown = User.texts(errors.get().getWindow().getDecorView());
        assertTrue(shown.contains(user.activity().getString(R.string.verification_error_action_title)));
        assertTrue(shown.contains(user.activity().getString(R.string.verification_error_trigger_title)));
        // Edit goes back to the sentence; nothing is saved
        User.click(errors.get().getWindow().getDecorView(),
                errors.get().getString(R.string.verification_error_positive_action));
        // Passes the error screen's result back to the editor, which keeps the sentence for
        // editing.
        user.answer(screen, errors.get());
        assertEquals("hello there", user.command());
        assertTrue(Device.agents().isEmpty());

        // actions without a trigger are made to run right away
        user.field().setText("");
        user.type("text \"Hi\" to +44 20 7946 0958");
        screen = user.done();
        // With a trigger missing but an action present, Done appends the immediate trigger to the
        // text and verification succeeds.
        assertEquals("text \"Hi\" to +44 20 7946 0958 " + user.activity().getString(R.string.command_immediate),
                user.command());
        assertEquals(VerificationSuccessActivity.class.getName(), screen.intent.getComponent().getClassName());
    }

    @Test
    public void doneAsksForAMissingPermissionFirst() {
        user = User.start().openAgents();
        user.type(HELLO);
        // Without SMS granted, Done first asks for the permission instead of opening a
        // verification screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", user.done().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(user.activity()).getLastRequestedPermission();
        // Only the permission the texting action needs is asked for.
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS), Arrays.asList(asked.requestedPermissions));

        // refused: a notice, no screen
        user.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        user.settle();
        assertEquals(user.activity().getString(R.string.error_agent_permission_denied),
                ShadowToast.getTextOfLatestToast());
        // Refused, the editor shows a toast and opens no screen.
        assertNull(shadowOf(user.activity()).getNextStartedActivityForResult());

        // granted: the success screen
        User.phone(true);
        user.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        user.settle();
        assertEquals(VerificationSuccessActivity.class.getName(),
                shadowOf(user.activity()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aServiceThatIsOffStillGetsItsWarningOnceTheAskedPermissionIsGranted() {
        user = User.start().openAgents();
        // No active network makes the weather service unreachable, so verification has something
        // to warn about.
        shadowOf((android.net.ConnectivityManager) user.activity().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        user.type("at 8:00 am get the weather");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", user.done().intent.getAction());

        // Granting resumes Done, and the off service still gets its warning rather than a success.
        user.grantRequestedPermissions();
        assertEquals(VerificationWarningActivity.class.getName(),
                shadowOf(user.activity()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backspaceInsideATokenRestoresItAfterAPauseAndAtOnceClearsItWhole() {
        user = User.start().openAgents();
        user.type("when I connect to a Wi-Fi network turn off Bluetooth");
        android.text.Editable text = user.field().getText();
        // The dash sits inside the token for the Wi-Fi network.
        int dash = user.command().indexOf('-');
        text.delete(dash, dash + 1);
        // A single deletion inside a token is undone and the token comes back whole; trim drops
        // any trailing space the editor keeps.
        assertEquals("when I connect to a Wi-Fi network turn off Bluetooth", user.command().trim());

        // Deleting again straight away removes the whole token, leaving the two spaces that
        // surrounded it.
        text.delete(dash, dash + 1);
        assertEquals("when I connect to  turn off Bluetooth", user.command().trim());
    }

    @Test
    public void aCancelledChooserOrAContactWithoutNumberKeepsThePlaceholder() {
        user = User.start().openAgents();
        User.phone(true);
        user.type("right now text a message to a contact");

        user.tapToken("a message");
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the message dialog leaves the message placeholder as it was.
        message.cancel();
        user.settle();

        Uri noNumber = Uri.parse("content://com.android.contacts/data/8");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Data.DISPLAY_NAME));
        // The picked contact has a name but an empty number, so no number can be filled in.
        cursor.setResults(new Object[][]{{"", "Bob"}});
        shadowOf(user.activity().getContentResolver()).setCursor(noNumber, cursor);
        user.tapToken("a contact");
        ShadowActivity.IntentForResult pick = shadowOf(user.activity()).getNextStartedActivityForResult();
        shadowOf(user.activity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noNumber));
        user.settle();
        // A contact without a number shows a toast and leaves the placeholder.
        assertEquals(user.activity().getString(R.string.phone_number_not_found), ShadowToast.getTextOfLatestToast());

        user.tapToken("a contact");
        pick = shadowOf(user.activity()).getNextStartedActivityForResult();
        // A cancelled pick returns no data and changes nothing.
        shadowOf(user.activity()).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        user.settle();

        assertEquals("right now text a message to a contact", user.command());
        // After the cancel, the contact without a number and the cancelled pick, all four tokens
        // are still the original placeholders.
        assertEquals(Arrays.asList("right now", "text", "a message", "a contact"), user.tokens());
    }

    @Test
    public void editorCarouselOffersEachServicesActions() {
        user = User.start().openAgents();
        User.phone(true);
        // The trailing space completes the trigger token, which is what opens the service panel.
        user.type("right now ");
        // typing opens the service panel and, with it, the drawer's service carousel
        assertEquals(View.VISIBLE, user.view(R.id.LinearLayout_servicePanel).getVisibility());
        ViewGroup carousel = (ViewGroup) user.activity().findViewById(R.id.ApiCarouselView_carousel);
        View messages = null;
        List<String> services = new ArrayList<>();
        // Titles are added once each, as a carousel can hold the same service in more than one
        // child view.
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
        user.settle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView actions = (RecyclerView) chooser.findViewById(R.id.RecyclerView_actions);
        // The first action in the Messages chooser is the one that writes a message.
        assertEquals("Write a message", ((TextView) actions.getChildAt(0).findViewById(R.id.TextView_title)).getText());
        actions.getChildAt(0).performClick();
        user.settle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) message.findViewById(R.id.MaterialEditText_message)).setText("On my way");
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        user.settle();

        // The filled dialog adds the action and the quoted text as two new tokens after the
        // trigger.
        assertEquals("right now send the message \"On my way\" ", user.command());
        assertEquals(Arrays.asList("right now", "send the message", "\"On my way\""), user.tokens());
    }

    @Test
    public void warningScreenSavesAsDraftOrContinues() {
        user = User.start().openAgents();
        // With location granted, the only thing the warning reports is the missing network.
        shadowOf(user.activity().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.net.ConnectivityManager) user.activity().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        user.type("at 8:00 am get the weather");
        // The neutral choice saves the agent as a forced draft.
        answerWarning(R.string.verification_warning_neutral_action);
        Agent draft = Device.agents().get(0);
        assertTrue(draft.isForceDraft());

        user.type("at 9:00 am get the weather");
        // The positive choice saves the agent as a normal one; Device.agents() lists the newest
        // agent first, so get(0) is this one.
        answerWarning(R.string.verification_warning_positive_action);
        Agent saved = Device.agents().get(0);
        assertEquals("at 9:00 am get the weather", saved.getCommand());
        assertEquals(false, saved.isForceDraft());
        assertEquals(2, Device.agents().size());
        // Saving clears the editor for the next sentence.
        assertEquals("", user.command());
        user.type("at 10:00 am get the weather");
        // Typing a new sentence does not touch the agent already saved.
        assertEquals("at 9:00 am get the weather", Device.agents().get(0).getCommand());
    }

    /**
     * Opens the warning screen that Done starts, clicks the chosen button and passes the result
     * back to the editor.
     */
    private void answerWarning(int button) {
        ShadowActivity.IntentForResult screen = user.done();
        assertEquals(VerificationWarningActivity.class.getName(), screen.intent.getComponent().getClassName());
        ActivityController<Activity> warning = user.open(screen);
        user.settle();
        User.click(warning.get().getWindow().getDecorView(), warning.get().getString(button));
        // Either button finishes the warning screen.
        assertTrue(warning.get().isFinishing());
        user.answer(screen, warning.get());
    }

    @Test
    public void aRemovalLeftUndoneOrFollowedByAnotherIsFinal() {
        user = User.start().openAgents();
        User.phone(true);
        user.save(HELLO);
        user.save("at 8:30 am text \"Bye\" to +44 20 7946 0958");
        user.save("at 9:30 am text \"Later\" to +44 20 7946 0958");
        ActivityController<AgentListDialogActivity> list = user.openAgentList();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.BinderRecyclerView_agents_list);

        // Each swipe takes the top row: first the 9:30 agent, then the 8:30 one, since the newest
        // is listed first.
        user.swipe(rows, rows.findViewHolderForAdapterPosition(0).itemView);
        user.swipe(rows, rows.findViewHolderForAdapterPosition(0).itemView);
        // The second swipe makes the first removal final at once, while the second is still
        // waiting for undo, so two agents remain.
        assertEquals(2, Device.agents().size());
        // the undo bar of the second removal goes by without a tap
        user.pass(5000);
        List<String> left = new ArrayList<>();
        for (Agent agent : Device.agents()) {
            left.add(agent.getCommand());
        }
        // Once the undo time has passed, only the oldest agent is left.
        assertEquals(Arrays.asList(HELLO), left);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void editInTheListLoadsTheAgentIntoTheEditor() {
        user = User.start().openAgents();
        User.phone(true);
        user.save(HELLO);
        ActivityController<AgentListDialogActivity> list = user.openAgentList();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.BinderRecyclerView_agents_list);
        // Tapping the row opens it to show its edit button.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        user.settle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ImageView_edit).performClick();
        user.settle();

        // Edit closes the list and loads that agent's command into the editor.
        assertTrue(list.get().isFinishing());
        assertEquals(HELLO, user.command());

        // saving the edit changes that agent, it adds none
        user.field().setText("");
        user.save("at 9:15 am text \"Hello\" to +44 20 7946 0958");
        List<Agent> agents = Device.agents();
        // Still one agent: the edit replaced it and stays active.
        assertEquals(1, agents.size());
        assertEquals("at 9:15 am text \"Hello\" to +44 20 7946 0958", agents.get(0).getCommand());
        assertEquals(Agent.AgentState.ACTIVE, agents.get(0).getState());
    }

    @Test
    public void shareOpensTheStorePageWhenTheAppIsAbsent() {
        user = User.start().openAgents();
        user.tap(R.id.TintedImageView_instagramShare);
        Intent page = shadowOf(user.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android",
                page.getDataString());

        Device.installApp("com.android.vending", "Play Store");
        user.tap(R.id.TintedImageView_instagramShare);
        // Once the store app is present, the same button opens the store's own market link.
        assertEquals("market://details?id=com.instagram.android",
                shadowOf(user.activity()).getNextStartedActivity().getDataString());
    }
}
