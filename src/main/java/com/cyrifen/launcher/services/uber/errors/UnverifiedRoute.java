/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * unverified; handle forwards the error unchanged to unverified.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class UnverifiedRoute implements ApiErrorDispatcher.RouteHandler {
    private static final UnverifiedRoute INSTANCE = new UnverifiedRoute();

    private UnverifiedRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler, final ApiError error) {
        apiErrorHandler.unverified(error);
    }
}
