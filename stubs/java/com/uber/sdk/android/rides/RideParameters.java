// Stand-in for the Uber Android SDK's RideParameters (rides-android), which is not served here.
package com.uber.sdk.android.rides;

/**
 * Pickup and dropoff of a ride to request.
 */
public class RideParameters {
    private final Double pickupLatitude;
    private final Double pickupLongitude;
    /**
     * The pickup and dropoff nicknames and addresses are stored, but this stub has no getters for
     * them, unlike the SDK's RideParameters, which does, so nothing outside the class can read
     * them.
     */
    private final String pickupNickname;
    private final String pickupAddress;
    private final Double dropoffLatitude;
    private final Double dropoffLongitude;
    private final String dropoffNickname;
    private final String dropoffAddress;

    private RideParameters(Builder builder) {
        pickupLatitude = builder.pickupLatitude;
        pickupLongitude = builder.pickupLongitude;
        pickupNickname = builder.pickupNickname;
        pickupAddress = builder.pickupAddress;
        dropoffLatitude = builder.dropoffLatitude;
        dropoffLongitude = builder.dropoffLongitude;
        dropoffNickname = builder.dropoffNickname;
        dropoffAddress = builder.dropoffAddress;
    }

    public Double getPickupLatitude() {
        return pickupLatitude;
    }

    public Double getPickupLongitude() {
        return pickupLongitude;
    }

    public Double getDropoffLatitude() {
        return dropoffLatitude;
    }

    public Double getDropoffLongitude() {
        return dropoffLongitude;
    }

    /**
     * Builds ride parameters; a location left unset stays null.
     */
    public static class Builder {
        private Double pickupLatitude;
        private Double pickupLongitude;
        private String pickupNickname;
        private String pickupAddress;
        private Double dropoffLatitude;
        private Double dropoffLongitude;
        private String dropoffNickname;
        private String dropoffAddress;

        public Builder setPickupLocation(Double latitude, Double longitude, String nickname, String address) {
            pickupLatitude = latitude;
            pickupLongitude = longitude;
            pickupNickname = nickname;
            pickupAddress = address;
            return this;
        }

        public Builder setDropoffLocation(Double latitude, Double longitude, String nickname, String address) {
            dropoffLatitude = latitude;
            dropoffLongitude = longitude;
            dropoffNickname = nickname;
            dropoffAddress = address;
            return this;
        }

        public RideParameters build() {
            return new RideParameters(this);
        }
    }
}
