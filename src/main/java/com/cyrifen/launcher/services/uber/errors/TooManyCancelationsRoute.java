/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * too_many_cancelations; its handle method forwards the error unchanged to tooManyCancelations.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class TooManyCancelationsRoute implements ApiErrorDispatcher.RouteHandler {
    private static final TooManyCancelationsRoute INSTANCE =
            new TooManyCancelationsRoute();

    private TooManyCancelationsRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.tooManyCancelations(error);
    }
}
