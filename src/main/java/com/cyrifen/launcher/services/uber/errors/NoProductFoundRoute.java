/*
 * Stateless singleton route handler for status 404 code no_product_found; handle calls notFound,
 * the same method the not_found row reaches, so both codes share one callback.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class NoProductFoundRoute implements ApiErrorDispatcher.RouteHandler {
    private static final NoProductFoundRoute INSTANCE =
            new NoProductFoundRoute();

    private NoProductFoundRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.notFound(error);
    }
}
