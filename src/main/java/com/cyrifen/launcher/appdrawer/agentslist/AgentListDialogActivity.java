/*
 * Hosts AgentListFragment in its frame layout and pairs closing with calls into
 * ActionPanelService. A back press schedules ServiceWakeRunnable, which shows agent details, and
 * finish schedules ServiceSleepRunnable; each is scheduled on the UI thread with a 500 delay.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.util.UiThreads;

public class AgentListDialogActivity extends EventBusActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agents_list);

        setupTransparentSystemBarsForLmp(false, true, false);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            setupFragment();
        }

    }

    private void setupFragment() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.add(R.id.FrameLayout_agentsList, AgentListFragment.newInstance(), "");
        transaction.commit();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AgentListDialogActivity.class);
    }

    @Override
    public void onBackPressed() {
        UiThreads.runOnUiThreadDelayed(ServiceWakeRunnable.getInstance(), 500);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect only when called right after finish(), so the
        // order matters.
        overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        UiThreads.runOnUiThreadDelayed(ServiceSleepRunnable.getInstance(), 500);
    }

    static void wakeAgentService() {
        ActionPanelService.getInstance().showAgentDetails();
    }

    /**
     * Makes the same call as wakeAgentService.
     */
    static void wakeAgentServices() {
        ActionPanelService.getInstance().showAgentDetails();
    }
}
