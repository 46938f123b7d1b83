/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 409 code
 * no_drivers_available; its handle method forwards the error unchanged to noDriversAvailable.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class NoDriversAvailableRoute implements ApiErrorDispatcher.RouteHandler {
    private static final NoDriversAvailableRoute INSTANCE =
            new NoDriversAvailableRoute();

    private NoDriversAvailableRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.noDriversAvailable(error);
    }
}
