package com.cyrifen.launcher.services;

/**
 * Outcome of a login with an outside account: success, or failure with the id of the message to
 * show.
 */
public interface AuthenticationCallback {

    /**
     * Shared do-nothing callback, held while no login is pending.
     */
    AuthenticationCallback EMPTY = new AuthenticationCallback() {
        // Both methods do nothing, so a result that arrives while EMPTY is held is dropped.
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int messageId) {
        }
    };

    void onSuccess();

    void onFailure(int messageId);
}
