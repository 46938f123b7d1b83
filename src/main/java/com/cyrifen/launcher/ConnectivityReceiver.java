package com.cyrifen.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrifen.launcher.network.CacheInvalidator;

/**
 * Clears the network cache on each connectivity broadcast.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CacheInvalidator.invalidate();
    }
}
