/*
 * Holds the current trip between estimates and requests. EMPTY stores nothing and always returns
 * null, so code using it cannot rely on getTrip.
 */
package com.cyrifen.launcher.services.uber.rides;

public interface TripStore {
    TripStore EMPTY = new TripStore() {
        @Override
        public RideTrip getTrip() {
            return null;
        }

        @Override
        public void setTrip(RideTrip info) {

        }
    };

    RideTrip getTrip();

    void setTrip(RideTrip info);

}
