/*
 * Stateless singleton click handler for the back button of the app stream settings screen; every
 * tap forwards its view to AppStreamFragment.onBackClicked.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener INSTANCE = new BackClickListener();

    private BackClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        AppStreamFragment.onBackClicked(v);
    }
}
