/*
 * Token source for playlist tokens backed by SpotifyManager, which the constructor points at the
 * panel. resolve fetches playlists through an authorized request and hands over a
 * PlaylistCallback. That callback replaces the token with the chosen playlist, or reports
 * error_spotify_playlist_malformed when the playlist lacks a name or an id.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.spotify.TrackListener2;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.model.Playlist;

public class PlaylistAction extends TokenSource {

    public PlaylistAction(AgentContext panel) {
        super(panel);
        SpotifyManager.getInstance().setAgentContext(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLAYLIST, TokenType.PLACEHOLDER_PLAYLIST};
    }

    @Override
    public void resolve(Token token, TokenListener listener) {
        SpotifyManager.getInstance().fetchPlaylistsWithAuth(new PlaylistCallback(token, listener));
    }

    @Override
    public void reset() {
        SpotifyManager.getInstance().openSpotifyApp();
    }

    /**
     * Carries the token to replace and its listener; onComplete only asks for a refresh.
     */
    private static class PlaylistCallback implements TrackListener2 {
        private final Token message;
        private final TokenListener agent;

        public PlaylistCallback(Token message, TokenListener agent) {
            this.message = message;
            this.agent = agent;
        }

        @Override
        public void onItem(Playlist playlist) {
            final Token result = buildPlaylistItem(0, playlist);
            if (result != null)
                agent.onTokenReplaced(result, message, true);
            else
                agent.onCursorMoved(R.string.error_spotify_playlist_malformed);
        }

        private Token buildPlaylistItem(int start, Playlist playlist) {
            // Either an empty name or an empty id rejects the playlist. For example, a playlist
            // named Road trip with an empty id yields null.
            final boolean isInvalid = (playlist.name.isEmpty()
                    || playlist.id.isEmpty());
            if (isInvalid)
                return null;
            return TokenFactory.fromPlaylist(start, playlist);
        }

        @Override
        public void onComplete() {
            agent.notifyChanged();
        }
    }

    /**
     * Callback with no old token, so a chosen playlist is reported as a replacement for null.
     */
    public TrackListener2 createCallback(TokenListener agent) {
        return new PlaylistCallback(null, agent);
    }
}
