/*
 * Packs a surge-price URL into a Bundle and later unpacks it to open SurgePriceActivity;
 * createExtras and launch share one key, so launch expects a Bundle built by createExtras.
 */
package com.cyrifen.launcher.services.uber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrifen.launcher.services.uber.surgeprice.SurgePriceActivity;

public class SurgePriceLauncher {
    private static final String EXTRA_SURGE_PRICE_URL = "com.cyrifen.launcher_EXTRA_SURGE_PRICE_URL";

    public static Bundle createExtras(String url) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SURGE_PRICE_URL, url);
        return extras;
    }

    /**
     * A null Bundle, or a Bundle without the URL, throws IllegalStateException instead of opening
     * anything.
     */
    public static void launch(Context context, Bundle extras) {
        if (extras != null) {
            String url = extras.getString(EXTRA_SURGE_PRICE_URL);
            if (url == null) {
                throw new IllegalStateException("Surge price url == null!");
            } else {
                Intent intent = SurgePriceActivity.createIntent(context, url);
                // The activity is started from the application context rather than from the
                // context passed in.
                context.getApplicationContext().startActivity(intent);
            }
        } else {
            throw new IllegalStateException("Surge price action extras == null!");
        }
    }
}
