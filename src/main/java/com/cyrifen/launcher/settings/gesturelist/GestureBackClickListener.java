/*
 * Sends clicks on the gesture list's back button to GesturesFragment.onBackClicked through one
 * shared listener instance, since it keeps no state per view.
 */
package com.cyrifen.launcher.settings.gesturelist;

import android.view.View;

final class GestureBackClickListener implements View.OnClickListener {
    private static final GestureBackClickListener INSTANCE = new GestureBackClickListener();

    private GestureBackClickListener() {
        // no op
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        GesturesFragment.onBackClicked(view);
    }
}
