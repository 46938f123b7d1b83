/*
 * A single shared, stateless click listener for the color details back button, which makes
 * SettingsBus post a reset of the settings containers.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {
    private static final DetailBackClickListener INSTANCE = new DetailBackClickListener();

    private DetailBackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        ColorDetailsFragment.onBackClick(view);
    }
}
