/*
 * Tests how an SMS or reminder agent gets its message and recipient, and what saving it sends.
 * setUp registers the Contacts provider under the contacts authority, and it answers the contact
 * picker's phone URIs built by pickedPhone. Tests type a command or build it from the Messages
 * carousel, fill the message dialog through enterMessage and answer the contact picker. After
 * saving they check the SMS recorded by User.lastSms, the posted notification, a toast or the
 * agent's state.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.task.Agent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Messages for agents: the contact picker, the message dialog and the SMS action.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsContactsTest {

    /**
     * Request code of the contact picker, as matched by user.started.
     */
    private static final int CONTACT_PICKER = 10001;
    /**
     * Phone row ids the Contacts provider knows: one with a number, one whose number is null.
     */
    private static final long ANNA = 7;
    private static final long NO_NUMBER = 8;
    /**
     * Row positions in the Messages chooser opened from the carousel.
     */
    private static final int WRITE_MESSAGE_ROW = 0;
    private static final int CHOOSE_CONTACT_ROW = 1;
    private static final int REMINDER_ROW = 2;

    private Application app;
    private User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before User.start, so the launcher's contact queries are answered by Contacts
        // below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void pickedContactAndTypedMessageAreSentAsMultipartText() {
        // the permissions stay denied: the launcher asks for them
        User.phone(false);
        user = User.start().openAgents();
        user.type("send the message \"hi\" to a contact");
        user.tapToken("\"hi\"");
        // Each token tap is followed by a grant of whatever permissions it asked for.
        user.grantRequestedPermissions();
        enterMessage("On my way, see you in ten minutes");
        user.tapToken("a contact");
        user.grantRequestedPermissions();
        user.answer(user.started(CONTACT_PICKER), Activity.RESULT_OK, pickedPhone(ANNA));
        // trim() drops any whitespace the editor keeps around the command.
        assertEquals("send the message \"On my way, see you in ten minutes\" to Anna", user.command().trim());
        user.save();

        ShadowSmsManager.TextMultipartParams sent = User.lastSms();
        // The number comes from the provider row for the picked id, not from the displayed name.
        assertEquals("+31 20 555 0101", sent.getDestinationAddress());
        // A short message still goes through the multipart API, as a single part.
        assertEquals(Arrays.asList("On my way, see you in ten minutes"), sent.getParts());
        Notification notice = shadowOf(User.notificationManager()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.action_sms_notification_title),
                notice.extras.getString(Notification.EXTRA_TITLE));
        // Notification text format: the quoted message, a line break, then "to" and the number.
        assertEquals("\"On my way, see you in ten minutes\"\nto +31 20 555 0101",
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messagesChooserWritesTheMessageAndTheRecipientOfAnSmsAgent() {
        User.phone(true);
        user = User.start().openAgents();
        user.type("");
        user.tapCarousel("Messages");
        user.tapChooserRow(WRITE_MESSAGE_ROW);
        enterMessage("Running late");
        // The command is extended with "to " before the carousel is used again for the recipient.
        user.type("to ");
        user.tapCarousel("Messages");
        user.tapChooserRow(CHOOSE_CONTACT_ROW);
        user.answer(user.started(CONTACT_PICKER), Activity.RESULT_OK, pickedPhone(ANNA));
        // The command reads the same as when typed, though built from chooser rows.
        assertEquals("send the message \"Running late\" to Anna", user.command().trim());
        user.save();

        ShadowSmsManager.TextMultipartParams sent = User.lastSms();
        assertEquals("+31 20 555 0101", sent.getDestinationAddress());
        assertEquals(Arrays.asList("Running late"), sent.getParts());
    }

    @Test
    public void messagesChooserReminderGivesAnAgentThatRemindsNow() {
        user = User.start().openAgents();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        user.type("");
        user.tapCarousel("Messages");
        user.tapChooserRow(REMINDER_ROW);
        enterMessage("Water the plants");
        user.save();

        Notification reminder = shadowOf(User.notificationManager()).getAllNotifications().get(0);
        // The reminder's notification text is just the quoted message.
        assertEquals("\"Water the plants\"", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void smsAgentWithoutAReadySimIsSavedAsASimErrorAndSendsNothing() {
        User.phone(true);
        // An absent SIM must make the saved SMS agent land in SIM_ERROR with nothing sent.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        user = User.start().openAgents();
        user.save("send the message \"On my way\" to +31 20 555 0101");

        assertEquals(Agent.AgentState.SIM_ERROR, Device.agents().get(0).getState());
        // lastSms is null, so no message was recorded at all.
        assertNull(User.lastSms());
    }

    @Test
    public void contactWithoutANumberLeavesThePlaceholderAndSaysSo() {
        user = User.start().openAgents();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        user.type("send the message \"On my way\" to a contact");
        user.tapToken("a contact");
        // The provider returns a row with a null number for this id.
        user.answer(user.started(CONTACT_PICKER), Activity.RESULT_OK, pickedPhone(NO_NUMBER));

        assertEquals("send the message \"On my way\" to a contact", user.command().trim());
        // The placeholder stays and a toast says that no number was found.
        assertEquals(app.getString(R.string.phone_number_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankMessageKeepsTheDialogOpenWithAnError() {
        user = User.start().openAgents();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        user.type("send the message \"hi\" to +31 20 555 0101");
        user.tapToken("\"hi\"");
        // Whitespace-only text counts as blank.
        enterMessage("   ");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.new_agent_command_error),
                ((EditText) dialog.findViewById(R.id.MaterialEditText_message)).getError().toString());
        // The previous message stays in the command when the dialog rejects the blank one.
        assertEquals("send the message \"hi\" to +31 20 555 0101", user.command().trim());
    }

    private static Intent pickedPhone(long id) {
        // Appends the id to the Phone content URI, which the provider reads back with parseId.
        return new Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id));
    }

    /** Types the message in the message dialog and taps its positive button. */
    private void enterMessage(String message) {
        // Takes the most recent dialog, so it must be called right after the message dialog opens.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.MaterialEditText_message)).setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the dialog's result reach the editor before the test reads the command.
        user.settle();
    }

    /** The contacts of the device: the phone number rows the contact picker returns. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns: row id, number and display name, the fields a picked phone row is read by.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Data.DISPLAY_NAME});
            // Only the two known ids give a row; any other id yields an empty cursor.
            if (ContentUris.parseId(uri) == ANNA) {
                cursor.addRow(new Object[]{ANNA, "+31 20 555 0101", "Anna"});
            } else if (ContentUris.parseId(uri) == NO_NUMBER) {
                cursor.addRow(new Object[]{NO_NUMBER, null, "Bert"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a single phone item.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Read-only: any insert, delete or update from the code under test fails with
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
