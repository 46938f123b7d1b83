/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 400 code
 * invalid_payment; its handle method forwards the error unchanged to invalidPayment.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class InvalidPaymentRoute implements ApiErrorDispatcher.RouteHandler {
    private static final InvalidPaymentRoute INSTANCE =
            new InvalidPaymentRoute();

    private InvalidPaymentRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.invalidPayment(error);
    }
}
