/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 409 code
 * current_trip_exists; handle forwards the error unchanged to currentTripExists.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class CurrentTripExistsRoute implements ApiErrorDispatcher.RouteHandler {
    private static final CurrentTripExistsRoute INSTANCE =
            new CurrentTripExistsRoute();

    private CurrentTripExistsRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler, final ApiError error) {
        apiErrorHandler.currentTripExists(error);
    }
}
