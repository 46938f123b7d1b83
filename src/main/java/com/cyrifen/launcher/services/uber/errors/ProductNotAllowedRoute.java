/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * product_not_allowed; its handle method forwards the error unchanged to productNotAllowed.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class ProductNotAllowedRoute implements ApiErrorDispatcher.RouteHandler {
    private static final ProductNotAllowedRoute INSTANCE =
            new ProductNotAllowedRoute();

    private ProductNotAllowedRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.productNotAllowed(error);
    }
}
