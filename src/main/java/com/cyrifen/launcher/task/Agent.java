/*
 * Holds one stored command with its row id, state, force-draft flag, the token buffer built from
 * the command text and the tasks resolved for it. The task list is filled by the constructor and
 * then changed only through addAction and clearActions. setCommand keeps command and tokens in
 * step by re-resolving or clearing the buffer. Equality compares row id, command, state and flag
 * but not tokens or tasks, and the hash uses only the row id.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.TokenBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An agent built from a user command. It keeps the tokens of the command, its state and the
 * tasks resolved for it.
 */
public class Agent {

    public enum AgentState {
        ACTIVE,
        INACTIVE,
        DRAFT,
        PAUSED,
        PERMISSIONS,
        SIM_ERROR
    }

    /**
     * The constructor copies the given tasks into this list, so the caller's list is not shared,
     * but getActions returns this list itself.
     */
    private final List<Task> actions = new ArrayList<>();
    private long rowId;
    private String command;
    private boolean forceDraft;
    private AgentState state;
    private TokenBuffer tokens;

    public Agent(long rowId, String command, AgentState state,
                 TokenBuffer tokens, boolean forceDraft, List<Task> actions) {
        this.rowId = rowId;
        this.command = command;
        this.state = state;
        this.tokens = tokens;
        this.forceDraft = forceDraft;
        this.actions.addAll(actions);
    }

    public Agent(long rowId, String command, AgentState state, boolean forceDraft) {
        // Delegates with no tokens and no tasks, then builds a fresh buffer; an empty command
        // leaves it empty, and setText is used here instead of the resolving setter.
        this(rowId, command, state, null, forceDraft, Collections.emptyList());
        tokens = new TokenBuffer();
        if (!command.isEmpty()) {
            tokens.setText(command);
        }
    }

    public Agent copy() {
        // The buffer is copied by its own copy method and the task list is refilled by the
        // constructor, but both agents share the same Task objects.
        return new Agent(rowId, command, state, tokens.copy(), forceDraft, actions);
    }

    public void clearActions() {
        actions.clear();
    }

    public void addAction(Task task) {
        actions.add(task);
    }

    public void setState(AgentState state) {
        this.state = state;
    }

    public void setForceDraft(boolean draft) {
        this.forceDraft = draft;
    }

    public boolean isForceDraft() {
        return forceDraft;
    }

    public AgentState getState() {
        return state;
    }

    public boolean isActive() {
        return state == AgentState.ACTIVE;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getRowId() {
        return rowId;
    }

    public List<Task> getActions() {
        return actions;
    }

    public void setCommand(String command, boolean reset) {
        // reset rebuilds the tokens even when the command has not changed
        if (reset || !command.equals(this.command)) {
            this.command = command;
            if (!command.isEmpty()) {
                tokens.setTextAndResolve(command);
            } else {
                tokens.clear();
            }
        }
    }

    public TokenBuffer getTokens() {
        return tokens;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing classes rather than using instanceof keeps a subclass instance from equalling
        // an Agent.
        if (obj != null && getClass() == obj.getClass()) {
            Agent anotherAgent = (Agent) obj;

            return rowId == anotherAgent.rowId
                    && command.equals(anotherAgent.command)
                    && state.equals(anotherAgent.state)
                    && forceDraft == anotherAgent.forceDraft;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit row id into an int the way Long.hashCode does; equal agents share a row
        // id, so they always hash alike.
        return (int) (rowId ^ (rowId >>> 32));
    }

}
