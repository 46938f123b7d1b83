/*
 * Stateless singleton click listener that forwards every click to
 * ContainersFragment.onGoBackClicked, so the screen reuses one instance.
 */
package com.cyrifen.launcher.settings.containers2;

import android.view.View;

final class GoBackClickListener implements View.OnClickListener {
    private static final GoBackClickListener INSTANCE = new GoBackClickListener();

    private GoBackClickListener() {
    }

    @Override
    public void onClick(View v) {
        ContainersFragment.onGoBackClicked(v);
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
