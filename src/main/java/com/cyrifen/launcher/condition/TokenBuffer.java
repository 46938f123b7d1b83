package com.cyrifen.launcher.condition;

import com.cyrifen.launcher.task.ProviderRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The tokens of an agent's command. Pending tokens are the ones the user filled in through a
 * chooser (a contact, a place, a time...), kept with their values and stored with the agent;
 * active tokens are those found in the current text: the pending tokens that occur in it, placed
 * where they occur, plus whatever the matchers of {@link ProviderRegistry} find around them.
 */
public class TokenBuffer {

    private final List<Token> pending = new ArrayList<>();
    private final List<Token> active = new ArrayList<>();
    private String text = "";

    /**
     * Tokenizes the text; pending tokens not found in it are kept for a later text.
     */
    public void setText(String text) {
        this.text = text;
        resolve();
    }

    /**
     * Tokenizes the text and drops the pending tokens it no longer holds.
     */
    public void setTextAndResolve(String text) {
        this.text = text;
        // Pending tokens missing from the new text are dropped before resolve runs, so they cannot
        // come back when a later text holds their words again.
        for (Iterator<Token> i = pending.iterator(); i.hasNext(); ) {
            if (!place(i.next())) {
                i.remove();
            }
        }
        resolve();
    }

    private void resolve() {
        // Built from scratch on every call and swapped in at the end, so no token of an earlier
        // text stays active.
        List<Token> tokens = new ArrayList<>();
        for (Token token : pending) {
            if (place(token)) {
                tokens.add(token);
            }
        }
        // Matcher tokens come after the pending ones; which of two overlapping tokens stays is up
        // to removeOverlapping.
        tokens.addAll(ProviderRegistry.find(text));
        ProviderRegistry.removeOverlapping(tokens);
        // By start, and at equal starts the longer one first; e.g. tokens at 4–9 and 4–6 come out
        // as 4–9, then 4–6.
        Collections.sort(tokens, (t1, t2) -> t1.getStart() != t2.getStart()
                ? t1.getStart() - t2.getStart() : t2.getEnd() - t1.getEnd());
        active.clear();
        active.addAll(tokens);
    }

    /**
     * Moves a pending token to its first occurrence in the text; false when it does not occur or
     * has no type to be shown as.
     */
    private boolean place(Token token) {
        if (token.getResolvedType() == null) {
            return false;
        }
        List<Token> found = ProviderRegistry.findWithin(text, Collections.singletonList(token));
        if (found.isEmpty()) {
            return false;
        }
        // Only the first occurrence counts: a token whose text appears twice is placed at the
        // earlier one.
        token.setStart(found.get(0).getStart());
        return true;
    }

    public void addPending(Token token) {
        pending.add(token);
    }

    /**
     * Adds a token the user filled in; it becomes active once its text is in the command.
     */
    public void add(Token token) {
        addPending(token);
    }

    /**
     * Removes the token, or a pending one with the same text and value.
     */
    public void remove(Token token) {
        removeFrom(pending, token);
        removeFrom(active, token);
    }

    private static void removeFrom(List<Token> tokens, Token token) {
        for (Iterator<Token> i = tokens.iterator(); i.hasNext(); ) {
            Token next = i.next();
            // Same instance, or the same value object (compared by reference) with equal text.
            if (next == token || (next.getValue() == token.getValue()
                    && next.getText().equals(token.getText()))) {
                i.remove();
            }
        }
    }

    public void clear() {
        text = "";
        pending.clear();
        active.clear();
    }

    public List<Token> getPendingTokens() {
        // The live list: changes made by a caller change the buffer.
        return pending;
    }

    /**
     * The tokens of the current text, in text order.
     */
    public List<Token> getActiveTokens() {
        return active;
    }

    /**
     * A copy of the active tokens, for callers that keep their own list.
     */
    public List<Token> getList() {
        // A new list holding the same token objects.
        return new ArrayList<>(active);
    }

    /**
     * Copies every token; a token both pending and active stays one token in the copy.
     */
    public TokenBuffer copy() {
        TokenBuffer copy = new TokenBuffer();
        copy.text = text;
        for (Token token : pending) {
            copy.pending.add(token.copy());
        }
        for (Token token : active) {
            // Active tokens placed from pending are the pending objects themselves, so in the copy
            // they map to the copied pending token at the same index.
            int index = pending.indexOf(token);
            copy.active.add(index >= 0 ? copy.pending.get(index) : token.copy());
        }
        return copy;
    }
}
