/*
 * Binder for the Uber row in the containers list. Clicks go to the listener given at construction,
 * and getInfo builds the row's item from its title and description string resources.
 */
package com.cyrifen.launcher.settings.containers;

import android.support.annotation.NonNull;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.ContainerBinder;
import com.cyrifen.launcher.settings.ItemClickListener;

class UberContainerItem extends ContainerBinder {

    UberContainerItem(@NonNull ItemClickListener listener) {
        super(listener);
    }

    @NonNull
    public static ContainerItem getInfo() {
        return new ContainerItem(R.string.settings_container_uber_title, R.string.settings_container_uber_description);
    }

}
