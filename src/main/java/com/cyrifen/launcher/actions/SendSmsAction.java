/*
 * Base for sending a text message to a contact's phone number. The constructor reads one MESSAGE
 * and one PHONE_NUMBER payload from the queue, and either may be null. Readiness needs both
 * payloads present, the permissions from getPermissions granted, and the subclass's isChecked
 * flag. getVerifications reports only missing payloads, so an action that lacks permissions or the
 * checked flag is incomplete while returning no verification errors.
 */
package com.cyrifen.launcher.actions;

import android.Manifest;
import android.content.Context;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.MessagePayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.PhoneNumberPayload;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class SendSmsAction implements CheckedAction, PermissionAction {
    private final MessagePayload message;
    private final PhoneNumberPayload phoneNumber;

    public SendSmsAction(PayloadQueue store) {
        // The message is read before the phone number, so the queue sees the next calls in that
        // order.
        message = (MessagePayload) store.next(TokenType.MESSAGE);
        phoneNumber = (PhoneNumberPayload) store.next(TokenType.PHONE_NUMBER);
    }

    protected MessagePayload getMessage() {
        return message;
    }

    protected PhoneNumberPayload getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void requestStates(PayloadQueue store) {
        store.ensureTypes(TokenType.SEND_SMS, TokenType.MESSAGE, TokenType.PHONE_NUMBER);
    }

    @Override
    public boolean isComplete() {
        // The payload null checks come first, so a missing payload returns false without querying
        // permissions or calling the subclass's isChecked.
        return message != null && phoneNumber != null && hasPermissions() && isChecked();
    }

    @Override
    public boolean hasPermissions() {
        // Before Marshmallow, runtime permission checks do not apply, so the loop is skipped and
        // the method returns true.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            Context context = LauncherAppState.getInstance().getContext();
            // A single ungranted permission makes the result false, so both entries from
            // getPermissions must be granted.
            for (String permission : getPermissions()) {
                // 0 means the permission is granted
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new array on each call, so a caller changing it does not affect later checks.
     */
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS
        };
    }

    @Override
    public List<VerificationError> getVerifications() {
        // Each missing payload adds its own error, so the list holds zero, one or two entries; for
        // example, it holds two when neither a message nor a number was queued.
        List<VerificationError> verifications = new ArrayList<>();
        if (message == null) {
            verifications.add(new VerificationError(
                    R.string.verification_error_messaging_title,
                    R.string.verification_error_message_not_found, VerificationErrorBinder.ErrorCategory.ACTION
            ));
        }

        if (phoneNumber == null) {
            verifications.add(new VerificationError(
                    R.string.verification_error_messaging_title,
                    R.string.verification_error_contact_not_found, VerificationErrorBinder.ErrorCategory.ACTION
            ));
        }

        return verifications;
    }

    @Override
    public String toString() {
        // Locals shadow the fields to hold display text; a missing phone-number payload shows not
        // found for both the contact and the number.
        String message = this.message != null ? this.message.getMessage() : "not found";
        String phoneNumber = this.phoneNumber != null ? this.phoneNumber.getPhoneNumber() : "not found";
        String contactName = this.phoneNumber != null ? this.phoneNumber.getContactName() : "not found";
        return "Action: <i>SendSms</i>, " +
                "Ready: <b>" + this.isComplete() + "</b>" +
                "\n-> Message: " + message +
                "\n-> Contact: " + contactName +
                "\n-> PhoneNumber: " + phoneNumber;
    }
}
