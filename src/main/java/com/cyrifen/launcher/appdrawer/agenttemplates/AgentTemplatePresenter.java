/*
 * Collects token sources as they register and indexes each one by its priority and by every token
 * type it declares. The token-listener callbacks here do nothing.
 */
package com.cyrifen.launcher.appdrawer.agenttemplates;

import android.content.Context;
import android.util.SparseArray;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.ListenerRegistry;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AgentTemplatePresenter extends ListenerRegistry implements TokenListener {

    private final SparseArray<TokenSource> actionsById = new SparseArray<>();
    private final Map<TokenType, TokenSource> actionsByKey = new HashMap<>();
    private final Set<TokenSource> actions = new HashSet<>();

    public AgentTemplatePresenter(Context context, AgentContext agentContext) {
    }

    @Override
    public void addHandler(TokenSource handler) {
        actions.add(handler);

        // A priority of 0 is left out of the by-id index, so only non-zero priorities can be
        // looked up there. A later handler with the same priority replaces the earlier one.
        int id = handler.getPriority();
        if (0 != id) {
            actionsById.put(id, handler);
        }

        TokenType[] tokens = handler.getTokens();
        // Each token type maps to a single handler, so when two handlers declare the same type,
        // the one added last wins.
        for (TokenType token : tokens) {
            actionsByKey.put(token, handler);
        }
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onTokenRemoved(int index) {

    }

    @Override
    public void onTokenReplaced(Token token, Token replacementToken, boolean isCursorToken) {

    }

    @Override
    public void onCursorMoved(int cursorPosition) {

    }

    @Override
    public void notifyChanged() {

    }
}
