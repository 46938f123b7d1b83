/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 409 code
 * fare_expired; handle forwards the error unchanged to fareExpired.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class FareExpiredRoute implements ApiErrorDispatcher.RouteHandler {
    private static final FareExpiredRoute INSTANCE = new FareExpiredRoute();

    private FareExpiredRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.fareExpired(error);
    }
}
