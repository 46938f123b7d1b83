/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 422 code
 * invalid_seat_count; its handle method forwards the error unchanged to invalidSeatCount.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class InvalidSeatCountRoute implements ApiErrorDispatcher.RouteHandler {
    private static final InvalidSeatCountRoute INSTANCE =
            new InvalidSeatCountRoute();

    private InvalidSeatCountRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.invalidSeatCount(error);
    }
}
