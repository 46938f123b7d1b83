/*
 * Stateless singleton click handler for the app stream row of the main settings screen; every tap
 * forwards its view to MainSettingsFragment.openAppStream.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class AppStreamClickListener implements View.OnClickListener {
    private static final AppStreamClickListener INSTANCE = new AppStreamClickListener();

    private AppStreamClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        MainSettingsFragment.openAppStream(v);
    }
}
