package com.cyrifen.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrifen.launcher.categories.CacheInvalidator;

/**
 * Marks the category cache stale on each connectivity broadcast, so apps still waiting for a
 * category are sent to the discovery service again.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CacheInvalidator.invalidate();
    }
}
