/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * pay_balance; handle forwards the error unchanged to payBalance.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class PayBalanceRoute implements ApiErrorDispatcher.RouteHandler {
    private static final PayBalanceRoute INSTANCE = new PayBalanceRoute();

    private PayBalanceRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.payBalance(error);
    }
}
