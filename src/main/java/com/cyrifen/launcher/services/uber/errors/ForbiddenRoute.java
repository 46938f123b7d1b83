/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * forbidden; handle forwards the error unchanged to forbidden.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class ForbiddenRoute implements ApiErrorDispatcher.RouteHandler {
    private static final ForbiddenRoute INSTANCE = new ForbiddenRoute();

    private ForbiddenRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.forbidden(error);
    }
}
