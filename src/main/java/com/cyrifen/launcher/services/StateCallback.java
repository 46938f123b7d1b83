package com.cyrifen.launcher.services;

public interface StateCallback {

    /**
     * Shared do-nothing callback for callers that need no notification.
     */
    StateCallback NO_OP = new StateCallback() {
        @Override
        public void onEvent() {
            // No-op
        }

        @Override
        public void onEventWithCode(int event) {
            // No-op
        }
    };

    /**
     * Called on a generic callback event
     */
    void onEvent();

    /**
     * Called on a callback with an event code
     */
    void onEventWithCode(int event);
}
