package com.cyrifen.launcher.condition;

/**
 * A token whose shown text wraps a piece of free text, e.g. a message: the label is the message
 * itself and the text is how it stands in the sentence, in quotes.
 */
public class SubstringToken extends Token {

    private final String label;

    public SubstringToken(String label, String text, int start, TokenType type) {
        super(text, start, type);
        this.label = label;
    }

    /**
     * Token's copy constructor knows nothing of the label. copy() must come through here for the
     * label to survive.
     */
    private SubstringToken(SubstringToken other) {
        super(other);
        label = other.label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Token copy() {
        return new SubstringToken(this);
    }
}
