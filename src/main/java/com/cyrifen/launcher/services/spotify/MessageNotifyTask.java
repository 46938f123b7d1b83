/*
 * Holds a SpotifyManager, a search text and a StatusCallback. When run, it calls
 * searchTracksAndNotify with the text and callback, so a track search that reports to the callback
 * can be deferred as a Runnable.
 */
package com.cyrifen.launcher.services.spotify;

final class MessageNotifyTask implements Runnable {

    private final SpotifyManager owner;
    private final StatusCallback callback;
    private final CharSequence message;

    private MessageNotifyTask(SpotifyManager owner, CharSequence message, StatusCallback callback) {
        this.owner = owner;
        this.message = message;
        this.callback = callback;
    }

    public static Runnable create(SpotifyManager manager, CharSequence message, StatusCallback callback) {
        return new MessageNotifyTask(manager, message, callback);
    }

    @Override
    public void run() {
        owner.searchTracksAndNotify(message, callback);
    }
}
