/*
 * Stateless singleton click handler for the legal row of the main settings screen; every tap
 * forwards its view to MainSettingsFragment.openLegal.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class LegalClickListener implements View.OnClickListener {
    private static final LegalClickListener INSTANCE = new LegalClickListener();

    private LegalClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        MainSettingsFragment.openLegal(v);
    }
}
