/*
 * Builds a two-option chooser dialog on the shared agent dialog base, letting the user pick either
 * one of their playlists or a track found by search. Each option's click action is non-dismissible
 * and starts a request through the SpotifyManager singleton. The dialog closes only when that
 * request delivers a chosen item, which is first forwarded to the listener given at construction.
 * Cancel and completion signals are ignored, so the dialog stays open if nothing is chosen.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.Activity;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog.NonDismissibleActionListener;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.ArrayList;
import java.util.List;

class PlaybackActionChooser extends AgentDialogBase {

    private Activity activity;
    private TrackListener trackListener;
    private TrackListener2 playlistListener;

    PlaybackActionChooser(Activity activity, TrackListener trackListener, TrackListener2 playlistListener) {
        this.activity = activity;
        this.trackListener = trackListener;
        this.playlistListener = playlistListener;
    }

    @Override
    protected List<ActionItem> defaultActions() {
        List<ActionItem> items = new ArrayList<>();
        items.add(createPlaylistOption(playlistListener));
        items.add(createTrackOption(trackListener));
        return items;
    }

    private ActionItem createPlaylistOption(final TrackListener2 listener) {
        String title = activity.getString(R.string.spotify_action_chooser_choose_playlist_title);
        String subtitle = activity.getString(R.string.spotify_action_chooser_choose_playlist_subtitle);
        // This wrapper forwards a chosen playlist and then dismisses. Its onComplete is empty, so
        // a playlist fetch that ends without a choice leaves the dialog open.
        TrackListener2 trackListener = new TrackListener2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onItem(Playlist item) {
                listener.onItem(item);
                dismiss();
            }
        };
        return new ActionItem(title, subtitle, createPlaylistAction(trackListener));
    }

    private NonDismissibleActionListener createPlaylistAction(final TrackListener2 listener) {
        return new NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                SpotifyManager.getInstance().fetchPlaylistsWithAuth(listener);
            }
        };
    }

    private ActionItem createTrackOption(final TrackListener listener) {
        String title = activity.getString(R.string.spotify_action_chooser_choose_track_title);
        String subtitle = activity.getString(R.string.spotify_action_chooser_choose_track_subtitle);
        // This is the same forward-then-dismiss wrapper for tracks. Cancelling the search does
        // nothing here.
        TrackListener trackListener = new TrackListener() {
            @Override
            public void onTrackChosen(SpotifyTrack track) {
                listener.onTrackChosen(track);
                dismiss();
            }

            @Override
            public void onCancelled() {

            }
        };
        return new ActionItem(title, subtitle, createSearchAction(trackListener));
    }

    private NonDismissibleActionListener createSearchAction(final TrackListener listener) {
        return new NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                SpotifyManager.getInstance().searchTracksWithAuth(listener);
            }
        };
    }
}
