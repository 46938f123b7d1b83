/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 422 code
 * destination_required; handle passes the error to destinationRequired, which RideErrorHandler
 * turns into its generic retry notification.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class DestinationRequiredRoute implements ApiErrorDispatcher.RouteHandler {
    private static final DestinationRequiredRoute INSTANCE =
            new DestinationRequiredRoute();

    private DestinationRequiredRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.destinationRequired(error);
    }
}
