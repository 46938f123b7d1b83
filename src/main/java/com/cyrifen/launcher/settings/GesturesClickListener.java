/*
 * Stateless singleton click handler for the gestures row of the main settings screen; every tap
 * forwards its view to MainSettingsFragment.openGestures.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class GesturesClickListener implements View.OnClickListener {
    private static final GesturesClickListener INSTANCE = new GesturesClickListener();

    private GesturesClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        MainSettingsFragment.openGestures(v);
    }
}
