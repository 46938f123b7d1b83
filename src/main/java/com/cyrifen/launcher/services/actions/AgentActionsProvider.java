/*
 * Supplies three action chooser entries for an agent, in this order: write a message, choose a
 * recipient and set a reminder. Each entry wraps a NonDismissibleActionListener in a
 * ForwardingCallback. A click opens either the shared SmsMessageDialog or the
 * ContactPickerService, and their callbacks write the result back into the same TokenListener as a
 * token. Data-change and data-clear events from those services go straight to the listener. A
 * cancel only calls notifyChanged and leaves the tokens unchanged.
 */
package com.cyrifen.launcher.services.actions;

import android.app.Activity;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.ForwardingCallback;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.ContactAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.MessageAction;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.contacts.ContactPickerService;
import com.cyrifen.launcher.services.sms.SmsMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class AgentActionsProvider extends AgentDialogBase {

    @Override
    protected List<ActionItem> buildActions(Activity activity, final TokenListener agent) {
        List<ActionItem> actions = new ArrayList<>();
        actions.add(createMessageAction(activity, agent));
        actions.add(createCallAction(activity, agent));
        actions.add(createReminderAction(activity, agent));
        return actions;
    }

    private ActionItem createMessageAction(Activity activity, final TokenListener agent) {
        return createItem(activity,
                R.string.text_action_chooser_write_message_title,
                R.string.text_action_chooser_write_message_subtitle,
                createMessageHandler(agent));
    }

    /**
     * Each click opens a new message request, and the agent captured here is the one that receives
     * the resulting token.
     */
    private ForwardingCallback createMessageHandler(final TokenListener agent) {
        return new ForwardingCallback(new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem action) {
                composeMessage(agent);
            }
        });
    }

    private void composeMessage(final TokenListener agent) {
        // Opens the shared message dialog with an empty starting text, so this call never prefills
        // an earlier message.
        SmsMessageDialog.getInstance().requestMessage("", new SmsMessageDialog.MessageCallback() {
            @Override
            public void onDataChanged() {
                agent.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                agent.onDataCleared();
            }

            @Override
            public void onMessageEntered(String message) {
                Token messageToken = MessageAction.createMessage(message);
                // The token keyed by the write-message prefix string id is removed before the
                // message token is put in, so the agent is not left holding both.
                agent.onTokenRemoved(R.string.text_write_message_prefix);
                agent.onTokenReplaced(messageToken, null, true);
            }

            @Override
            public void onCancelled() {
                // Cancelling touches no tokens; the agent is only told to refresh.
                agent.notifyChanged();
            }
        });
    }

    private ActionItem createCallAction(Activity activity, final TokenListener agent) {
        return createItem(activity,
                R.string.text_action_chooser_choose_recipient_title,
                R.string.text_action_chooser_choose_recipient_subtitle,
                createCallHandler(agent));
    }

    private ForwardingCallback createCallHandler(final TokenListener agent) {
        return new ForwardingCallback(new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem action) {
                callRecipient(agent);
            }
        });
    }

    private void callRecipient(final TokenListener agent) {
        // Turns the picked contact into a token, passing data-change and data-clear events through
        // the same way as the message flow.
        ContactPickerService.getInstance().pickContact(new ContactPickerService.ContactPickerCallback() {
            @Override
            public void onContactPicked(ContactPickerService.ContactInfo contact) {
                Token token = ContactAction.parseContact(contact);
                // parseContact can return null. In that case nothing is replaced, and the agent
                // gets the phone-number-not-found string id through onCursorMoved instead of a
                // token.
                if (token != null) {
                    agent.onTokenReplaced(token, null, true);
                } else {
                    agent.onCursorMoved(R.string.phone_number_not_found);
                }
            }

            @Override
            public void onPickCancelled() {
                agent.notifyChanged();
            }

            @Override
            public void onDataChanged() {
                agent.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                agent.onDataCleared();
            }
        });
    }

    private ActionItem createReminderAction(Activity activity, final TokenListener agent) {
        return createItem(activity,
                R.string.text_action_chooser_reminder_title,
                R.string.text_action_chooser_reminder_subtitle,
                createReminderHandler(agent));
    }

    private ForwardingCallback createReminderHandler(final TokenListener agent) {
        return new ForwardingCallback(new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem action) {
                setReminder(agent);
            }
        });
    }

    /**
     * Uses the same message dialog and callback shape as composeMessage, except that the token
     * removed before inserting the entered text is the one keyed by the reminder prefix.
     */
    private void setReminder(final TokenListener agent) {
        SmsMessageDialog.getInstance().requestMessage("", new SmsMessageDialog.MessageCallback() {
            @Override
            public void onDataChanged() {
                agent.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                agent.onDataCleared();
            }

            @Override
            public void onMessageEntered(String message) {
                Token messageToken = MessageAction.createMessage(message);
                agent.onTokenRemoved(R.string.text_reminder_prefix);
                agent.onTokenReplaced(messageToken, null, true);
            }

            @Override
            public void onCancelled() {
                agent.notifyChanged();
            }
        });
    }
}
