/*
 * Single shared click handler for the containers list. It logs the user out of the service behind
 * the clicked row and shows a confirmation notification.
 */
package com.cyrifen.launcher.settings.containers;

import android.support.annotation.NonNull;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.settings.ItemClickListener;

final class ClearCacheListener implements ItemClickListener {

    /**
     * Built eagerly and holds no state, so one instance serves every caller of getInstance.
     */
    private static final ClearCacheListener INSTANCE = new ClearCacheListener();

    private ClearCacheListener() {
    }

    @NonNull
    public static ItemClickListener getInstance() {
        return INSTANCE;
    }

    // positions match the order the containers are inserted in the list
    @Override
    public void onItemClicked(int position) {
        // Position 1 logs out of Spotify and position 2 logs out of Uber. Position 0, the header,
        // and any other value do nothing.
        switch (position) {
            case 1:
                SpotifyManager.getInstance().logout();
                NotificationHelper.getInstance().show(R.string.spotify_cache_cleared);
                break;
            case 2:
                UberManager.getInstance().logout();
                NotificationHelper.getInstance().show(R.string.uber_cache_cleared);
                break;
        }
    }
}
