/*
 * Shows the access points from the launch intent as a list and returns the one the user picks as
 * the activity result; createIntent and getSelectedBridge pair with onCreate and returnResult
 * through the same extra keys. Picking a row, or a removal that leaves a single bridge, finishes
 * with Activity.RESULT_OK (-1) and that bridge. Back press finishes with RESULT_CANCELED (0).
 * Remove taps also drop the row from the view and pass the bridge to HueManager.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.content.Intent;
import android.os.Bundle;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.services.philipshue.HueManager;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

import java.util.ArrayList;

public class BridgeChooserDialogActivity extends EventBusActivity {
    private BinderRecyclerView recyclerView;

    /**
     * BridgeAdapter calls onBridgeRemoved before it drops the entry from its list, so the view row
     * and the list entry are removed at the same index.
     */
    private final BridgeListener listener = new BridgeListener() {
        @Override
        public void onBridgeSelected(AccessPoint bridge) {
            BridgeChooserDialogActivity.this.returnResult(bridge);
        }

        @Override
        public void onBridgeRemoved(AccessPoint bridge, int index) {
            BridgeChooserDialogActivity.this.recyclerView.removeItemAt(index);
            BridgeChooserDialogActivity.this.recyclerView.refresh();
            HueManager.getInstance().removeBridge(bridge);
        }
    };

    public static android.content.Intent createIntent(android.content.Context context, ArrayList<AccessPoint> bridges, boolean saved) {
        Intent intent = new android.content.Intent(context, BridgeChooserDialogActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_BRIDGES", bridges);
        intent.putExtra("EXTRA_IS_SAVED", saved);
        return intent;
    }

    public static AccessPoint getSelectedBridge(android.content.Intent data) {
        return data.getParcelableExtra("RESULT_BRIDGE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ArrayList<AccessPoint> bridges = getIntent().getParcelableArrayListExtra("EXTRA_BRIDGES");
        boolean isSaved = getIntent().getBooleanExtra("EXTRA_IS_SAVED", false);
        // Without the extra, it falls back to the bridges HueManager last held; a missing or empty
        // list cannot be shown, so the activity stops at once with a message saying which case
        // occurred.
        if (bridges == null) {
            bridges = HueManager.getInstance().getLastBridges();
        }
        if (bridges == null || bridges.isEmpty()) {
            throw new IllegalStateException(
                    "BridgeChooserDialog launched without bridges: bridges.isNull = " + (bridges == null));
        }
        showBridges(bridges, isSaved);
        setupTransparentSystemBarsForLmp(false, true, false);
    }

    protected int getLayoutId() {
        return R.layout.activity_bridge_chooser;
    }

    private void showBridges(ArrayList<AccessPoint> bridges, boolean isSaved) {
        // This sets the field that the removal callback uses. The binder is registered before
        // items are added, and items are added in list order so that row positions match the
        // adapter's indexes.
        this.recyclerView = (BinderRecyclerView) findViewById(R.id.BinderRecyclerView_bridgesList);
        BridgeAdapter adapter = new BridgeAdapter(bridges, this.listener, isSaved);
        this.recyclerView.registerBinder(adapter);
        for (BridgeItem item : adapter.getBridgeItems()) {
            this.recyclerView.addItem(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the canceled result and the closing animation before the default back handling
        // runs.
        cancelAndClose();
        super.onBackPressed();
    }

    private void returnResult(AccessPoint bridge) {
        Intent result = new Intent();
        result.putExtra("RESULT_BRIDGE", bridge);
        setResult(-1, result);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    private void cancelAndClose() {
        setResult(0);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }
}
