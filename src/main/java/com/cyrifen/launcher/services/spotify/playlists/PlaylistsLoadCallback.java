/*
 * Receives the outcome of the playlists fetch and applies it to the activity's views. Both
 * callback methods only post a task to the main thread, and that task then calls updatePlaylists
 * or showLoadError, so the views are touched only on the main thread.
 */
package com.cyrifen.launcher.services.spotify.playlists;

import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.ListCallback;
import com.cyrifen.launcher.services.spotify.model.Playlist;

import java.util.List;

class PlaylistsLoadCallback implements ListCallback {
    final SpotifyPlaylistsDialogActivity activity;

    PlaylistsLoadCallback(final SpotifyPlaylistsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final List<Playlist> playlists) {
            LauncherApplication.MAIN_THREAD.post(PlaylistsUpdateTask.create(this, playlists));
    }

    /**
     * Shows the list when at least one playlist has tracks; otherwise it swaps the search view for
     * the empty-playlists layout. The spinner is hidden in both cases.
     */
    final void updatePlaylists(final List playlists) {
            if (activity.hasPlaylists(playlists)) {
                activity.searchView.setResults(playlists, false, true);
            }
            else {
                activity.emptyPlaylistsView.setVisibility(View.VISIBLE);
                activity.searchView.setVisibility(View.GONE);
            }
            activity.searchView.hideProgress();
    }

    @Override
    public void onError(final String message) {
            LauncherApplication.MAIN_THREAD.post(ShowErrorTask.create(this));
    }

    final void showLoadError() {
            NotificationHelper.getInstance().show(R.string.error_get_my_playlists);
            activity.searchView.hideProgress();
    }
}
