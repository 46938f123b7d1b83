/*
 * Shows an AlertDialog prompting for message text, asking for SEND_SMS first on Marshmallow and
 * later when it is missing. The result goes to a MessageCallback that is cleared after its first
 * outcome (text entered, negative button or cancel), so it is reported at most once. The requested
 * text is stored so that, once the permission is granted, the dialog can be reopened with it. The
 * dialog field is nulled on dismiss, so dismissDialog is a no-op when nothing is showing.
 */
package com.cyrifen.launcher.services.sms;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.android.launcher3.Utilities;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceCallbacks;
import com.cyrifen.launcher.services.ServiceHub;

public class SmsMessageDialog extends BasePermissionService {

    private android.support.v7.app.AlertDialog dialog;
    private MessageCallback callback;
    private String message;

    public static SmsMessageDialog getInstance() {
        return ServiceHub.getInstance().onboardingStore;
    }

    /**
     * The callback is stored even without an attached activity; in that case no dialog appears and
     * the callback is never invoked.
     */
    public void requestMessage(String message, MessageCallback callback) {
        this.callback = callback;

        if (isActivityAttached()) {
            this.message = message;

            // Below Marshmallow permissions are granted at install time, so the check is skipped
            // and the dialog opens at once.
            if (Utilities.ATLEAST_MARSHMALLOW && !hasPermissions(activityRef.get(), getPermissions())) {
                runOnMain(this::retryAfterPermission);
            } else {
                runOnMain(() -> showDialog(message));
            }
        }
    }

    final void retryAfterPermission() {
        requestMissingPermissions();
    }

    private void showDialog(String text) {
        createDialog(text);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void createDialog(String text) {
        final View input = activityRef.get().getLayoutInflater().inflate(R.layout.dialog_add_message, null);

        final MaterialEditText editText = (MaterialEditText) input.findViewById(R.id.MaterialEditText_message);
        editText.setText(text);
        // Places the cursor after any prefilled text.
        editText.setSelection(editText.getText().length());

        // The positive listener is a no-op here because the real handler is installed once the
        // dialog is shown; the dismiss listener nulls the dialog field.
        dialog = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.ThingFullWidthDialogStyle).setTitle(R.string.add_message_dialog_title).setView(input).setPositiveButton(R.string.new_agent_positive_action, SmsMessageDialog::ignoreClick).setNegativeButton(R.string.new_agent_negative_action, this::onNegativeClicked).setOnDismissListener((DialogInterface.OnDismissListener) this::clearDialog).setCancelable(true).create();

        // The positive button is bound on show so that an empty message keeps the dialog open
        dialog.setOnShowListener(dialogInterface -> bindPositiveButton(editText, dialogInterface));

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Back press or an outside touch cancels the dialog and reports onCancelled.
        dialog.setOnCancelListener(this::onDialogCancelled);
        dialog.show();
    }

    static void ignoreClick(final DialogInterface dialogInterface, final int id) {}

    final void onNegativeClicked(final DialogInterface dialogInterface, final int id) {
        if (callback != null) {
            callback.onCancelled();
            callback = null;
        }
    }

    private void clearDialog(DialogInterface dialogInterface) {
        dialog = null;
    }

    private void bindPositiveButton(final MaterialEditText editText, final DialogInterface dialogInterface) {
        // Replacing the button's click listener removes the default auto-dismiss, so the dialog
        // closes only when the text is valid.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onPositiveClicked(editText, dialogInterface, view));
    }

    private void onPositiveClicked(final MaterialEditText editText, final DialogInterface dialogInterface, final View view) {
        // Whitespace-only text counts as empty, but valid text is passed on untrimmed.
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(activityRef.get().getString(R.string.new_agent_command_error));
        } else {
            if (callback != null) {
                callback.onMessageEntered(editText.getText().toString());
                callback = null;
            }

            dialogInterface.dismiss();
        }
    }

    private void onDialogCancelled(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onCancelled();
            callback = null;
        }
    }

    @Override
    protected void onPermissionsGranted() {
        // Reports onDataCleared, then reopens the dialog with the message saved by requestMessage.
        if (callback != null) {
            callback.onDataCleared();
        }

        runOnMain(this::showStoredMessage);
    }

    final void showStoredMessage() {
        createDialog(message);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{"android.permission.SEND_SMS"};
    }

    @Override
    protected int getRequestCode() {
        return 100042;
    }

    @Override
    protected void onPermissionsDenied() {
        // On denial no dialog is shown; onDataChanged is reported and the callback is kept.
        if (callback != null) {
            callback.onDataChanged();
        }
    }

    public interface MessageCallback extends ServiceCallbacks {
        void onMessageEntered(String text);
        void onCancelled();
    }
}
