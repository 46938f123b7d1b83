/*
 * Shared click handler for the back button on the containers screen; it holds no state and posts a
 * reset-containers event on the settings bus.
 */
package com.cyrifen.launcher.settings.containers;

import android.support.annotation.NonNull;
import android.view.View;

import com.cyrifen.launcher.settings.SettingsBus;

final class ContainersBackClickListener implements View.OnClickListener {

    private static final ContainersBackClickListener INSTANCE = new ContainersBackClickListener();

    private ContainersBackClickListener() {
    }

    @NonNull
    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        // The view is ignored, and the work is left to resetContainers on every registered
        // SettingsBus instance.
        SettingsBus.postResetContainers();
    }

}
