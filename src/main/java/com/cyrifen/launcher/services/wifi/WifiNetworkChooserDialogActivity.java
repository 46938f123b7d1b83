/*
 * Shows a list of Wi-Fi configurations and returns the one the user taps as an activity result.
 * WifiService starts it with createIntent and reads the choice with getResultNetwork. onCreate
 * sets the layout, registers a WifiNetworkAdapter whose listener finishes with RESULT_OK, and adds
 * one row per configuration. A back press finishes with RESULT_CANCELED instead, and both exits
 * use the same fade-out transition.
 */
package com.cyrifen.launcher.services.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;

import java.util.ArrayList;

public class WifiNetworkChooserDialogActivity extends EventBusActivity {

    private static final String EXTRA_WIFI_CONFIGURATIONS = "EXTRA_WIFI_CONFIGURATIONS";
    /**
     * Created with the activity, so a tap on any row ends it with that row's configuration.
     */
    private final WifiNetworkAdapter.OnNetworkSelectedListener callback = configuration -> finishWithResult(configuration);

    public static Intent createIntent(Context context, ArrayList<WifiConfiguration> configurations) {
        Intent intent = new Intent(context, WifiNetworkChooserDialogActivity.class);
        intent.putExtra(EXTRA_WIFI_CONFIGURATIONS, configurations);
        return intent;
    }

    public static WifiConfiguration getResultNetwork(Intent intent) {
        // The key must match the one written in finishWithResult.
        return intent.getParcelableExtra("RESULT_WIFI_NETWORK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        setupNetworkList();

        setupTransparentSystemBarsForLmp(false, true, false);
    }

    protected int getLayoutId() {
        return R.layout.activity_wifi_networks;
    }

    private void setupNetworkList() {
        BinderRecyclerView itemView = (BinderRecyclerView) findViewById(R.id.BinderRecyclerView_networkList);
        itemView.registerBinder(new WifiNetworkAdapter(callback));
        populateList(itemView);
    }

    private void populateList(BinderRecyclerView recyclerView) {
        ArrayList<WifiConfiguration> configurations = getIntent().getParcelableArrayListExtra(EXTRA_WIFI_CONFIGURATIONS);
        // Without the extra, falls back to the list WifiService kept when it last launched a
        // chooser. That list stays null until such a launch has happened.
        if (configurations == null) {
            configurations = WifiService.getInstance().getNetworks();
        }

        if (configurations == null) {
            // Neither the intent nor WifiService gave a list, so there is nothing to show.
            throw new IllegalStateException("Wifi networks equals null!");
        }

        for (WifiConfiguration configuration : configurations) {
            recyclerView.addItem(WifiNetworkAdapter.wrap(configuration));
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED before the default back handling, so WifiService reports
        // onCancelled.
        cancel();
        super.onBackPressed();
    }

    private void finishWithResult(WifiConfiguration result) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("RESULT_WIFI_NETWORK", result);
        setResult(RESULT_OK, returnIntent);
        finish();
        // Called after finish so the exit animation applies. It pairs with the fade-in WifiService
        // uses to open this activity.
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }
}
