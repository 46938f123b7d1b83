/*
 * Base state machine for rule triggers. Subclasses start listening in onStart, stop in onStop and
 * call setState as conditions change. init and stop must alternate, and the listener given to init
 * is notified only when the state is set to FULFILLED.
 */
package com.cyrifen.launcher.trigger;

import com.cyrifen.launcher.task.ApiProvider;
import com.cyrifen.launcher.task.VerificationDetails;
import com.cyrifen.launcher.task.WarningState;

public abstract class Trigger implements ApiProvider, WarningState, VerificationDetails {
    private static final TriggerState DEFAULT_STATE = TriggerState.UNFULFILLED;
    private TriggerState state = DEFAULT_STATE;
    private TriggerListener listener;
    private boolean initialised;

    public void setState(TriggerState state) {
        this.state = state;
        // Setting UNFULFILLED only updates the stored value. Setting FULFILLED again notifies the
        // listener again.
        if (state == TriggerState.FULFILLED && this.listener != null) {
            this.listener.onFulfilled();
        }
    }

    public TriggerState getState() {
        return state;
    }

    public void init(TriggerListener listener) {
        if (initialised) {
            throw new IllegalStateException("Trigger is already initialised");
        }
        // The flag and listener are set before onStart, so a subclass that fulfils synchronously
        // inside onStart still reaches the listener.
        initialised = true;
        this.listener = listener;
        onStart();
    }

    public boolean isUnfulfilled() {
        return TriggerState.UNFULFILLED.equals(state);
    }

    public void stop() {
        if (!initialised) {
            throw new IllegalStateException("Trigger is being stopped while not initialised");
        }
        // The listener is dropped before onStop, so state changes during teardown notify no one.
        // initialised is cleared last, which allows init to run again.
        listener = null;
        onStop();
        initialised = false;
    }

    public interface TriggerListener {
        void onFulfilled();

        void onUnfulfilled();
    }

    protected abstract void onStart();

    protected abstract void onStop();

    public enum TriggerState {FULFILLED, UNFULFILLED}
}
