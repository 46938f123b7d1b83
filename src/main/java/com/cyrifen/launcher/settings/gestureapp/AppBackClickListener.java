/*
 * Sends clicks on the app picker's back button to AppSelectFragment.onBackClicked through one
 * shared listener instance.
 */
package com.cyrifen.launcher.settings.gestureapp;

import android.view.View;

final class AppBackClickListener implements View.OnClickListener {
    /**
     * The listener holds no state, so a single instance can be reused.
     */
    private static final AppBackClickListener INSTANCE = new AppBackClickListener();

    private AppBackClickListener() {
        // no op
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        AppSelectFragment.onBackClicked(view);
    }
}
