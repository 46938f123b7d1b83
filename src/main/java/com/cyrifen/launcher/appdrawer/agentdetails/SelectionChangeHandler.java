/*
 * Keeps an EditText's cursor and selection from cutting through a token. A collapsed cursor inside
 * a token jumps to the token's end, and a selection that partly overlaps a token is widened over
 * it. Only the first matching token, in list order, is acted on.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.widget.EditText;

import com.cyrifen.launcher.condition.Token;

import java.util.List;

class SelectionChangeHandler implements SelectionAwareMaterialEditText.OnSelectionRangeListener {
    private final EditText editText;
    private List<Token> tokens;

    public SelectionChangeHandler(EditText editText, List<Token> tokens) {
        this.editText = editText;
        this.tokens = tokens;
    }

    @Override
    public void onSelectionRangeChanged(int start, int end, boolean stable) {
        updateSelection(start, end);
    }

    private void updateSelection(int start, int end) {
        if (start == end) {
            selectTokenAt(start);
        } else {
            selectOverlappingTokens(start, end);
        }
    }

    private void selectTokenAt(int start) {
        for (Token token : tokens) {
            // The comparisons are strict. For a token at 5–10, a cursor at 7 moves to 10, while a
            // cursor at 5 or 10 stays where it is.
            if (start > token.getStart() && start < token.getEnd()) {
                editText.setSelection(token.getEnd());
                break;
            }
        }
    }

    private void selectOverlappingTokens(int selectionStart, int selectionEnd) {
        for (Token token : tokens) {
            boolean startOverlaps = token.getStart() < selectionStart && token.getEnd() > selectionStart;
            boolean endOverlaps = token.getStart() < selectionEnd && token.getEnd() > selectionEnd;
            boolean contained = startOverlaps || endOverlaps;
            // Each selection edge that falls strictly inside the token is pushed out to the
            // token's boundary. Example: token 5–10 with selection 7–15 becomes selection 5–15.
            int start = startOverlaps ? token.getStart() : selectionStart;
            int end = endOverlaps ? token.getEnd() : selectionEnd;
            if (contained) {
                editText.setSelection(start, end);
                break;
            }
        }
    }
}
