/*
 * Token source for contact and phone-number tokens that resolves through ContactPickerService.
 * resolve opens the picker. A picked contact with a non-empty number becomes a new token that
 * replaces the old one, while an empty number reports phone_number_not_found. Cancel, data-changed
 * and data-cleared events pass straight to the listener, and reset clears the service's callback.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.contacts.ContactPickerService;

public class ContactAction extends TokenSource {

    public ContactAction(AgentContext panel) {
        super(panel);
        ContactPickerService.getInstance().setAgentContext(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_CONTACT, TokenType.PHONE_NUMBER};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        ContactPickerService.getInstance().pickContact(new ContactPickerService.ContactPickerCallback() {
            @Override
            public void onContactPicked(ContactPickerService.ContactInfo info) {
                // Built at offset 0. For example, a contact whose number is empty yields null, and
                // the listener then gets the string resource id through onCursorMoved instead.
                Token result = findContact(0, info);
                if (result != null)
                    listener.onTokenReplaced(result, token, true);
                else
                    listener.onCursorMoved(R.string.phone_number_not_found);
            }

            @Override
            public void onPickCancelled() {
                // Cancel only asks the listener to refresh; the old token is not replaced.
                listener.notifyChanged();
            }

            @Override
            public void onDataChanged() {
                listener.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                listener.onDataCleared();
            }
        });
    }

    private static Token findContact(int start, ContactPickerService.ContactInfo info) {
        final String number = info.getNumber();
        if (!number.isEmpty()) {
            return TokenFactory.fromContact(start, info);
        }
        return null;
    }

    @Override
    public void reset() {
        ContactPickerService.getInstance().clearCallback();
    }

    /**
     * Public form of the same check, always at offset 0, for callers outside the picker flow.
     */
    public static Token parseContact(ContactPickerService.ContactInfo info) {
        return findContact(0, info);
    }
}
