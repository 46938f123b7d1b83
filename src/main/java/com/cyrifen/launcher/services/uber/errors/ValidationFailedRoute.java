/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 422 code
 * validation_failed; its handle method forwards the error unchanged to validationFailed.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class ValidationFailedRoute implements ApiErrorDispatcher.RouteHandler {
    private static final ValidationFailedRoute INSTANCE =
            new ValidationFailedRoute();

    private ValidationFailedRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.validationFailed(error);
    }
}
