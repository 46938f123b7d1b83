package com.cyrifen.launcher.services;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * On a phone the default SMS manager sends through the SIM subscription the telephony service
 * prefers for SMS; Robolectric has no telephony service, so the default manager here is the one
 * of the default SMS subscription.
 */
@Implements(SmsManager.class)
public class ShadowSmsSubscription extends ShadowSmsManager {

    @Implementation
    protected static SmsManager getDefault() {
        return SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
    }
}
