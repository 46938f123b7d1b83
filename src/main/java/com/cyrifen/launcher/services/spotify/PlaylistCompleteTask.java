/*
 * Runnable that only calls onComplete on the captured playlist listener, so completion can be
 * signalled wherever a Runnable is accepted.
 */
package com.cyrifen.launcher.services.spotify;

final class PlaylistCompleteTask implements Runnable {

    private final TrackListener2 listener;

    private PlaylistCompleteTask(TrackListener2 listener) {
        this.listener = listener;
    }

    public static Runnable create(TrackListener2 listener) {
        return new PlaylistCompleteTask(listener);
    }

    @Override
    public void run() {
        listener.onComplete();
    }
}
