/*
 * A single shared, stateless click listener for the color list back button, which makes
 * SettingsBus post a reset of the settings containers.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.view.View;

final class ListBackClickListener implements View.OnClickListener {
    private static final ListBackClickListener INSTANCE = new ListBackClickListener();

    private ListBackClickListener() {

    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        ColorListFragment.onBackClick(view);
    }
}
