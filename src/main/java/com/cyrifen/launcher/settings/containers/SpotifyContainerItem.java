/*
 * Binder for the Spotify row in the containers list. Clicks go to the listener given at
 * construction, and getInfo builds the row's item from its title and description string resources.
 */
package com.cyrifen.launcher.settings.containers;

import android.support.annotation.NonNull;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.ContainerBinder;
import com.cyrifen.launcher.settings.ItemClickListener;

class SpotifyContainerItem extends ContainerBinder {

    SpotifyContainerItem(@NonNull ItemClickListener listener) {
        super(listener);
    }

    @NonNull
    public static ContainerItem getInfo() {
        return new ContainerItem(R.string.settings_container_spotify_title, R.string.settings_container_spotify_description);
    }

}
