/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 404 code
 * not_found; handle forwards the error unchanged to notFound.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class NotFoundRoute implements ApiErrorDispatcher.RouteHandler {
    private static final NotFoundRoute INSTANCE = new NotFoundRoute();

    private NotFoundRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.notFound(error);
    }
}
