/*
 * Turns the action of each start intent into one call on the shared SpotifyManager, then asks to
 * stop for that start; a missing or unknown action calls nothing.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the buttons of the playback notification: each button starts this service with its action,
 * which is passed to the player through SpotifyManager on the main thread.
 */
public class SpotifyAndroidService extends Service {

    /**
     * A start intent must carry one of these actions exactly to have any effect.
     */
    public static final String ACTION_PAUSE = "THING_SPOTIFY_PAUSE";
    public static final String ACTION_RESUME = "THING_SPOTIFY_RESUME";
    public static final String ACTION_STOP = "THING_SPOTIFY_STOP";
    public static final String ACTION_NEXT = "THING_SPOTIFY_NEXT";
    public static final String ACTION_PREVIOUS = "THING_SPOTIFY_PREVIOUS";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch because equals is called on
        // the constants.
        final String action = intent != null ? intent.getAction() : null;
        final SpotifyManager manager = SpotifyManager.getInstance();
        if (ACTION_PAUSE.equals(action)) {
            manager.refreshLibrary();
        } else if (ACTION_RESUME.equals(action)) {
            manager.syncLibrary();
        } else if (ACTION_STOP.equals(action)) {
            manager.clearLibrary();
        } else if (ACTION_NEXT.equals(action)) {
            manager.loadSavedTracks();
        } else if (ACTION_PREVIOUS.equals(action)) {
            manager.loadPlaylists();
        }
        // With its start id, the service stops only when no later start has come in since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
