/*
 * Stateless singleton route handler for status 500 code internal_server_error; handle forwards the
 * error to internalServerError, which RideErrorHandler shows as a retry notification.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class InternalServerErrorRoute implements ApiErrorDispatcher.RouteHandler {
    private static final InternalServerErrorRoute INSTANCE =
            new InternalServerErrorRoute();

    private InternalServerErrorRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.internalServerError(error);
    }
}
