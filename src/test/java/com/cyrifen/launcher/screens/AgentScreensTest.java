/*
 * Robolectric tests that drive the agent editor through the `User` helper and check the command
 * text and tokens it shows. Each test starts at the Agents tab and types or saves commands.
 * Choices made in the editor's dialogs, in activities started for result and in the templates
 * screen flow back into the command. Saved agents are read back from `Device.agents()` and from
 * the agent list screen, where each row reads as the command, " / " and a state. The tests also
 * cover the verification screens and sharing the editor as a PNG.
 */
package com.cyrifen.launcher.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.appdrawer.agentslist.AgentListDialogActivity;
import com.cyrifen.launcher.appdrawer.agenttemplates.AgentTemplatesDialogActivity;
import com.cyrifen.launcher.services.verification.VerificationWarningActivity;
import com.cyrifen.launcher.task.Agent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The jobs of the agent screens, each from the drawer's Agents tab: the editor and its choosers,
 * the service carousel with its templates, saving through the verification screens, the agent
 * list and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {

    /**
     * A fixed-time trigger that texts a number. The quotes belong to the command string, and list
     * rows are matched against this exact text.
     */
    private static final String HELLO = "at 7:30 am text \"Hello\" to +44 20 7946 0958";
    /**
     * Runs at once when saved, so its list row shows Completed while HELLO's stays Active.
     */
    private static final String NOW = "right now text \"Now\" to +44 20 7946 0958";

    /**
     * Every test must assign this, because `tearDown` closes it unconditionally.
     */
    private User user;

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void typingHighlightsTokensAndEachChooserFillsItsPlaceholder() {
        user = User.start().openAgents();
        User.phone(true);
        user.type("at a time text a message to a contact");
        // Only the placeholder phrases and the action word are tokens. The connecting words "at"
        // and "to" are not.
        assertEquals(Arrays.asList("a time", "text", "a message", "a contact"), user.tokens());

        user.tapToken("a message");
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.MaterialEditText_message)).setText("Hello there");
        // The positive button writes the edited text into the tapped placeholder. `settle` then
        // lets the editor update before the command is read.
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.settle();
        // The message goes in wrapped in quotes, and the other placeholders stay as typed.
        assertEquals("at a time text \"Hello there\" to a contact", user.command());

        user.tapToken("a time");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.settle();
        // `updateTime(7, 30)` comes out as "07:30AM": the hour is padded to two digits and there
        // is no space before AM.
        assertEquals("at 07:30AM text \"Hello there\" to a contact", user.command());

        Uri ada = Uri.parse("content://com.android.contacts/data/7");
        // The URI the picker will return is backed by a one-row cursor of number and name. The
        // launcher's lookup of the picked contact therefore reads "Ada".
        shadowOf(user.activity().getContentResolver()).setCursor(ada, contact("Ada", "+44 20 7946 0958"));
        user.tapToken("a contact");
        ShadowActivity.IntentForResult pick = shadowOf(user.activity()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the pick as if the contacts app had answered RESULT_OK with the contact's URI.
        shadowOf(user.activity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ada));
        user.settle();
        // The contact name is inserted with a trailing space, but the token below is just "Ada".
        // The message token keeps its quotes.
        assertEquals("at 07:30AM text \"Hello there\" to Ada ", user.command());
        assertEquals(Arrays.asList("07:30AM", "text", "\"Hello there\"", "Ada"), user.tokens());
    }

    @Test
    public void carouselListsTheServicesAndPickingATemplateFillsTheEditor() {
        user = User.start().openAgents();
        user.tap(R.id.ActionItemIconTitleView_showTemplates);
        // Robolectric records the started intent without launching it, so the templates screen is
        // built from that captured intent.
        ActivityController<AgentTemplatesDialogActivity> templates = Robolectric.buildActivity(
                AgentTemplatesDialogActivity.class, shadowOf(user.activity()).getNextStartedActivity()).setup();
        user.settle();
        ViewGroup carousel = (ViewGroup) templates.get().findViewById(R.id.ApiCarouselView_carousel);
        // A sorted set makes the check independent of carousel order and folds any repeated title.
        Set<String> services = new TreeSet<>();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            services.add(titleOf(carousel.getChildAt(i)));
        }
        assertEquals(new TreeSet<>(Arrays.asList("Bluetooth", "Lights", "Messages", "Music", "Rides",
                "Weather", "Wi-Fi")), services);

        ViewGroup pages = (ViewGroup) templates.get().findViewById(R.id.AgentTemplateView_list);
        // Pages are tagged with their position, so the page now showing is found by the pager's
        // current index.
        View page = pages.findViewWithTag(((android.support.v4.view.ViewPager) pages).getCurrentItem());
        assertEquals("Weather", titleOf(page));
        RecyclerView proposals = (RecyclerView) page.findViewById(R.id.BinderRecyclerView_proposalList);
        assertEquals("Rainy day", ((TextView) proposals.getChildAt(0).findViewById(R.id.TextView_title)).getText());
        proposals.getChildAt(0).performClick();
        user.settle();

        // Picking a proposal closes the templates screen and puts its command, with a trailing
        // space, into the editor.
        assertTrue(templates.get().isFinishing());
        assertEquals("when it is raining remind me \"Take an umbrella\" ", user.command());
    }

    @Test
    public void doneShowsSuccessForACompleteAgentAndWarnsOfWhatIsMissing() {
        user = User.start().openAgents();
        User.phone(true);
        shadowOf(user.activity().getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        user.type(HELLO);
        ShadowActivity.IntentForResult success = user.tapDoneAndVerify();
        // `EXTRA_APIS` names the services the saved agent uses. It is compared as a set, so the
        // order is free.
        assertEquals(new HashSet<>(Arrays.asList("MESSAGING", "TIME")),
                new HashSet<>(Arrays.asList(success.intent.getStringArrayExtra("EXTRA_APIS"))));
        // After a successful save the editor is cleared for the next agent.
        assertEquals("", user.command());

        // the weather needs the network, which is down
        shadowOf((android.net.ConnectivityManager) user.activity().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        user.type("at 8:00 am get the weather");
        // With no active network, done opens the warning screen rather than the success screen.
        ShadowActivity.IntentForResult screen = user.done();
        assertEquals(VerificationWarningActivity.class.getName(), screen.intent.getComponent().getClassName());
        ActivityController<Activity> warning = user.open(screen);
        user.settle();
        RecyclerView rows = (RecyclerView) warning.get().findViewById(R.id.BinderRecyclerView_verificationLayout);
        assertTrue(User.texts(rows).contains(user.activity().getString(
                com.cyrifen.launcher.task.VerificationWarning.CONNECTIVITY.titleRes)));

        ActivityController<AgentListDialogActivity> list = user.openAgentList();
        // Only HELLO appears in the list. The weather agent that got the warning is not among its
        // rows.
        assertEquals(Arrays.asList(HELLO + " / Active"), User.rows(
                (RecyclerView) list.get().findViewById(R.id.BinderRecyclerView_agents_list)));
    }

    @Test
    public void agentListShowsStateAndSwipeUndoPauseAndRepeatWork() {
        user = User.start().openAgents();
        User.phone(true);
        user.save(HELLO);
        user.save(NOW);
        ActivityController<AgentListDialogActivity> list = user.openAgentList();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.BinderRecyclerView_agents_list);
        // NOW, saved second, is listed above HELLO.
        assertEquals(Arrays.asList(NOW + " / Completed", HELLO + " / Active"),
                User.rows(rows));

        // Swiping HELLO's row removes it at once. The snackbar's action then puts it back.
        user.swipe(rows, rows.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(Arrays.asList(NOW + " / Completed"), User.rows(rows));
        list.get().findViewById(android.support.design.R.id.snackbar_action).performClick();
        user.settle();
        assertEquals(Arrays.asList(NOW + " / Completed", HELLO + " / Active"),
                User.rows(rows));
        // After the undo, both agents are still stored.
        assertEquals(2, Device.agents().size());

        tapAction(rows, 1, R.id.Image_snooze);
        // Index 1 in `Device.agents()` is the same agent as list row 1, HELLO.
        assertEquals(Agent.AgentState.PAUSED, Device.agents().get(1).getState());
        assertEquals(HELLO + " / Paused", User.rows(rows).get(1));

        // Clears the SMS record so the check below sees only what repeat sends.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        tapAction(rows, 0, R.id.ImageView_repeat);
        user.settle();
        // Repeat sends NOW's message again as one part without its quotes, and the row stays
        // Completed.
        assertEquals(Arrays.asList("Now"), User.lastSms().getParts());
        assertEquals(NOW + " / Completed", User.rows(rows).get(0));
    }

    /** Opens the row's action bar and taps one of its buttons, if the row enables it. */
    private void tapAction(RecyclerView rows, int position, int button) {
        // Tapping the row opens its action bar. The button is looked up only after `settle`, once
        // the bar is shown.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        user.settle();
        View action = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(button);
        // A disabled button fails the test here instead of being clicked to no effect.
        assertTrue(action.isEnabled());
        action.performClick();
        user.settle();
    }

    @Test
    public void shareRendersTheAgentToAPngAndSendsIt() throws Exception {
        // Once this package is installed, sharing targets it directly.
        Device.installApp("com.instagram.android", "Instagram");
        user = User.start().openAgents();
        user.type(HELLO);
        user.tap(R.id.TintedImageView_instagramShare);

        Intent send = shadowOf(user.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        // The stream URI's path is the rendered image file on disk.
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(png.getName().endsWith(".png"));
        Bitmap image = BitmapFactory.decodeFile(png.getPath());
        View editor = user.view(R.id.Layout_agentDetails);
        // The image is as wide as the editor's details layout, so that view is rendered at full
        // width.
        assertEquals(editor.getWidth(), image.getWidth());
        byte[] header = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(png)) {
            in.read(header);
        }
        // The first four bytes must match the start of the PNG signature, which checks the file's
        // format as well as its name.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);
    }

    private static RoboCursor contact(String name, String number) {
        RoboCursor cursor = new RoboCursor();
        // The columns are number first, then display name, with a single row of results.
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Data.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{number, name}});
        return cursor;
    }

    private static String titleOf(View view) {
        // Reads the condensed title text shared by carousel items and template pages.
        return ((TextView) view.findViewById(R.id.CondensedFontTextView_title)).getText().toString();
    }
}
