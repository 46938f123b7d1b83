/*
 * Runnable that carries a matched route, the target handler and the parsed error from
 * ApiErrorDispatcher.dispatch onto the main thread's queue. The three fields are fixed at
 * creation, and run passes them to ApiErrorDispatcher.runHandler, so the handler receives the same
 * error object that was routed.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

final class DispatchTask implements Runnable {
    private final ApiErrorDispatcher.ErrorRoute route;
    private final ApiErrorHandler handler;
    private final ApiError error;

    private DispatchTask(final ApiErrorDispatcher.ErrorRoute route,
                         final ApiErrorHandler handler, final ApiError error) {
        this.route = route;
        this.handler = handler;
        this.error = error;
    }

    public static Runnable create(final ApiErrorDispatcher.ErrorRoute route,
                                  final ApiErrorHandler handler,
                                  final ApiError error) {
        return new DispatchTask(route, handler, error);
    }

    @Override
    public void run() {
        ApiErrorDispatcher.runHandler(route, handler, error);
    }
}
