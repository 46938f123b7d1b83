/*
 * Stateless singleton click handler for the agents row of the main settings screen; every tap
 * forwards its view to MainSettingsFragment.openAgents.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class AgentsClickListener implements View.OnClickListener {
    private static final AgentsClickListener INSTANCE = new AgentsClickListener();

    private AgentsClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        MainSettingsFragment.openAgents(v);
    }
}
