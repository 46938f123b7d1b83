package com.cyrifen.launcher.task;

import static com.cyrifen.launcher.task.Agent.AgentState.ACTIVE;
import static com.cyrifen.launcher.task.Agent.AgentState.DRAFT;
import static com.cyrifen.launcher.task.Agent.AgentState.INACTIVE;
import static com.cyrifen.launcher.task.Agent.AgentState.PAUSED;
import static com.cyrifen.launcher.task.Agent.AgentState.PERMISSIONS;
import static com.cyrifen.launcher.task.Agent.AgentState.SIM_ERROR;
import static com.cyrifen.launcher.task.Task.Status.COMPLETED;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.ExpiryCalculator;
import com.cyrifen.launcher.rules.payload.TimePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps all agents of the app in memory, persists their changes and hands their tasks
 * to the dispatcher.
 */
public class AgentManager extends TaskRegistry.NoOpListener {

    /**
     * Agents loaded from {@link ItemRepository}, newest first.
     */
    private final List<Agent> agents = new ArrayList<>();

    /**
     * Listeners to be notified on the agent changes.
     */
    private List<AgentListener> listeners = new ArrayList<>();

    /**
     * Runs the tasks of active agents.
     */
    private final TaskRegistry dispatcher;

    /**
     * Persistent storage of the agents.
     */
    private final ItemRepository store;

    /**
     * Turns a list of active tokens into a task; used by both refresh and run.
     */
    private final CommandResolver tracker;
    private AtomicBoolean loaded;

    public AgentManager(TaskRegistry dispatcher, ItemRepository store) {
        this.dispatcher = dispatcher;
        this.store = store;
        this.dispatcher.addListener(this);
        tracker = new CommandResolver();
        loaded = new AtomicBoolean(false);
        // Loading starts inside the constructor, so listeners added later get the agents through
        // addListener once loaded is set.
        loadAgents();
    }

    public static AgentManager getInstance() {
        return ServiceHub.getInstance().agentManager;
    }

