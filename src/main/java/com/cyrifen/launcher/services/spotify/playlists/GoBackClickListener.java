/*
 * Adapts a View click into a call to onGoBackClick on the playlists activity it was created for;
 * the static factory is the only way to build one.
 */
package com.cyrifen.launcher.services.spotify.playlists;

import android.view.View;

final class GoBackClickListener implements View.OnClickListener {
    private final SpotifyPlaylistsDialogActivity activity;

    private GoBackClickListener(final SpotifyPlaylistsDialogActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SpotifyPlaylistsDialogActivity activity) {
        return new GoBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onGoBackClick(v);
    }
}
