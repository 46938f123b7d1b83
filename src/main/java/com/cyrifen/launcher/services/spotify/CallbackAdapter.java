/*
 * Adapts a completion listener from the util package so that, when it completes, it asks the given
 * SpotifyManager to post a delayed refresh.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.util.Callbacks;

final class CallbackAdapter implements Callbacks.CompletionListener {

    private final SpotifyManager owner;

    private CallbackAdapter(SpotifyManager owner) {
        this.owner = owner;
    }

    public static Callbacks.CompletionListener create(SpotifyManager manager) {
        return new CallbackAdapter(manager);
    }

    @Override
    public void onComplete() {
        owner.postDelayedRefresh();
    }
}
