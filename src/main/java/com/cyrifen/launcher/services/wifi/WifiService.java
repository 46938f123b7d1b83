/*
 * Tracks Wi-Fi on/off state and the connected SSID for registered listeners, and runs the flow for
 * picking a saved network. The broadcast receiver is registered only while at least one listener
 * exists; it feeds notifyStateChanged, which passes changes to every listener. chooseNetwork reads
 * the configured networks, stores the callback and launches WifiNetworkChooserDialogActivity for a
 * result. onActivityResult then calls that callback once and clears it. The copied network list is
 * kept so the chooser can fall back to getNetworks.
 */
package com.cyrifen.launcher.services.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WifiService extends BasePermissionService {

    private static final int WIFI_NETWORK_DIALOG_REQUEST_CODE = 10008;

    private final Context context;
    private final WifiStateReceiver receiver;

    /**
     * The last list handed to the chooser, which the chooser activity reads back through
     * getNetworks.
     */
    private ArrayList<WifiConfiguration> networks;
    /**
     * Set in chooseNetwork before the chooser starts and cleared after its result. A second
     * chooseNetwork call before that result replaces it.
     */
    private NetworkSelectionCallback callback;

    private final Set<WifiStateListener> listeners = new HashSet<>();
    /**
     * Last reported state and SSID. They are reset when the first listener arrives, so values from
     * an earlier registration are not replayed.
     */
    private WifiState state = WifiState.UNKNOWN;
    private String ssid = "";

    public WifiService(Context context) {
        this.context = context;
        this.receiver = new WifiStateReceiver();
    }

    public static WifiService getInstance() {
        return ServiceHub.getInstance().wifiService;
    }

    public void addStateListener(WifiStateListener listener) {
        // The receiver starts only when the listener count goes from zero to one; later listeners
        // share it.
        if (listeners.isEmpty()) {
            ssid = "";
            state = WifiState.UNKNOWN;
            registerReceiver();
        }

        listeners.add(listener);
        // The new listener gets the current values at once. For a first listener these are UNKNOWN
        // and "".
        listener.onWifiStateChanged(state, ssid);
    }

    public void removeStateListener(WifiStateListener listener) {
        listeners.remove(listener);
        // Unregisters once the last listener leaves, so no broadcasts arrive while nobody is
        // listening.
        if (listeners.isEmpty()) {
            unregisterReceiver();
        }
    }

    private void registerReceiver() {
        // The literal is WifiManager's WIFI_STATE_CHANGED_ACTION; with the network-state action
        // added, the receiver hears both on/off and connection changes.
        IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected void onPermissionsDenied() {
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    public void notifyStateChanged(WifiState newState, String newSsid) {
        // SSIDs are compared ignoring case, so going from "HomeNet" to "homenet" with the same
        // state notifies no one.
        boolean ssidChanged = !this.ssid.equalsIgnoreCase(newSsid);
        boolean stateChanged = this.state != newState;

        if (ssidChanged || stateChanged) {
            this.state = newState;
            this.ssid = newSsid;

            // A copy, since a listener whose agent completes removes itself while told.
            for (final Iterator<WifiStateListener> i = new ArrayList<>(listeners).iterator(); i.hasNext(); ) {
                i.next().onWifiStateChanged(newState, newSsid);
            }
        }
    }

    public void chooseNetwork(NetworkSelectionCallback callback) {
        // Without an attached activity nothing happens, and the callback is never called.
        if (isActivityAttached()) {
            WifiManager wifi = (WifiManager) activityRef.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
            // getConfiguredNetworks can return null. In that case only an error notification is
            // shown, and the callback is neither stored nor called.
            if (networks != null) {
                this.callback = callback;
                runNow(() -> showNetworks(networks));
            } else {
                NotificationHelper.getInstance().show(R.string.wifi_network_list_error);
            }
        }
    }

    private void showNetworks(List networks) {
        launchChooser(networks);
    }

    private void launchChooser(List<WifiConfiguration> networks) {
        // Copies into an ArrayList, the type createIntent takes, and keeps that copy for
        // getNetworks.
        ArrayList<WifiConfiguration> arrayList = new ArrayList<>(networks.size());
        arrayList.addAll(networks);
        this.networks = arrayList;

        Intent intent = WifiNetworkChooserDialogActivity.createIntent(activityRef.get(), arrayList);
        activityRef.get().startActivityForResult(intent, WIFI_NETWORK_DIALOG_REQUEST_CODE);
        // This fade-in pairs with the chooser's fade-out on exit.
        activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored here.
        if (requestCode == WIFI_NETWORK_DIALOG_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                WifiConfiguration configuration = WifiNetworkChooserDialogActivity.getResultNetwork(data);
                callback.onNetworkSelected(configuration);
            } else {
                // Any code other than RESULT_OK, including the one set by a back press, counts as
                // a cancel.
                callback.onCancelled();
            }

            // Cleared so that a later result cannot reach a callback left from an earlier launch.
            callback = null;
        }
    }

    public ArrayList<WifiConfiguration> getNetworks() {
        return networks;
    }

    public interface WifiStateListener {
        void onWifiStateChanged(WifiState wifiState, String ssid);
    }

    public interface NetworkSelectionCallback {
        void onNetworkSelected(WifiConfiguration configuration);

        void onCancelled();
    }

    public enum WifiState {
        WIFI_ON,
        WIFI_OFF,
        UNKNOWN
    }
}
