/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 409 code
 * missing_payment_method; its handle method forwards the error unchanged to missingPaymentMethod.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class MissingPaymentMethodRoute implements ApiErrorDispatcher.RouteHandler {
    private static final MissingPaymentMethodRoute INSTANCE =
            new MissingPaymentMethodRoute();

    private MissingPaymentMethodRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.missingPaymentMethod(error);
    }
}
