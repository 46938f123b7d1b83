/*
 * Immutable phone number with an optional contact name; its string form is the JSON that
 * PhoneNumberCodec writes.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.Token;

/**
 * Payload object that holds a phone number and a contact name if any.
 */
public class PhoneNumberPayload implements ActionPayload{

    private final String phoneNumber;
    private final String contactName;

    /**
     * When built from a recognized token, the whole token text becomes the number and the contact
     * name is empty.
     */
    public PhoneNumberPayload(Token token) {
        this("", token.getText());
    }

    public PhoneNumberPayload(String contactName, String phoneNumber) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    @Override
    public String toString() {
        return new PhoneNumberCodec().encodePhoneNumber(this);
    }
}
