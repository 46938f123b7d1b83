/*
 * Drives Spotify SDK playback for either a single track or a playlist and keeps a playback
 * notification in step with it. onTrackChanged and onPlaylistLoaded create the SDK player lazily,
 * then queue URIs and swap in a fresh notification listener. SDK playback events then move a local
 * track index that mirrors the player's position. The other PlayerEvents methods issue player
 * commands only while the player is active. When the queue ends the player is torn down, except
 * after a skip-next, when it wraps to the first track, paused.
 */
package com.cyrifen.launcher.services.spotify;

import android.content.Context;
import android.os.CountDownTimer;

import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.PlayConfig;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerNotificationCallback;
import com.spotify.sdk.android.player.PlayerState;
import com.spotify.sdk.android.player.Spotify;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;
import com.cyrifen.launcher.services.spotify.model.Track;
import com.cyrifen.launcher.services.spotify.model.TrackItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpotifyPlayer implements PlayerEvents {

    private final Context context;

    /**
     * Records what caused the next TRACK_CHANGED, so advanceTrackIndex knows whether to move back,
     * forward or not at all. FIRST_TRACK means a queue has just started at index 0.
     */
    private enum SkipState {
        FIRST_TRACK,
        SKIP_TO_PREVIOUS_CLICKED,
        SKIP_TO_NEXT_CLICKED,
        NORMAL
    }

    private Player player;
    /**
     * tracks and trackUris are parallel lists: index i of both describes the same track, and
     * trackIndex points into tracks.
     */
    private List<SpotifyTrack> tracks;
    private List<String> trackUris;
    private int trackIndex;

    private PlaybackListener2 listener;
    private ConnectionLogger connectionCallback;
    private PlayerNotificationCallback notificationCallback;

    private SkipState skipState;

    private CountDownTimer trackTimer;
    /**
     * Set to true two seconds into a track by the track timer. While true, skip-previous restarts
     * the current track instead of going back.
     */
    private boolean canRestart = false;

    public SpotifyPlayer(Context context) {
        this.context = context;

        listener = new PlaybackListener2.EmptyPlaybackListener();

        connectionCallback = new ConnectionLogger();
        // SDK playback events are forwarded with only the playing flag, and any playback error
        // just stops the current listener.
        notificationCallback = new PlayerNotificationCallback() {
            @Override
            public void onPlaybackEvent(final PlayerNotificationCallback.EventType eventType,
                                        final PlayerState playerState) {
                SpotifyPlayer.this.handlePlaybackEvent(eventType, playerState.playing);
            }

            @Override
            public void onPlaybackError(final PlayerNotificationCallback.ErrorType errorType, final String s) {
                listener.onStop();
            }
        };
    }

    private boolean hasPlayer() {
        return player != null;
    }


    /**
     * The player field takes getPlayer's return value. If initialisation fails, the player is
     * destroyed and nulled so hasPlayer() is false and the next request initialises again.
     */
    private void initPlayer(final String accessToken, final PlaybackInitCallback callback) {
        player = Spotify.getPlayer(new Config(context, accessToken, "YOUR_SPOTIFY_CLIENT_ID"), this, new Player.InitializationObserver() {
            public void onInitialized(final Player spotifyPlayer) {
                player.addConnectionStateCallback(connectionCallback);
                player.addPlayerNotificationCallback(notificationCallback);
                callback.onInitialized();
            }

            public void onError(final Throwable throwable) {
                Spotify.destroyPlayer(SpotifyPlayer.this);
                player = null;
                callback.onError();
            }
        });
    }

    private void handlePlaybackEvent(final PlayerNotificationCallback.EventType eventType,
                                     final boolean playing) {
        // TRACK_CHANGED advances the index only while playing, so a change reported while paused,
        // such as the wrap-around below, leaves the index alone.
        switch (eventType) {
            case TRACK_CHANGED:
                if (playing) {
                    advanceTrackIndex();
                    listener.onPlay(currentTrack());
                    startTrackTimer();
                }
                break;
            case PAUSE:
                stopTrackTimer();
                listener.onPause(currentTrack());
                break;
            case PLAY:
                listener.onPlay(currentTrack());
                break;
            case SKIP_PREV:
                skipState = SkipState.SKIP_TO_PREVIOUS_CLICKED;
                break;
            case SKIP_NEXT:
                skipState = SkipState.SKIP_TO_NEXT_CLICKED;
                break;
            // After a skip-next past the last track, playback wraps: the queue restarts at index
            // 0, position 1, and is paused at once, and FIRST_TRACK keeps the next TRACK_CHANGED
            // from moving the index. Reaching the end any other way stops the listener and
            // releases the player.
            case END_OF_CONTEXT:
                if (skipState == SkipState.SKIP_TO_NEXT_CLICKED) {
                    PlayConfig config = PlayConfig.createFor(trackUris).withTrackIndex(0).withInitialPosition(1);
                    trackIndex = 0;
                    skipState = SkipState.FIRST_TRACK;
                    player.play(config);
                    player.pause();
                } else {
                    listener.onStop();
                    destroyPlayer();
                }
                break;
        }
    }

    /**
     * Callbacks are removed before shutdown so no further events reach this object. Afterwards
     * player is null, so hasPlayer() and isPlayerActive() are false.
     */
    private void destroyPlayer() {
        player.removePlayerNotificationCallback(notificationCallback);
        player.removeConnectionStateCallback(connectionCallback);

        player.shutdownNow();
        Spotify.destroyPlayer(this);
        player = null;
    }

    /**
     * The timer is created once and reused. Cancelling and then starting it restarts the
     * two-second countdown on each new track.
     */
    private void startTrackTimer() {
        if (trackTimer == null) {
            trackTimer = new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(final long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    canRestart = true;
                }
            };
        }
        trackTimer.cancel();
        trackTimer.start();
    }

    /**
     * Pausing cancels the countdown and clears canRestart, so the next previous press after a
     * pause goes back a track.
     */
    private void stopTrackTimer() {
        if (trackTimer != null) {
            trackTimer.cancel();
        }
        canRestart = false;
    }

    final void skipToNext() {
        player.skipToNext();
    }

    @Override
    public void onPlaybackStarted() {
        runIfActive(() -> skipToNext());
    }

    @Override
    public void onPlaybackPaused() {
        runIfActive(() -> skipToPreviousOrRestart());
    }

    /**
     * Example: three seconds into a track canRestart is true, so the player seeks to position 1
     * and the countdown restarts. One second in, the player moves to the previous track instead.
     */
    final void skipToPreviousOrRestart() {
        if (canRestart) {
            player.seekToPosition(1);
            startTrackTimer();
            canRestart = false;
        } else {
            player.skipToPrevious();
        }
    }

    final void resumeTrack() {
        player.resume();
    }

    @Override
    public void onPlaybackResumed() {
        runIfActive(() -> resumeTrack());
    }

    @Override
    public void onPlaybackStopped() {
        runIfActive(() -> stopPlayback());
    }

    /**
     * Pauses first, then releases the player and removes the notification.
     */
    final void stopPlayback() {
        player.pause();
        destroyPlayer();

        NotificationHelper.getInstance().dismiss();
    }

    final void pauseTrack() {
        player.pause();
    }

    @Override
    public void onPlaybackError2() {
        runIfActive(() -> pauseTrack());
    }

    /**
     * A request that arrives before the player exists plays once initialisation completes. If
     * initialisation fails, nothing plays and no error is passed on.
     */
    @Override
    public void onTrackChanged(String accessToken, final Track track) {
        if (hasPlayer()) {
            playSingleTrack(track);
        } else {
            initPlayer(accessToken, new PlaybackInitCallback() {
                @Override
                public void onInitialized() {
                    playSingleTrack(track);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void onPlaylistLoaded(String accessToken, final String playlistUri, final List<TrackItem> items) {
        if (hasPlayer()) {
            queueTracks(playlistUri, items);
        } else {
            initPlayer(accessToken, new PlaybackInitCallback() {
                @Override
                public void onInitialized() {
                    queueTracks(playlistUri, items);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Builds the parallel lists from each item's track, tagging each with the playlist URI. The
     * listener is replaced with a playlist notification before playback starts, so the first
     * events reach the new notification.
     */
    private void queueTracks(String playlistUri, List<TrackItem> items) {
        trackUris = new ArrayList<>(items.size());
        tracks = new ArrayList<>(items.size());

        for (TrackItem trackItem : items) {
            Track track = trackItem.track;
            tracks.add(SpotifyModelMapper.toPlaybackTrack(playlistUri, track));
            trackUris.add(track.uri);
        }

        setListener(new PlaybackNotification2(context));
        player.play(trackUris);
    }

    /**
     * A single track uses one-slot lists and an empty playlist URI, with the single-track
     * PlaybackNotification as its listener.
     */
    private void playSingleTrack(Track track) {
        final PlaybackNotification listener = new PlaybackNotification(context);
        tracks = Collections.singletonList(SpotifyModelMapper.toPlaybackTrack("", track));
        trackUris = Collections.singletonList(track.uri);
        setListener(listener);
        player.play(track.uri);
    }

    /**
     * When the player is gone or shut down the command cannot run, so the notification is
     * dismissed instead.
     */
    private void runIfActive(final Runnable runnable) {
        if (isPlayerActive()) {
            runnable.run();
        } else {
            NotificationHelper.getInstance().dismiss();
        }
    }

    private boolean isPlayerActive() {
        return player != null && !player.isShutdown();
    }

    /**
     * The outgoing listener gets its stop callback before it is replaced. Index and skip state are
     * reset because a new queue is about to start.
     */
    private void setListener(final PlaybackListener2 listener) {
        this.listener.onStop();
        this.listener = listener;
        trackIndex = 0;
        skipState = SkipState.FIRST_TRACK;
    }

    /**
     * FIRST_TRACK leaves the index unchanged, so the first TRACK_CHANGED of a queue stays on index
     * 0. Example with 3 tracks at index 2: NORMAL gives 3, which is clamped back to 2.
     */
    private void advanceTrackIndex() {
        switch (skipState) {
            case SKIP_TO_PREVIOUS_CLICKED:
                --trackIndex;
                break;
            case SKIP_TO_NEXT_CLICKED:
            case NORMAL:
                ++trackIndex;
                break;
        }
        clampTrackIndex();
        skipState = SkipState.NORMAL;
    }

    /**
     * Keeps trackIndex inside 0 to size-1 so that currentTrack() can index tracks.
     */
    private void clampTrackIndex() {
        if (trackIndex < 0) {
            trackIndex = 0;
        } else if (trackIndex >= tracks.size()) {
            trackIndex = tracks.size() - 1;
        }
    }

    private SpotifyTrack currentTrack() {
        return tracks.get(trackIndex);
    }

}
