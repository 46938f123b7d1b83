/*
 * Stateless singleton click listener that sends every click to
 * LookAndFeelFragment.onGoBackClicked, which posts a reset on SettingsBus; the fragment reuses
 * this one instance.
 */
package com.cyrifen.launcher.settings.lookandfeel;

import android.view.View;

final class LookAndFeelBackListener implements View.OnClickListener {
    private static final LookAndFeelBackListener INSTANCE = new LookAndFeelBackListener();

    private LookAndFeelBackListener() {
    }

    @Override
    public void onClick(View v) {
        LookAndFeelFragment.onGoBackClicked(v);
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
