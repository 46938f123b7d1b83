package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.condition.Token;

/**
 * Forwards a selection range to the TokenEditor, which then replaces the first token it was
 * created with by the second.
 */
final class PresenterPositionListener implements AgentDetailsView.PositionListener {
    private final TokenEditor presenter;
    private final Token startCursor;
    private final Token endCursor;

    private PresenterPositionListener(TokenEditor presenter, Token startCursor, Token endCursor) {
        this.presenter = presenter;
        this.startCursor = startCursor;
        this.endCursor = endCursor;
    }

    public static AgentDetailsView.PositionListener create(TokenEditor presenter, Token startCursor, Token endCursor) {
        return new PresenterPositionListener(presenter, startCursor, endCursor);
    }

    @Override
    public void onPositionChanged(int start, int end) {
        // Passes start and end through unchanged with the stored tokens.
        presenter.replaceTokenText(startCursor, endCursor, start, end);
    }
}
