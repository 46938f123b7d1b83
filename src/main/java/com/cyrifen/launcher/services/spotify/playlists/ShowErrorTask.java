/*
 * Posted to the main thread by the callback's onError; running it calls showLoadError, which shows
 * the error notice and hides the spinner.
 */
package com.cyrifen.launcher.services.spotify.playlists;

final class ShowErrorTask implements Runnable {
    private final PlaylistsLoadCallback callback;

    private ShowErrorTask(final PlaylistsLoadCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(PlaylistsLoadCallback callback) {
        return new ShowErrorTask(callback);
    }

    @Override
    public void run() {
        callback.showLoadError();
    }
}
