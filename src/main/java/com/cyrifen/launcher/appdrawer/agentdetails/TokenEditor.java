/*
 * Keeps an edit text's token list in step with its content and inserts or replaces tokens in that
 * text. attach installs a selection listener and a text watcher, and detach removes both and
 * resets the spans. An insertion goes through onSelectionRequested, which sets suppressWatch
 * before a PositionListener calls back into replaceRange. The watcher reads that flag in
 * beforeTextChanged, so the resulting setText is not treated as a user deletion and is not passed
 * to the highlighter. After each change, the watcher rematches every token, sorts the tokens and
 * hands them to suggestionsAdapter, keeping itself and the selection listener detached meanwhile.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TokenEditor
{
    private final SelectionAwareMaterialEditText editText;
    private final TokenMatcher matcher;
    private final TextChangeWatcher textWatcher;
    /**
     * The same list object is shared with selectionListener, so clearing and refilling it here is
     * seen there.
     */
    private final List<Token> tokens = new ArrayList<>();
    /**
     * Set by onSelectionRequested and cleared by the next beforeTextChanged, so it marks exactly
     * one following edit.
     */
    private boolean suppressWatch;
    private final SelectionChangeHandler selectionListener;
    private TokenHighlightState highlighter;
    private final TokenSpanManager suggestionsAdapter;
    private final StringBuilder buffer = new StringBuilder();
    private static final Comparator<Token> tokenOrder = TokenOrdering.create();

    /**
     * Orders tokens by ascending start offset.
     */
    static int compareByStart(Token t1, Token t2)
    {
        return t1.getStart() - t2.getStart();
    }

    public TokenEditor(SelectionAwareMaterialEditText editText, TokenSpanManager suggestionsAdapter, TokenMatcher matcher)
    {
        this.editText = editText;
        this.matcher = matcher;
        this.textWatcher = new TextChangeWatcher();
        this.selectionListener = new SelectionChangeHandler(editText, tokens);
        this.highlighter = new TokenHighlightState();
        this.suggestionsAdapter = suggestionsAdapter;
    }

    public void attach()
    {
        editText.setOnSelectionChangedListener(selectionListener);
        editText.addTextChangedListener(textWatcher);
    }

    public void detach()
    {
        editText.setOnSelectionChangedListener(null);
        editText.removeTextChangedListener(textWatcher);
        suggestionsAdapter.resetSpans(editText);
    }

    void replaceTokenRange(Token token, int start, int end)
    {
        replaceRange(start, end, token.getText());
    }

    public void selectToken(Token token)
    {
        onSelectionRequested(SelectionDelegate.create(this, token));
    }

    public void replaceToken(Token oldToken, Token newToken)
    {
        onSelectionRequested(PresenterPositionListener.create(this, oldToken, newToken));
    }

    final void replaceTokenText(Token oldToken, Token newToken, int start, int end)
    {
        String currentText = editText.getText().toString();
        // Searching from the old start skips any earlier text identical to the token.
        int tokenStart = currentText.indexOf(oldToken.getText(), oldToken.getStart());
        int tokenEnd = oldToken.getText().length() + tokenStart;
        // newToken takes the found start before the check, so on a miss its start becomes -1 and
        // nothing is replaced.
        newToken.setStart(tokenStart);
        if (tokenStart == -1 || tokenEnd > currentText.length())
        {
            return;
        }
        replaceRange(tokenStart, tokenEnd, newToken.getText());
    }

    public void onSelectionRequested(AgentDetailsView.PositionListener positionChanged)
    {
        // Without focus the cursor is moved to the end, so the insertion is appended.
        if (!editText.hasFocus())
        {
            editText.setSelection(editText.getText().length());
        }
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // Set before the callback so that the setText inside replaceRange is recorded as a token
        // insertion, not as a deletion.
        suppressWatch = true;
        positionChanged.onPositionChanged(selectionStart, selectionEnd);
    }

    private void replaceRange(int start, int end, String tokenText)
    {
        String currentText = editText.getText().toString();
        // The shared buffer is emptied on each use, so the method is not reentrant.
        buffer.setLength(0);
        buffer.append(currentText.substring(0, start));
        appendSpaceBefore(start, currentText);
        buffer.append(tokenText);
        boolean addedSpaceAfter = appendSpaceAfter(end, currentText);
        // Example: in "ab cd" with start and end 2, a space goes before X because 'b' precedes it,
        // none goes after because a space follows, and the cursor moves from 4 to 5, just past
        // that existing space, in "ab X cd".
        int cursorPosition = buffer.length();
        // Without an added space the existing one follows, so step over it
        if (!addedSpaceAfter)
        {
            cursorPosition++;
        }
        buffer.append(currentText.substring(end));
        editText.setText(buffer.toString());
        editText.setSelection(cursorPosition);
    }

    private void appendSpaceBefore(int start, String currentText)
    {
        // A space is added only when the previous character exists and is not a space.
        boolean needsSpace = start - 1 >= 0 && isNotSpaceAt(currentText, start - 1);
        if (needsSpace)
        {
            buffer.append(' ');
        }
    }

    private boolean appendSpaceAfter(int end, String currentText)
    {
        // A space is added at the end of the text or when the next character is not a space.
        boolean needsSpace = (end < currentText.length() && isNotSpaceAt(currentText, end)) || end >= currentText.length();
        if (needsSpace)
        {
            buffer.append(' ');
        }
        return needsSpace;
    }

    private boolean isNotSpaceAt(String text, int index)
    {
        return text.charAt(index) != ' ';
    }

    public void insertStringResource(int resId)
    {
        String text = editText.getContext().getString(resId);
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        replaceRange(start, end, text);
    }

    public void replaceAllText(String text)
    {
        // A trailing space is added and the cursor is placed just before it; setText then fires
        // the watcher, which refills the cleared token list.
        String newText = text + " ";
        tokens.clear();
        editText.setText(newText);
        int endPosition = editText.getText().length() - 1;
        editText.setSelection(endPosition);
    }

    public String getStringResource(int resId)
    {
        return editText.getContext().getString(resId);
    }

    public interface TokenMatcher
    {
        List<Token> match(String text, boolean strict);
    }

    private class TextChangeWatcher implements TextWatcher
    {
        private ChangeInfo changeInfo = new ChangeInfo();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            changeInfo.reset();
            changeInfo.start = start;
            changeInfo.after = after;
            changeInfo.count = count;
            // Copied before isDeletion clears the flag, so afterTextChanged can still tell that
            // this edit came from a token insertion.
            changeInfo.tokenAdded = suppressWatch;
            DebugLog.logVerbose("TokenHighlightState",
                    "beforeTextChanged(), start = [" + start
                    + "], count = [" + count
                    + "], after = [" + after + "]");
            boolean deleting = isDeletion(count, after);
            if (deleting)
            {
                changeInfo.backspacePressed = true;
            }
        }

        // A shrinking edit that was not started by a token insertion counts as a deletion
        private boolean isDeletion(int count, int after)
        {
            // after < count means characters were removed, for example count 1 and after 0 for a
            // single backspace.
            boolean deleting = !suppressWatch && after < count;
            suppressWatch = false;
            return deleting;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Both listeners are removed while this change is handled, so edits and selection
            // moves made meanwhile do not re-enter the watcher or fire selection callbacks.
            editText.removeTextChangedListener(textWatcher);
            editText.setOnSelectionChangedListener(null);
            if (!changeInfo.tokenAdded)
            {
                // Only edits the user made reach the highlighter; token insertions skip it.
                highlighter.onTextChanged(editText, tokens, changeInfo);
            }
            // The token list is rebuilt from scratch from the whole text on every change, using
            // non-strict matching.
            tokens.clear();
            tokens.addAll(matcher.match(editText.getEditableText().toString(), false));
            Collections.sort(tokens, tokenOrder);
            suggestionsAdapter.applyTokens(tokens);
            editText.setOnSelectionChangedListener(selectionListener);
            editText.addTextChangedListener(textWatcher);
        }
    }
}
