/*
 * Stateless singleton route handler used by ApiErrorDispatcher's table for status 403 code
 * user_not_allowed; its handle method forwards the error unchanged to userNotAllowed.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class UserNotAllowedRoute implements ApiErrorDispatcher.RouteHandler {
    private static final UserNotAllowedRoute INSTANCE =
            new UserNotAllowedRoute();

    private UserNotAllowedRoute() { }

    public static ApiErrorDispatcher.RouteHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(final ApiErrorHandler apiErrorHandler,
                       final ApiError error) {
        apiErrorHandler.userNotAllowed(error);
    }
}
