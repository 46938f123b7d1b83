/*
 * Shows a two-item chooser, request or estimate, and keeps the open dialog in a static field so
 * other code can dismiss it. Picking an item passes that item's command string id to the
 * TokenListener and then dismisses the dialog, and ChooserDismissCallback clears the field on
 * dismissal.
 */
package com.cyrifen.launcher.services.uber;

import android.app.Activity;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.ForwardingCallback;

import java.util.ArrayList;
import java.util.List;

class UberActionChooser {
    /**
     * Holds the last dialog shown; it is null before any show and after the dismiss callback has
     * cleared it.
     */
    private static ActionChooserDialog dialog;

    public static void show(Activity context, final TokenListener tokenListener) {
        // A second show replaces the field without dismissing the earlier dialog, so only the
        // newest dialog can be reached through dismiss.
        dialog = ActionChooserDialog.create(context, buildActions(context, tokenListener), null);
        dialog.setOnDismissListener(ChooserDismissCallback.getInstance());
        dialog.show();
    }

    static void clear() {
        dialog = null;
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static List<ActionItem> buildActions(Activity context, final TokenListener tokenListener) {
        List<ActionItem> actions = new ArrayList<>();
        actions.add(createRequestAction(context, tokenListener));
        actions.add(createEstimateAction(context, tokenListener));
        return actions;
    }

    private static ActionItem createRequestAction(Activity context, final TokenListener tokenListener) {
        String title = context.getString(R.string.uber_action_chooser_request_title);
        String subtitle = context.getString(R.string.uber_action_chooser_request_subtitle);

        // The click is wrapped in a ForwardingCallback and ends in onActionChosen, which dismisses
        // the dialog itself.
        ForwardingCallback callback = new ForwardingCallback(new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                onActionChosen(R.string.uber_action_chooser_request_command, tokenListener);
            }
        });
        return new ActionItem(title, subtitle, callback);
    }

    private static ActionItem createEstimateAction(Activity context, final TokenListener tokenListener) {
        String title = context.getString(R.string.uber_action_chooser_estimate_title);
        String subtitle = context.getString(R.string.uber_action_chooser_estimate_subtitle);

        ForwardingCallback callback = new ForwardingCallback(new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                onActionChosen(R.string.uber_action_chooser_estimate_command, tokenListener);
            }
        });
        return new ActionItem(title, subtitle, callback);
    }

    static void onActionChosen(int commandStringId, TokenListener tokenListener) {
        // The TokenListener learns of the command before the dialog is dismissed.
        tokenListener.onTokenRemoved(commandStringId);
        dismiss();
    }
}
