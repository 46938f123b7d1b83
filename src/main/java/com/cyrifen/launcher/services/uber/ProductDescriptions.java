/*
 * Maps Uber product names to description string resources, matching without regard to case by
 * upper-casing both the stored keys and the looked-up name with Locale.US. The table is filled
 * once when the class loads. addFirstAvailableDescription can later add the current localized
 * first-available title. getDescription turns a product into text, and it reports unknown names
 * and falls back to a generic text.
 */
package com.cyrifen.launcher.services.uber;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.crash.CrashReporter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ProductDescriptions {

    /**
     * Keys are upper-cased product names and values are string resource ids; for example "uberX"
     * is stored under "UBERX".
     */
    private static final Map<String, Integer> PRODUCT_DESCRIPTIONS;

    static {
        // Loading the class reads launcher resources, so LauncherAppState must be able to supply
        // them before this class is first touched.
        String firstAvailableTitle = LauncherAppState.getResources().getString(R.string.uber_first_available_title);

        PRODUCT_DESCRIPTIONS = new HashMap<String, Integer>();
        // Locale.US keeps the upper-casing the same whatever the device language, so stored keys
        // and looked-up names are converted the same way.
        PRODUCT_DESCRIPTIONS.put(firstAvailableTitle.toUpperCase(Locale.US), R.string.uber_first_available_description);
        PRODUCT_DESCRIPTIONS.put("uberPOOL".toUpperCase(Locale.US), R.string.uber_pool_description);
        PRODUCT_DESCRIPTIONS.put("uberX".toUpperCase(Locale.US), R.string.uber_x_description);
        PRODUCT_DESCRIPTIONS.put("uberXL".toUpperCase(Locale.US), R.string.uber_xl_description);
        PRODUCT_DESCRIPTIONS.put("uberXXL".toUpperCase(Locale.US), R.string.uber_xxl_description);
        PRODUCT_DESCRIPTIONS.put("UberSELECT".toUpperCase(Locale.US), R.string.uber_select_description);
        PRODUCT_DESCRIPTIONS.put("UberBLACK".toUpperCase(Locale.US), R.string.uber_black_description);
        PRODUCT_DESCRIPTIONS.put("UberSUV".toUpperCase(Locale.US), R.string.uber_suv_description);
        PRODUCT_DESCRIPTIONS.put("UberWAV".toUpperCase(Locale.US), R.string.uber_wav_description);
        PRODUCT_DESCRIPTIONS.put("uberBike".toUpperCase(Locale.US), R.string.uber_bike_description);
        PRODUCT_DESCRIPTIONS.put("uberPop".toUpperCase(Locale.US), R.string.uber_pop_description);
        PRODUCT_DESCRIPTIONS.put("UberLUX".toUpperCase(Locale.US), R.string.uber_lux_description);
        PRODUCT_DESCRIPTIONS.put("uberTAXI".toUpperCase(Locale.US), R.string.uber_taxi_description);
        PRODUCT_DESCRIPTIONS.put("uberASSIST".toUpperCase(Locale.US), R.string.uber_assist_description);
        PRODUCT_DESCRIPTIONS.put("uberESPAÑOL".toUpperCase(Locale.US), R.string.uber_espanol_description);
        PRODUCT_DESCRIPTIONS.put("UberEATS".toUpperCase(Locale.US), R.string.uber_eats_description);
        PRODUCT_DESCRIPTIONS.put("UberPREMIUM".toUpperCase(Locale.US), R.string.uber_premium);
        PRODUCT_DESCRIPTIONS.put("UberPREMIUMSUV".toUpperCase(Locale.US), R.string.uber_premium_suv);
    }

    public static void addFirstAvailableDescription() {
        // The title is read again because it is a localized string; after a language change the
        // new title gets its own key, and keys added earlier stay in the map.
        String firstAvailableTitle = LauncherAppState.getResources().getString(R.string.uber_first_available_title);
        if (!PRODUCT_DESCRIPTIONS.containsKey(firstAvailableTitle.toUpperCase(Locale.US))) {
            PRODUCT_DESCRIPTIONS.put(firstAvailableTitle.toUpperCase(Locale.US), R.string.uber_first_available_description);
        }
    }

    public static String getDescription(Resources resources, UberProduct product) {
        String description;

        String name = product.name.toUpperCase(Locale.US);
        if (PRODUCT_DESCRIPTIONS.containsKey(name)) {
            int descriptionId = PRODUCT_DESCRIPTIONS.get(name);
            description = resources.getString(descriptionId);
        } else {
            // An unmapped name is reported to CrashReporter but not thrown, and the caller still
            // gets the generic not-found description.
            CrashReporter.getDefault().report(new IllegalArgumentException("Uber product not mapped: " + product.name));
            description = resources.getString(R.string.uber_product_not_found_description);
        }

        return description;
    }
}