    private void loadAgents() {
        // Agents are refreshed on the io scheduler; they are appended, marked loaded and told to
        // the listeners on the main thread.
        store
                .observeItems()
                .doOnNext(observeAgents())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<List<Agent>>) agents::addAll)
                .doOnNext(this::markLoaded)
                .flatMap(this::notifyListeners)
                .subscribe();
    }

    private void markLoaded(List<Agent> items) {
        loaded.set(true);
    }

    private Observable notifyListeners(List<Agent> agents) {
        return Observable.from(listeners)
                .doOnNext((Action1<AgentListener>) listener -> notifyListener(agents, listener));
    }

    private static void notifyListener(List<Agent> agents, AgentListener listener) {
        listener.onAgentsLoaded(agents);
    }

    private Action1<List<Agent>> observeAgents() {
        return AgentManager.this::refreshAgents;
    }

    private void refreshAgents(List<Agent> items) {
        for (Agent item : items) {
            refreshAgent(item);
        }
    }

    /**
     * A listener added after loading would never see the load event, so it is told at once with
     * the current list.
     */
    public void addListener(AgentListener listener) {
        listeners.add(listener);
        if (loaded.get()) {
            listener.onAgentsLoaded(agents);
        }
    }

    public void removeListener(AgentListener listener) {
        listeners.remove(listener);
    }

    /**
     * Prepends to and persists the list of agents.
     * @param agent to be added
     */
    public Agent addAgent(Agent agent) {
        // move expired time tokens into the future
        rescheduleTimeTokens(agent.getTokens().getPendingTokens());
        prependAgent(agent);
        refreshAgent(agent);
        postAgentAdded(agent);
        AnalyticsService.getInstance().trackAgentCreated();
        return agent;
    }

    public void startAgent(Agent agent) {
        updateAgentState(agent, ACTIVE);
    }

    /**
     * Update agent state and persist agent under given state.
     *
     * @param agent to be updated
     * @param state the updated state
     */
    public void updateAgentState(Agent agent, Agent.AgentState state) {
        // move expired time tokens into the future
        rescheduleTimeTokens(agent.getTokens().getActiveTokens());
        // The state is set before the agent is persisted, so the stored row gets the new state.
        // The later refresh may still override it to DRAFT, PERMISSIONS or SIM_ERROR.
        agent.setState(state);
        replaceAgent(agent);
        refreshAgent(agent);
        // Listeners are told through onAgentRemoved, which serves as the update callback.
        postAgentRemoved(agent);
    }

    /**
     * Advances every expired time token until it lies after the current time.
     *
     * @param tokens with time information, expired or not
     */
    private void rescheduleTimeTokens(List<Token> tokens) {
        for (Token token : tokens) {
            boolean timeToken = token.hasValue()
                    && token.getValue().getType() == TokenType.TIME;
            if (timeToken) {
                advanceTimeToken(token);
            }
        }
    }

    /**
     * Adds whole days until the time is strictly after now. With now at 10:00 and a stored time of
     * 09:00 two days ago, three days are added, giving tomorrow 09:00. A time equal to now also
     * moves by one day.
     */
    private void advanceTimeToken(Token token) {
        TimePayload payload = (TimePayload) token.getValue().getPayload();
        long now = System.currentTimeMillis();
        boolean advance = false;
        long millis = payload.getTimeMillis();
        while (now >= millis) {
            millis += ExpiryCalculator.DAY_MILLIS;
            advance = true;
        }

        // The token keeps its value object unless a step was taken.
        if (advance) {
            token.setValue(new Token.TokenValue(new TimePayload(millis), TokenType.TIME));
        }
    }

    /**
     * Removes the agent from memory and storage and detaches its tasks.
     *
     * @param agent to be deleted
     */
    public void removeAgent(Agent agent) {
        // The agent is removed from the list before its tasks leave the dispatcher.
        deleteAgent(agent);
        detachActions(agent);
        AnalyticsService.getInstance().trackAgentRemoved();
    }

    /**
     * Resolves the task of the agent from its active tokens, dispatches it when it is runnable
     * and the agent is active, and updates the agent state from the checks of the task.
     * Forced drafts and paused agents are left without a task.
     *
     * @param agent to be refreshed
     */
    private void refreshAgent(Agent agent) {
        // Old tasks leave the dispatcher first, so a refresh never leaves two copies of a task for
        // the same agent.
        detachActions(agent);

        if (agent.isForceDraft() || agent.getState() == PAUSED) {
            return;
        }

        // an agent that is not inactive and whose task is not dispatched becomes a draft
        boolean shouldNotify = agent.getState() != INACTIVE;
        Task task = tracker.resolve(agent
                .getTokens()
                .getActiveTokens());
        boolean conditionsCompliant = task.allConditionsMet();
        boolean verificationCompliant = task.allVerifiersPassed();

        // Only an active agent with a runnable task is dispatched; every other agent keeps the
        // task only for display.
        if (task.isRunnable() && agent.isActive()) {
            dispatcher.addTask(this, task);
            shouldNotify = false;
        }

        // The task is kept even when it is not dispatched, so onActionFinished and detachActions
        // can still find it.
        agent.addAction(task);

        if (shouldNotify && conditionsCompliant && verificationCompliant) {
            agent.setState(DRAFT);
        }

        // failed checks override the state
        if (!conditionsCompliant) {
            agent.setState(PERMISSIONS);
        }

        if (!verificationCompliant) {
            agent.setState(SIM_ERROR);
        }
    }

    /**
     * Removes the runnable tasks of the agent from the dispatcher and clears its tasks.
     */
    private void detachActions(Agent agent) {
        List<Task> tasks = agent.getActions();
        // Only runnable tasks were ever given to the dispatcher, so only those are removed from
        // it.
        if (!tasks.isEmpty()) {
            for (Task action : tasks) {
                if (action.isRunnable()) {
                    dispatcher.removeTask(this, action);
                }
            }
            agent.clearActions();
        }
    }

    private void prependAgent(Agent agent) {
        agents.add(0, agent);
        store.addItem(agent);
    }

    /**
     * Matches agents by row id, not by equals, so a copy with a changed state still replaces its
     * old entry. The store is updated even when no entry matches.
     */
    private void replaceAgent(Agent agent) {
        for (int i = 0; i < agents.size(); ++i) {
            if (agents.get(i).getRowId() == agent.getRowId()) {
                agents.remove(i);
                agents.add(i, agent);
                break;
            }
        }

        store.updateItem(agent);
    }

    private void deleteAgent(Agent agent) {
        agents.remove(agent);
        store.removeItem(agent);
    }

    @Override
    public void onTaskStatusChanged(Task action) {
        onActionFinished(action);
    }

    /**
     * Finds the agent holding the task and notifies the listeners about it.
     */
    private void onActionFinished(Task action) {
        // Only the first agent holding the task is handled. The agent is set INACTIVE only when
        // the task has completed, but listeners are told in both cases.
        for (Agent agent: agents) {
            if (agent.getActions().contains(action)) {
                finishAction(action, agent);
                postAgentRemoved(agent);
                break;
            }
        }
    }

    private void finishAction(Task action, Agent agent) {
        if (action.getStatus() == COMPLETED) {
            agent.setState(INACTIVE);
            replaceAgent(agent);
        }
    }

    private void postAgentAdded(Agent agent) {
        LauncherApplication.MAIN_THREAD.post(() -> notifyAdded(agent));
    }

    final void notifyAdded(Agent agent) {
        for (AgentListener listener : listeners) {
            listener.onAgentAdded(agent);
        }
    }

    private void postAgentRemoved(Agent agent) {
        LauncherApplication.MAIN_THREAD.post(() -> notifyRemoved(agent));
    }

    final void notifyRemoved(Agent agent) {
        for (AgentListener listener : listeners) {
            listener.onAgentRemoved(agent);
        }
    }

    /**
     * Resolves the task of the agent and starts it, or reports the verification errors and
     * the task to the listener. A forced draft is saved instead.
     * @param agent to be run
     * @param listener waiting for the resolved task
     */
    public void runAgent(Agent agent, TaskListener listener) {
        // A forced draft is saved and reported idle without resolving its task.
        if (handleActiveAgent(agent, listener)) {
            return;
        }

        Task task = tracker.resolve(agent
                .getTokens()
                .getActiveTokens());

        List<VerificationError> errors = TaskUtils.getVerificationErrors(task);
        // The task starts only when it is runnable and has no verification errors. Otherwise each
        // error is reported and then the task itself, even when the list is empty.
        if (task.isRunnable() && errors.size() == 0) {
            task.startWithListener(listener);
        } else {
            for (VerificationError error : errors) {
                listener.onVerificationError(error);
            }
            listener.onTaskChanged(task);
        }
    }

    private boolean handleActiveAgent(Agent agent, TaskListener listener) {
        if (agent.isForceDraft())  {
            persistAgent(agent);
            listener.onIdle();
            return true;
        }
        return false;
    }

    /**
     * Starts the agent if it is already known, otherwise adds it.
     * @param agent to be saved
     */
    private void persistAgent(Agent agent) {
        // The agent is known when its row id is in memory; a known agent is set ACTIVE, and a new
        // one is added.
        if (containsAgent(agent)) {
            startAgent(agent);
        } else {
            addAgent(agent);
        }
    }

    private boolean containsAgent(Agent agent) {
        for (Agent item : agents) {
            if (agent.getRowId() == item.getRowId()) {
                return true;
            }
        }

        return false;
    }

    public void updateAgentPaused(Agent agent, boolean pause) {
        updateAgentState(agent, pause ? PAUSED : ACTIVE);
    }

    public void setAgentForceDraft(Agent agent, boolean draft) {
        if (agent != null) {
            agent.setForceDraft(draft);
            persistAgent(agent);
        }
    }

    public void activateAgent(Agent agent) {
        updateAgentState(agent, ACTIVE);
    }

    /**
     * Observes the loaded agents (delivered at once when added after loading)
     * and their changes.
     * Use {@link AgentManager#addListener(AgentListener)} to add instances.
     */
    public interface AgentListener {
        /**
         * The agents have been loaded.
         */
        void onAgentsLoaded(List<Agent> agents);

        /**
         * An agent has been added.
         */
        void onAgentAdded(Agent agent);

        /**
         * An agent has been updated.
         */
        void onAgentRemoved(Agent agent);
    }
}
