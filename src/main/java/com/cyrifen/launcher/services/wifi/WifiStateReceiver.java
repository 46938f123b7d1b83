package com.cyrifen.launcher.services.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Maps WIFI_STATE_CHANGED and NETWORK_STATE_CHANGED broadcasts to WifiState and forwards them to
 * the shared WifiService.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A network change carries no state extra, so the current state is read for it; -1 marks
        // any other broadcast without the state extra, reported as UNKNOWN.
        int wifiState = WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                ? wifiManager.getWifiState()
                : intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

        if (wifiState == -1) {
            WifiService.getInstance().notifyStateChanged(WifiService.WifiState.UNKNOWN, "");
        } else {
            boolean isWifiOn = wifiState == WifiManager.WIFI_STATE_ENABLED;
            // Every state other than enabled, including enabling and disabling, counts as off.
            WifiService.WifiState newState = isWifiOn ? WifiService.WifiState.WIFI_ON : WifiService.WifiState.WIFI_OFF;

            if (isWifiOn) {
                // Quotes are stripped so the SSID compares equal to the unquoted form.
                String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
                WifiService.getInstance().notifyStateChanged(newState, ssid);
            } else {
                WifiService.getInstance().notifyStateChanged(newState, "");
            }
        }
    }
}
