package com.cyrifen.launcher.condition;

import com.cyrifen.launcher.rules.payload.ActionPayload;

/**
 * A piece of a command sentence (a "pill"): its text, where it starts in the sentence and the
 * type a matcher gave it. A token the user filled in through a chooser also carries a value, a
 * payload with its own type, which wins over the matched type.
 */
public class Token {

    private final String text;
    private int start;
    private TokenType type;
    private TokenValue value;
    /**
     * Row id of the stored token, set by AgentDatabase when the token is written or read.
     */
    private long timestamp;

    /**
     * A bare piece of text, e.g. a command a chooser inserts; the matchers type it once it is in
     * the sentence.
     */
    public Token(String text) {
        // The type stays null until setType gives one. An untyped token without a value therefore
        // resolves to null.
        this(text, 0, null);
    }

    public Token(String text, int start, TokenType type) {
        this.text = text;
        this.start = start;
        this.type = type;
    }

    /**
     * Subclasses build their copies through this constructor and override copy, as SubstringToken
     * does.
     */
    protected Token(Token other) {
        this(other.text, other.start, other.type);
        value = other.value;
        timestamp = other.timestamp;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Offset just past the token's text.
     */
    public int getEnd() {
        // E.g. start 7 with text "me" ends at 9.
        return start + text.length();
    }

    public void setType(TokenType type) {
        this.type = type;
    }

    /**
     * The type of the value when there is one, otherwise the type the token was matched as.
     */
    public TokenType getResolvedType() {
        return value != null ? value.getType() : type;
    }

    public boolean hasValue() {
        return value != null;
    }

    public TokenValue getValue() {
        return value;
    }

    public void setValue(TokenValue value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Same text, place, type and value; the value object itself is shared.
     */
    public Token copy() {
        return new Token(this);
    }

    @Override
    public String toString() {
        return "Token{" + text + ", " + start + ", " + getResolvedType() + (value != null ? ", " + value.getPayload() : "") + "}";
    }

    /**
     * A payload and the token type it belongs to, e.g. a PhoneNumberPayload as PHONE_NUMBER.
     */
    public static class TokenValue {
        private final ActionPayload payload;
        private final TokenType type;

        public TokenValue(ActionPayload payload, TokenType type) {
            this.payload = payload;
            this.type = type;
        }

        public ActionPayload getPayload() {
            return payload;
        }

        public TokenType getType() {
            return type;
        }
    }
}
