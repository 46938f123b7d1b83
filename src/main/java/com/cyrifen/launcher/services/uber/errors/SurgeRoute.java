/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 409 code surge;
 * handle forwards the error unchanged to surge.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class SurgeRoute implements ApiErrorDispatcher.RouteHandler {
    private static final SurgeRoute INSTANCE = new SurgeRoute();

    private SurgeRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.surge(error);
    }
}
