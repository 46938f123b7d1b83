/*
 * Stateless singleton click handler for the looks row of the main settings screen; every tap
 * forwards its view to MainSettingsFragment.openLooks.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class LooksClickListener implements View.OnClickListener {
    private static final LooksClickListener INSTANCE = new LooksClickListener();

    private LooksClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        MainSettingsFragment.openLooks(v);
    }
}
