/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 400 code
 * unconfirmed_email; its handle method forwards the error unchanged to unconfirmedEmail.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class UnconfirmedEmailRoute implements ApiErrorDispatcher.RouteHandler {
    private static final UnconfirmedEmailRoute INSTANCE =
            new UnconfirmedEmailRoute();

    private UnconfirmedEmailRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.unconfirmedEmail(error);
    }
}
