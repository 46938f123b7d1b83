/*
 * Each change arrives as a ChangeInfo and is sorted into one of three cases using the times of
 * earlier changes. A quick retype right after a token was restored only selects the new text. A
 * length-changing edit within a second of a token being cleared, following a backspace or another
 * such edit, has its inserted text removed again. Any other change is checked against the token
 * list. Because state carries over between calls, onTextChanged must see every change, in order.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.os.SystemClock;
import android.text.Editable;
import android.widget.EditText;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.util.DebugLog;

import java.util.List;

/**
 * Tracks text changes in the token editor so that edits touching a token
 * select, restore or clear the whole token.
 */
public class TokenHighlightState {
    /**
     * -1 marks that no change has been seen yet; handleChange treats that first change as a
     * replace candidate.
     */
    private long lastEventTime = -1;
    private boolean lastDeleting;
    private boolean inserting;
    private long lastDeleteTime;

    private boolean deleteBurst;
    private static final long REPLACE_MIN_WAIT_TIME_MILLIS = 250;
    private static final long DELETE_BURST_DURATION = 1000;

    public void onTextChanged(EditText editText, List<Token> tokens, ChangeInfo changeInfo) {
        long currentTime = SystemClock.elapsedRealtime();
        DebugLog.logVerbose("TokenHighlightState", "changeInfo = [" + changeInfo + "]");
        // A quick retype needs three things. The previous change was a backspace that restored a
        // token. This change keeps the length. It arrives under 250 ms later: a last event at 1000
        // ms qualifies at 1200 but not at 1300. This branch leaves lastDeleting true, so another
        // quick retype can follow.
        if (isQuickRetype(changeInfo, currentTime)) {
            lastEventTime = currentTime;
            editText.setSelection(changeInfo.start, changeInfo.start + changeInfo.after);

        } else {

            if (isDeleteBurst(changeInfo, currentTime)) {
                deleteBurst = true;
                deleteChangedRange(editText, changeInfo);
            } else {
                deleteBurst = false;
                handleChange(editText, tokens, changeInfo, currentTime);
            }

            // Both fields are updated after either branch, so the next call measures its time and
            // its backspace test against this change.
            lastEventTime = currentTime;
            lastDeleting = changeInfo.backspacePressed;
        }


    }

    private boolean isQuickRetype(ChangeInfo changeInfo, long currentTime) {
        return lastDeleting &&
                inserting &&
                !changeInfo.backspacePressed &&
                changeInfo.after == changeInfo.count &&
                (currentTime - lastEventTime) < REPLACE_MIN_WAIT_TIME_MILLIS;
    }

    private boolean isDeleteBurst(ChangeInfo changeInfo, long currentTime) {

        // lastDeleteTime is set only when handleChange clears a token range.
        long delta = currentTime - lastDeleteTime;
        return changeInfo.count != changeInfo.after &&
                !changeInfo.backspacePressed &&
                delta < DELETE_BURST_DURATION &&
                (lastDeleting || deleteBurst);
    }

    private void deleteChangedRange(EditText editText, ChangeInfo change) {
        int start = change.start;
        // Removes exactly the text this change inserted. Example: start 12 and after 3 remove
        // offsets 12–15.
        int end = start + change.after;
        editText.getText().replace(start, end, "");
    }

    private void handleChange(EditText editText, List<Token> tokens, ChangeInfo change, long currentTime) {

        Token token;

        boolean elapsed = currentTime - lastEventTime > REPLACE_MIN_WAIT_TIME_MILLIS;
        // && binds tighter than ||, so this is true on the very first change, or for a backspace
        // that arrives more than 250 ms after the previous change.
        boolean quickReplace = lastEventTime == -1 || elapsed && change.backspacePressed;
        // The end of the changed text after the edit is the position used to look up the affected
        // token.
        int length = change.start + change.after;
        if (quickReplace) {
            token = findToken(tokens, length, false);
            // Puts the token's full text back and selects it. Example: token 10–18 and a backspace
            // at 17 (start 17, count 1, after 0) give an end of max(17, 18-1+0) = 17. Offsets
            // 10–17 are replaced by the token text, and the selection becomes 10–18.
            if (token != null && change.count != change.after) {
                inserting = true;
                replaceWithToken(
                        editText.getEditableText(),
                        token,
                        change.start,
                        Math.max(change.start + change.after,
                                token.getEnd() - change.count + change.after));
                editText.setSelection(token.getStart(), token.getEnd());
                return;
            }
        } else {

            // A backspace matches inclusively, so a cursor sitting exactly at a token's end still
            // finds that token.
            token = findToken(tokens, length, change.backspacePressed);
            if (token != null && change.backspacePressed) {
                lastDeleteTime = currentTime;
                clearTokenRange(
                        editText.getEditableText(),
                        token,
                        change.start,
                        Math.max(change.start + change.after,
                                token.getEnd() - change.count + change.after));
            }
        }
        // Every path except a restore resets the flag, so only the change right after a restore
        // can count as a quick retype.
        inserting = false;
    }


    private Token findToken(List<Token> tokens, int position, boolean inclusive) {
        for (Token token : tokens) {
            // While a restore is pending, a position equal to the token's start does not match.
            boolean contains = (inserting ? token.getStart() < position : token.getStart() <= position) &&
                    (inclusive ? token.getEnd() >= position : token.getEnd() > position);
            if (contains) {
                return token;
            }

        }
        return null;
    }

    private void replaceWithToken(Editable editable, Token token, int changedStart,
                                  int changedEnd) {
        int tokenStart = token.getStart();
        tokenStart = Math.min(tokenStart, changedStart);
        editable.replace(tokenStart, changedEnd, token.getText());
    }

    private void clearTokenRange(Editable editable, Token token, int changedStart,
                                 int changedEnd) {
        int tokenStart = token.getStart();
        tokenStart = Math.min(tokenStart, changedStart);
        editable.replace(tokenStart, changedEnd, "");
    }


}
