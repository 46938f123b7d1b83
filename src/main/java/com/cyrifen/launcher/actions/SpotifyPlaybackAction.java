/*
 * Base for starting playback of either a playlist or a track. The constructor prefers a PLAYLIST
 * payload and falls back to TRACK only when none is queued, then records which type it chose.
 * requestStates later asks for that same type alongside PLAYBACK. When neither payload exists, the
 * action is incomplete and returns one verification error.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.ActionPayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.PlaybackPayload;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder;

import java.util.Collections;
import java.util.List;

public abstract class SpotifyPlaybackAction implements Action {
    /**
     * Set once in the constructor to PLAYLIST or TRACK, and reused by requestStates and toString.
     */
    private final TokenType playbackType;
    private final PlaybackPayload playback;

    public SpotifyPlaybackAction(PayloadQueue store) {
        // A non-null playlist wins; with both a playlist and a track queued, the track entry is
        // never read.
        ActionPayload payload = store.next(TokenType.PLAYLIST);
        if (payload != null) {
            playbackType = TokenType.PLAYLIST;
            playback = (PlaybackPayload) payload;
        } else {
            // The type becomes TRACK even when no track payload exists, so requestStates and
            // toString then name TRACK.
            playbackType = TokenType.TRACK;
            playback = (PlaybackPayload) store.next(TokenType.TRACK);
        }
    }

    protected PlaybackPayload getPlayback() {
        return playback;
    }

    @Override
    public boolean isComplete() {
        // True for either kind of playback payload; the chosen type does not matter here.
        return playback != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return playback == null ? Collections.singletonList(new VerificationError(
                R.string.verification_error_spotify_title,
                R.string.verification_error_playback_not_found, VerificationErrorBinder.ErrorCategory.ACTION
        )) : Collections.<VerificationError>emptyList();
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // For example, after a playlist was found this ensures PLAYBACK and PLAYLIST.
        store.ensureTypes(TokenType.PLAYBACK, playbackType);
    }

@Override
    public String toString() {
        return "Action: <i>Playback with Spotify: " + this.playbackType + "</i>, " +
                "Ready: <b>" + this.isComplete() + "</b>" +
                "\n-> Playback name: " + (playback != null && playback.getName() != null ? playback.getName() : "not found");
    }
}
