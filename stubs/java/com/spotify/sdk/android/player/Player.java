// Stand-in for the Spotify Android player SDK's Player, which is not served here.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A player that streams nothing: it keeps the queue of track uris, the current track, whether it
 * plays and the position, and tells its callbacks from the main looper what happens, as the SDK
 * does. A track plays until it is skipped; the end of the queue is END_OF_CONTEXT.
 */
public class Player {

    /**
     * Told once the player is ready, or why it could not start.
     */
    public interface InitializationObserver {
        void onInitialized(Player player);

        void onError(Throwable error);
    }

    private final Config config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionStateCallback> connectionCallbacks = new ArrayList<>();
    private final List<PlayerNotificationCallback> notificationCallbacks = new ArrayList<>();
    private List<String> queue = Collections.emptyList();
    private int index;
    private boolean playing;
    private int positionInMs;
    private boolean initialized;
    private boolean loggedIn;
    private boolean shutdown;

    Player(Config config) {
        this.config = config;
    }

    void initialize(final InitializationObserver observer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shutdown) {
                    observer.onError(new IllegalStateException("Player is shut down"));
                    return;
                }
                boolean first = !initialized;
                initialized = true;
                observer.onInitialized(Player.this);
                if (first) {
                    logIn();
                }
            }
        });
    }

    /**
     * Logs in with the config's token: a player without a token cannot log in.
     */
    private void logIn() {
        if (config.oauthToken == null || config.oauthToken.isEmpty()) {
            for (ConnectionStateCallback callback : new ArrayList<>(connectionCallbacks)) {
                callback.onLoginFailed(new IllegalArgumentException("No access token"));
            }
        } else {
            loggedIn = true;
            for (ConnectionStateCallback callback : new ArrayList<>(connectionCallbacks)) {
                callback.onLoggedIn();
            }
        }
    }

    public synchronized void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    public synchronized void removeConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.remove(callback);
    }

    public synchronized void addPlayerNotificationCallback(PlayerNotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    public synchronized void removePlayerNotificationCallback(PlayerNotificationCallback callback) {
        notificationCallbacks.remove(callback);
    }

    public void play(String uri) {
        play(PlayConfig.createFor(uri));
    }

    public void play(List<String> uris) {
        play(PlayConfig.createFor(uris));
    }

    /**
     * Replaces the queue and starts at the config's track and position. A uri that is not a
     * Spotify uri fails with TRACK_UNAVAILABLE and nothing plays.
     */
    public synchronized void play(PlayConfig playConfig) {
        if (shutdown) {
            return;
        }
        List<String> uris = playConfig.getUris();
        int start = playConfig.getTrackIndex();
        if (uris.isEmpty() || start < 0 || start >= uris.size() || !isSpotifyUri(uris.get(start))) {
            final String uri = uris.isEmpty() || start < 0 || start >= uris.size() ? null : uris.get(start);
            playing = false;
            postError(PlayerNotificationCallback.ErrorType.TRACK_UNAVAILABLE, "Cannot play " + uri);
            return;
        }
        queue = uris;
        index = start;
        positionInMs = playConfig.getInitialPosition();
        playing = true;
        postEvent(PlayerNotificationCallback.EventType.TRACK_CHANGED);
        postEvent(PlayerNotificationCallback.EventType.PLAY);
    }

    public synchronized void pause() {
        if (shutdown || !playing) {
            return;
        }
        playing = false;
        postEvent(PlayerNotificationCallback.EventType.PAUSE);
    }

    public synchronized void resume() {
        if (shutdown || playing || queue.isEmpty()) {
            return;
        }
        playing = true;
        postEvent(PlayerNotificationCallback.EventType.PLAY);
    }

    /**
     * Moves to the next track, or ends the context after the last one.
     */
    public synchronized void skipToNext() {
        if (shutdown || queue.isEmpty()) {
            return;
        }
        postEvent(PlayerNotificationCallback.EventType.SKIP_NEXT);
        if (index + 1 < queue.size()) {
            index++;
            positionInMs = 0;
            postEvent(PlayerNotificationCallback.EventType.TRACK_CHANGED);
        } else {
            playing = false;
            postEvent(PlayerNotificationCallback.EventType.END_OF_CONTEXT);
        }
    }

    /**
     * Moves to the previous track; on the first one it starts that track again.
     */
    public synchronized void skipToPrevious() {
        if (shutdown || queue.isEmpty()) {
            return;
        }
        postEvent(PlayerNotificationCallback.EventType.SKIP_PREV);
        if (index > 0) {
            index--;
        }
        positionInMs = 0;
        postEvent(PlayerNotificationCallback.EventType.TRACK_CHANGED);
    }

    public synchronized void seekToPosition(int positionInMs) {
        if (!shutdown && !queue.isEmpty()) {
            this.positionInMs = Math.max(0, positionInMs);
        }
    }

    /**
     * A snapshot of what the player holds now.
     */
    public synchronized PlayerState getPlayerState() {
        return snapshot();
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized boolean isShutdown() {
        return shutdown;
    }

    /**
     * Stops at once; the player takes no more commands and tells nobody anything more.
     */
    public synchronized void shutdownNow() {
        shutdown = true;
        playing = false;
        loggedIn = false;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean isSpotifyUri(String uri) {
        return uri != null && uri.startsWith("spotify:");
    }

    private PlayerState snapshot() {
        PlayerState state = new PlayerState();
        state.playing = playing;
        state.trackUri = queue.isEmpty() ? null : queue.get(index);
        state.positionInMs = positionInMs;
        return state;
    }

    private void postEvent(final PlayerNotificationCallback.EventType eventType) {
        final PlayerState state = snapshot();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<PlayerNotificationCallback> callbacks;
                synchronized (Player.this) {
                    callbacks = new ArrayList<>(notificationCallbacks);
                }
                for (PlayerNotificationCallback callback : callbacks) {
                    callback.onPlaybackEvent(eventType, state);
                }
            }
        });
    }

    private void postError(final PlayerNotificationCallback.ErrorType errorType, final String details) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<PlayerNotificationCallback> callbacks;
                synchronized (Player.this) {
                    callbacks = new ArrayList<>(notificationCallbacks);
                }
                for (PlayerNotificationCallback callback : callbacks) {
                    callback.onPlaybackError(errorType, details);
                }
            }
        });
    }
}
