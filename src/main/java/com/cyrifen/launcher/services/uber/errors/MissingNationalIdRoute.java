/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * missing_national_id; its handle method forwards the error unchanged to missingNationalId.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class MissingNationalIdRoute implements ApiErrorDispatcher.RouteHandler {
    private static final MissingNationalIdRoute INSTANCE =
            new MissingNationalIdRoute();

    private MissingNationalIdRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.missingNationalId(error);
    }
}
