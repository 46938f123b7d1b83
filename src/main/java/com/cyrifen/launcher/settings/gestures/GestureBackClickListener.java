/*
 * Shared click handler for the back button on the gesture actions screen; it holds no state and
 * posts the same reset-containers event as the containers screen.
 */
package com.cyrifen.launcher.settings.gestures;

import android.support.annotation.NonNull;
import android.view.View;

import com.cyrifen.launcher.settings.SettingsBus;

final class GestureBackClickListener implements View.OnClickListener {

    private static final GestureBackClickListener INSTANCE = new GestureBackClickListener();

    private GestureBackClickListener() {
    }

    @NonNull
    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        SettingsBus.postResetContainers();
    }

}
