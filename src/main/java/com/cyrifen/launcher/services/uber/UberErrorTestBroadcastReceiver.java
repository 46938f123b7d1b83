/*
 * A broadcast receiver that runs Uber API error handlers on demand. The string extra "EXTRA_CODE"
 * picks one ApiErrorHandler method, which is called with a null argument, so an error path can run
 * without a real failed request.
 */
package com.cyrifen.launcher.services.uber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrifen.launcher.services.uber.errors.ApiErrorHandler;

public class UberErrorTestBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ApiErrorHandler dataStore = UberManager.getInstance().getDataStore();
        // When UberManager returns no handler, the broadcast is ignored.
        if (dataStore != null) {
            String message = intent.getStringExtra("EXTRA_CODE");
            // A missing extra does nothing, whereas any unrecognized code falls through to
            // genericError.
            if (message != null) {
                // Matching is exact and case-sensitive through String.equals, so "UNA" does not
                // match "una" and ends in genericError.
                switch (message) {
                    case "una":
                        // Every handler gets null in place of a real error object, so any handler
                        // reached this way must cope with a null argument.
                        dataStore.userNotAllowed(null);
                        break;
                    case "cte":
                        dataStore.currentTripExists(null);
                        break;
                    case "ue":
                        dataStore.unconfirmedEmail(null);
                        break;
                    case "u":
                        dataStore.unverified(null);
                        break;
                    case "mni":
                        dataStore.missingNationalId(null);
                        break;
                    case "mpm":
                        dataStore.missingPaymentMethod(null);
                        break;
                    case "ip":
                        dataStore.invalidPayment(null);
                        break;
                    case "tmc":
                        dataStore.tooManyCancelations(null);
                        break;
                    case "pna":
                        dataStore.productNotAllowed(null);
                        break;
                    case "pb":
                        dataStore.payBalance(null);
                        break;
                    case "f":
                        dataStore.forbidden(null);
                        break;
                    case "npf":
                        dataStore.notFound(null);
                        break;
                    case "fe":
                        dataStore.fareExpired(null);
                        break;
                    case "rr":
                        dataStore.retryRequest(null);
                        break;
                    case "isc":
                        dataStore.invalidSeatCount(null);
                        break;
                    case "vf":
                        dataStore.validationFailed(null);
                        break;
                    case "nda":
                        dataStore.noDriversAvailable(null);
                        break;
                    case "ise":
                        dataStore.internalServerError(null);
                        break;
                    // Any code outside the listed ones, including an empty string, lands here.
                    default:
                        dataStore.genericError(null);
                        break;
                }
            }
        }
    }
}
