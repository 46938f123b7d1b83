/*
 * PositionListener bound to one token: when TokenEditor.onSelectionRequested reports the current
 * selection, it asks the editor to replace that range with the token's text, which places the
 * token at the cursor.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.condition.Token;

final class SelectionDelegate implements AgentDetailsView.PositionListener
{
    private final Token token;
    private final TokenEditor editor;

    private SelectionDelegate(TokenEditor editor, Token token)
    {
        this.editor = editor;
        this.token = token;
    }

    public static AgentDetailsView.PositionListener create(TokenEditor editor, Token token)
    {
        return new SelectionDelegate(editor, token);
    }

    @Override
    public void onPositionChanged(int startPos, int endPos)
    {
        editor.replaceTokenRange(token, startPos, endPos);
    }
}
