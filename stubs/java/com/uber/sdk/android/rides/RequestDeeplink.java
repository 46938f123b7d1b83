// Stand-in for the Uber Android SDK's RequestDeeplink (rides-android), which is not served here.
package com.uber.sdk.android.rides;

import android.content.Context;
import android.net.Uri;

import com.uber.sdk.android.core.utils.PackageManagers;
import com.uber.sdk.core.client.SessionConfiguration;

/**
 * A deeplink that opens a ride request in the Uber app, with the client id and the ride's pickup
 * and dropoff as query parameters.
 */
public class RequestDeeplink {
    static final String UBER_PACKAGE = "com.ubercab";

    private final Context context;
    private final Uri uri;

    private RequestDeeplink(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * True when the Uber app is installed to open it.
     */
    public boolean isSupported() {
        return PackageManagers.getPackageInfo(context, UBER_PACKAGE) != null;
    }

    /**
     * Builds the deeplink from a session configuration and ride parameters.
     */
    public static class Builder {
        private final Context context;
        private SessionConfiguration sessionConfiguration;
        private RideParameters rideParameters;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSessionConfiguration(SessionConfiguration sessionConfiguration) {
            this.sessionConfiguration = sessionConfiguration;
            return this;
        }

        public Builder setRideParameters(RideParameters rideParameters) {
            this.rideParameters = rideParameters;
            return this;
        }

        public RequestDeeplink build() {
            if (sessionConfiguration == null || rideParameters == null) {
                throw new IllegalStateException("Session configuration and ride parameters are required");
            }
            Uri.Builder builder = new Uri.Builder().scheme("uber").authority("")
                    .appendQueryParameter("client_id", sessionConfiguration.getClientId())
                    .appendQueryParameter("action", "setPickup");
            // Pickup and dropoff nicknames and addresses are never sent in this stub, unlike the
            // Uber SDK, whose deeplink also carries them as query parameters.
            if (rideParameters.getPickupLatitude() != null && rideParameters.getPickupLongitude() != null) {
                builder.appendQueryParameter("pickup[latitude]", rideParameters.getPickupLatitude().toString())
                        .appendQueryParameter("pickup[longitude]", rideParameters.getPickupLongitude().toString());
            } else {
                builder.appendQueryParameter("pickup", "my_location");
            }
            if (rideParameters.getDropoffLatitude() != null && rideParameters.getDropoffLongitude() != null) {
                builder.appendQueryParameter("dropoff[latitude]", rideParameters.getDropoffLatitude().toString())
                        .appendQueryParameter("dropoff[longitude]", rideParameters.getDropoffLongitude().toString());
            }
            return new RequestDeeplink(context, builder.build());
        }
    }
}
