/*
 * Token source for track tokens that works like PlaylistAction. resolve starts an authorized track
 * search through SpotifyManager with a TrackCallback. That callback replaces the token with the
 * chosen track, reports error_spotify_track_malformed when the name or id is empty, and asks for a
 * refresh on cancel.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.TrackListener;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

public class TrackAction extends TokenSource {

    public TrackAction(AgentContext panel) {
        super(panel);
        SpotifyManager.getInstance().setAgentContext(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.TRACK, TokenType.PLACEHOLDER_TRACK};
    }

    @Override
    public void resolve(Token token, TokenListener listener) {
        SpotifyManager.getInstance().searchTracksWithAuth(new TrackCallback(token, listener));
    }

    @Override
    public void reset() {
        SpotifyManager.getInstance().openSpotifyApp();
    }

    /**
     * Holds the token being resolved and its listener for the search's replies.
     */
    private static class TrackCallback implements TrackListener {
        private final Token message;
        private final TokenListener agent;

        public TrackCallback(Token message, TokenListener agent) {
            this.message = message;
            this.agent = agent;
        }

        @Override
        public void onTrackChosen(SpotifyTrack track) {
            // Built at offset 0, and passed on with replaceText true.
            final Token result = buildTrackItem(0, track);
            if (result != null)
                agent.onTokenReplaced(result, message, true);
            else
                agent.onCursorMoved(R.string.error_spotify_track_malformed);
        }

        @Override
        public void onCancelled() {
            agent.notifyChanged();
        }

        private Token buildTrackItem(int start, SpotifyTrack track) {
            // Either field being empty rejects the track. For example, a track with a name but an
            // empty id yields null, and the error id goes through onCursorMoved.
            final boolean isInvalid = (track.name.isEmpty()
                    || track.id.isEmpty());
            if (isInvalid)
                return null;
            return TokenFactory.fromTrack(start, track);
        }
    }

    /**
     * Passes null as the token to replace, for callers that have no token.
     */
    public TrackListener createCallback(TokenListener agent) {
        return new TrackCallback(null, agent);
    }
}
