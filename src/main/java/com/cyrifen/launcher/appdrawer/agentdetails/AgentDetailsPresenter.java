/*
 * Keeps the state of the draft agent being edited and handles token edits, saving and the services
 * linked to tokens. Token sources register through addHandler and are indexed by priority and by
 * the token types they handle; token taps are sent to the matching source. Saving passes through
 * dialogCallback, which hides the keyboard and waits 100 ms before VerificationController starts.
 * pendingSave blocks autoSave until verificationCallback reports an outcome. setActionsPanel must
 * be called before any draft or token method, since those use actionsPanel.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.util.SparseArray;

import com.cyrifen.launcher.appdrawer.actionpanel.ActionItemIconTitleView;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPanelItem;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarousel;
import com.cyrifen.launcher.services.permissions.AgentPermissionService;
import com.cyrifen.launcher.services.philipshue.HueManager;
import com.cyrifen.launcher.services.share.InstagramShare;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationSuccess;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.CommandResolver;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.TaskListener;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.trigger.Trigger;
import com.cyrifen.launcher.util.UiThreads;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgentDetailsPresenter extends ListenerRegistry implements TokenListener {
    final AgentDetailsView detailsView;
    private TokenEditor actionsPanel;
    /**
     * Points at the shared EMPTY_DRAFT whenever no draft is bound.
     */
    private AgentSlot currentDraft = EMPTY_DRAFT;
    /**
     * True from a search-triggered save until verificationCallback reports an outcome. It stops
     * autoSave from starting a second verification.
     */
    private boolean pendingSave;
    /**
     * Set by markEdited and cleared only by resetDraft. While set, autoSave does nothing.
     */
    private boolean userEditing;
    /**
     * Shared by all instances: an agent with id -1, an empty command and DRAFT state, in slot -1.
     */
    private static final AgentSlot EMPTY_DRAFT = new AgentSlot(
            new Agent(-1L, "", Agent.AgentState.DRAFT, false), -1);

    AgentDetailsPresenter(AgentDetailsView detailsView) {
        this.detailsView = detailsView;
        // Instance field initializers run before the constructor body, so dialogCallback and the
        // other callback fields are already set when passed here.
        apiCarouselItems = AgentCarouselFactory.buildCarouselItems(detailsView.getContext(), this, this, dialogCallback, true);
    }

    void setActionsPanel(TokenEditor tokenEditor) {
        actionsPanel = tokenEditor;
    }

    public TokenEditor getActionsPanel() {
        return actionsPanel;
    }

    public TokenListener getTokenListener() {
        return this;
    }

    @Override
    public void addHandler(TokenSource handler) {
        agents.add(handler);
        // Handlers with priority 0 are kept in agents and agentsByKey but not in activeAgents.
        int priority = handler.getPriority();
        if (priority != 0) {
            activeAgents.put(priority, handler);
        }
        TokenType[] tokenTypes = handler.getTokens();
        for (TokenType type : tokenTypes) {
            // When two handlers share a token type, the one registered later replaces the earlier
            // one in the lookup.
            agentsByKey.put(type, handler);
        }
    }

    public void setDraft(AgentSlot item, boolean createNew) {
        currentDraft = item;
        actionsPanel.attach();
        // A newly bound draft clears any pending save from the previous draft, so autoSave can run
        // again.
        pendingSave = false;
    }

    public void resetDraft() {
        actionsPanel.detach();
        detailsView.hideKeyboard();
        userEditing = false;
        currentDraft = EMPTY_DRAFT;
    }

    void autoSave() {
        // All three must hold. For example, a command of "   " trims to empty and nothing is
        // saved.
        if (!userEditing && !pendingSave && !currentDraft.agent.getCommand().trim().isEmpty()) {
            saveDraft(true);
        }
    }

    void onSearchQuery(String query) {
        if (query.trim().isEmpty()) {
            detailsView.showEmptyError();
        } else {
            checkEmptyResults();
            // pendingSave is set before saving so autoSave stays off until verification reports
            // back.
            pendingSave = true;
            saveDraft(false);
        }
    }

    private void checkEmptyResults() {
        CommandResolver resolver = new CommandResolver();
        Task parsed = resolver.resolve(currentDraft.agent.getTokens().getList());
        List<Trigger> triggers = parsed.getTriggers();
        // A task that resolves to actions but no triggers gets the immediate option appended in
        // the view.
        if (!parsed.getActions().isEmpty() && triggers.isEmpty()) {
            // Only completion actions, no triggers
            detailsView.appendImmediate();
        }
    }

    void saveOnSubmit(String command) {
        if (!command.trim().isEmpty()) {
            saveDraft(true);
        }
    }

    private void saveDraft(final boolean createNew) {
        // The agent is captured now, so a resetDraft during the 100 ms delay still persists the
        // original agent.
        final Agent agent = currentDraft.agent;
        dialogCallback.onLeaveThen(() -> persistDraft(agent, createNew));
    }

    private void persistDraft(Agent agent, boolean createNew) {
        // createNew is passed to setForceDraft: true from autoSave and saveOnSubmit, false from
        // onSearchQuery.
        agent.setForceDraft(createNew);
        VerificationController.getInstance().start(agent, verificationCallback);
    }

    public void releaseServices() {
        for (TokenSource agent : agents) {
            // Every registered handler is reset before the external managers are released.
            agent.reset();
        }
        UberManager.getInstance().dismissDialog();
        HueManager.getInstance().stopPushlink();
        AgentPermissionService.getInstance().clearRequest();
    }

    private void dispatchAction(TokenSource handler, Token token) {
        handler.resolve(token, this);
    }

    final private List<ApiCarousel> apiCarouselItems;

    List<ActionPanelItem> buildActionItems() {
        return AgentCommandFactory.createCommands(apiCarouselItems, detailsView.getResources(), listCallback, true);
    }


    final private SparseArray<TokenSource> activeAgents = new SparseArray<>();
    final private Map<TokenType, TokenSource> agentsByKey = new HashMap<>();
    final private Set<TokenSource> agents = new HashSet<>();

    TokenSpanManager.TokenClickListener getLookupCallback() {
        return agentCallback;
    }

    private final TokenSpanManager.TokenClickListener agentCallback = this::handleAgentAction;

    private void handleAgentAction(Token token) {
        // Tokens whose resolved type has no registered handler are ignored.
        if (agentsByKey.containsKey(token.getResolvedType())) {
            dispatchAction(agentsByKey.get(token.getResolvedType()), token);
        }
    }

    final private TokenEditor.TokenMatcher searchCallback = this::searchApis;

    TokenEditor.TokenMatcher getSearchCallback() {
        return searchCallback;
    }

    private List searchApis(String command, boolean leaving) {
        // Carriage returns and line feeds are removed so the command stays on one line. For
        // example, "a\nb" becomes "ab".
        String replaced = command.replace("\n", "").replace("\r", "");
        currentDraft.agent.setCommand(replaced, leaving);

        // setCommand re-tokenizes the draft, and the resulting token list is returned to the
        // editor.
        return currentDraft.agent.getTokens().getList();
    }

    final private ActionItemIconTitleView.ActionCallback actionItemCallback = new ActionItemIconTitleView.ActionCallback() {
        @Override
        public void onActivate() {
            detailsView.hideKeyboard();
        }

        @Override
        public void onDeactivate() {

        }
    };

    ActionItemIconTitleView.ActionCallback getActionCallback() {
        return actionItemCallback;
    }

    final private AgentContext dialogCallback = new AgentContext() {
        @Override
        public void onLeaveThen(Runnable runnable) {
            detailsView.onDismiss();
            detailsView.setAnyDialogShown(true);
            // The keyboard is hidden on the UI thread while the runnable waits 100 ms on the
            // view's queue. onStayThen waits the same time without hiding it, and onCancelThen
            // runs at once.
            UiThreads.runOnUiThread(this::dismissKeyboard);
            runDelayed(runnable);
        }

        void dismissKeyboard() {
            detailsView.hideKeyboard();
        }

        @Override
        public void onStayThen(Runnable runnable) {
            detailsView.onDismiss();
            detailsView.setAnyDialogShown(true);
            runDelayed(runnable);
        }

        @Override
        public void onCancelThen(Runnable runnable) {
            detailsView.onDismiss();
            detailsView.setAnyDialogShown(true);
            runnable.run();
        }

        @Override
        public void onLeave() {
            detailsView.setAnyDialogShown(false);
        }

        @Override
        public void onStay() {
            detailsView.setAnyDialogShown(false);
            // Unlike onLeave, this also clears the view's flags.
            detailsView.clearFlags();
        }

        private void runDelayed(Runnable runnable) {
            detailsView.postDelayed(runnable, 100);
        }
    };

    public ActionPopupWindow.OnItemSelectedListener getActionsCallback() {
        return listCallback;
    }

    public AgentContext getLeaveCallback() {
        return dialogCallback;
    }

    final private ActionPopupWindow.OnItemSelectedListener listCallback = new ActionPopupWindow.OnItemSelectedListener() {
        @Override
        public void onSelect(String command) {
            // Selecting a command replaces all of the editor's text rather than inserting at the
            // cursor.
            actionsPanel.replaceAllText(command);
        }
    };

    void markEdited() {
        userEditing = true;
    }

    final void registerListener() {
        InstagramShare.getInstance().shareAgent(detailsView);
    }

    void reloadDraft() {
        // Posted to the view's queue, so sharing starts on the UI thread after the current work.
        runOnUi(() -> registerListener());
    }

    private void runOnUi(Runnable action) {
        detailsView.post(action);
    }

    private TaskListener verificationCallback = new TaskListener() {
        @Override
        public void onTaskChanged(Task task) {
            // All four verification outcomes clear pendingSave, so autoSave is allowed again
            // whatever the result.
            pendingSave = false;
        }

        @Override
        public void onVerificationError(VerificationError error) {
            pendingSave = false;
        }

        @Override
        public void onVerificationSuccess(VerificationSuccess success) {
            pendingSave = false;
        }

        @Override
        public void onIdle() {
            pendingSave = false;
        }
    };

    @Override
    public void onTokenReplaced(Token current, Token old, boolean added) {
        // The draft's token list is updated before the editor, and the dialog flag is cleared
        // last.
        updateDraftState(current, old, added);
        updateCarousel(current, old);
        dialogCallback.onLeave();
    }

    private void updateDraftState(Token current, Token old, boolean added) {
        if (old != null) {
            // The old token is removed first. The new one is added only when added is true, so a
            // replacement that is not an addition leaves only the removal.
            currentDraft.agent.getTokens().remove(old);
        }
        if (added) {
            addToken(current);
        }
    }

    private void updateCarousel(Token current, Token old) {
        if (old == null) {
            // With no old token, the new one is selected. Otherwise it takes the old token's place
            // in the editor.
            actionsPanel.selectToken(current);
        } else {
            actionsPanel.replaceToken(old, current);
        }
    }

    @Override
    public void onCursorMoved(int position) {
        detailsView.showToast(position);
        dialogCallback.onLeave();
    }

    @Override
    public void onTokenRemoved(int position) {
        // Fills the gap left by the removed token at the same position.
        actionsPanel.insertStringResource(position);
    }

    private void addToken(Token current) {
        currentDraft.agent.getTokens().add(current);
    }

    @Override
    public void notifyChanged() {
        dialogCallback.onLeave();
    }

    @Override
    public void onDataChanged() {
        dialogCallback.onLeave();
    }

    @Override
    public void onDataCleared() {

    }

    public static class AgentSlot {
        final public Agent agent;
        /**
         * -1 marks the empty draft.
         */
        final int slot;

        public AgentSlot(Agent agent, int slot) {
            this.agent = agent;
            this.slot = slot;
        }
    }
}
