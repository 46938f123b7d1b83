/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 409 code
 * retry_request; its handle method forwards the error unchanged to retryRequest.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class RetryRequestRoute implements ApiErrorDispatcher.RouteHandler {
    private static final RetryRequestRoute INSTANCE = new RetryRequestRoute();

    private RetryRequestRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.retryRequest(error);
    }
}
