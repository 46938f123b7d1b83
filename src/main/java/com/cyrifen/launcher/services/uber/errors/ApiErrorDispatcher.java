/*
 * Turns a failed rides API response into one callback on an ApiErrorHandler. dispatchError parses
 * the response body with ErrorParser, takes the first ClientError, and scans the ROUTES table for
 * an entry whose HTTP status equals the error's status and whose code matches ignoring case. A
 * match is wrapped in a DispatchTask and posted to the main thread, where runHandler lets the
 * route's RouteHandler call one handler method. With no match, genericError is called straight
 * away on the caller's thread. Missing or empty error data raises NullPointerException instead of
 * being routed.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.android.launcher3.LauncherApplication;
import com.uber.sdk.rides.client.error.ApiError;
import com.uber.sdk.rides.client.error.ClientError;
import com.uber.sdk.rides.client.error.ErrorParser;
import com.uber.sdk.rides.client.error.Meta;
import com.uber.sdk.rides.client.error.SurgeConfirmation;

import retrofit2.Response;

public class ApiErrorDispatcher {

    /**
     * Routing table scanned in order, where the first entry matching both status and code wins.
     * Each status and code pair appears once, so order only matters if a duplicate is added. For
     * example, status 404 with code "NO_PRODUCT_FOUND" matches the no_product_found row because
     * codes compare ignoring case.
     */
    private static final ErrorRoute[] ROUTES = {
            new ErrorRoute(400, "unconfirmed_email", UnconfirmedEmailRoute.getInstance()),
            new ErrorRoute(400, "invalid_payment", InvalidPaymentRoute.getInstance()),

            new ErrorRoute(403, "forbidden", ForbiddenRoute.getInstance()),
            new ErrorRoute(403, "unverified", UnverifiedRoute.getInstance()),
            new ErrorRoute(403, "product_not_allowed",
                    ProductNotAllowedRoute.getInstance()),
            new ErrorRoute(403, "pay_balance", PayBalanceRoute.getInstance()),
            new ErrorRoute(403, "user_not_allowed", UserNotAllowedRoute.getInstance()),
            new ErrorRoute(403, "too_many_cancelations",
                    TooManyCancelationsRoute.getInstance()),
            new ErrorRoute(403, "missing_national_id",
                    MissingNationalIdRoute.getInstance()),

            new ErrorRoute(404, "not_found", NotFoundRoute.getInstance()),
            new ErrorRoute(404, "no_product_found", NoProductFoundRoute.getInstance()),

            new ErrorRoute(409, "no_drivers_available",
                    NoDriversAvailableRoute.getInstance()),
            new ErrorRoute(409, "missing_payment_method",
                    MissingPaymentMethodRoute.getInstance()),
            new ErrorRoute(409, "surge", SurgeRoute.getInstance()),
            new ErrorRoute(409, "fare_expired", FareExpiredRoute.getInstance()),
            new ErrorRoute(409, "retry_request",
                    RetryRequestRoute.getInstance()),
            new ErrorRoute(409, "current_trip_exists",
                    CurrentTripExistsRoute.getInstance()),

            new ErrorRoute(422, "destination_required",
                    DestinationRequiredRoute.getInstance()),
            new ErrorRoute(422, "validation_failed",
                    ValidationFailedRoute.getInstance()),
            new ErrorRoute(422, "invalid_seat_count",
                    InvalidSeatCountRoute.getInstance()),

            new ErrorRoute(500, "internal_server_error",
                    InternalServerErrorRoute.getInstance())
    };

    /**
     * Parses the response and returns only its first client error, without dispatching anything.
     * Throws NullPointerException when the body does not parse into an ApiError or holds no client
     * errors.
     */
    public static ClientError extractClientError(final Response<?> response) {
        ApiError error = ErrorParser.parseError(response);

        if ((error == null) || error.getClientErrors().isEmpty()) {
            throw new NullPointerException("UberRidesApi call not succeeded but " +
                    "'ApiError' == null");
        }

        return extractClientError(error);
    }

    /**
     * Entry point for a failed call: parse, check for at least one client error, then route.
     * Handler methods for matched codes run later on the main thread, after this method has
     * returned.
     */
    public static void dispatchError(final Response<?> response,
                                     final ApiErrorHandler apiErrorHandler) {
        ApiError error = ErrorParser.parseError(response);

        if ((error == null) || error.getClientErrors().isEmpty()) {
            throw new NullPointerException("UberRidesApi call not succeeded but " +
                    "'ApiError' == null");
        }

        dispatch(apiErrorHandler, error);
    }

    private static void dispatch(final ApiErrorHandler apiErrorHandler,
                                 final ApiError error) {
        // Only the first client error picks the route; any further client errors stay inside the
        // ApiError passed to the handler.
        final ClientError err = extractClientError(error);

        for (final ErrorRoute route : ROUTES) {
            // Both parts must match. Status 409 with code not_found matches no row, because
            // not_found is listed only under 404, so it falls through to genericError.
            final boolean hasStatus = route.status == err.getStatus();
            final boolean hasCode = route.code.equalsIgnoreCase(err.getCode());

            if (hasStatus && hasCode) {
                // Posting puts the handler call on the main thread's queue, and the loop stops at
                // the first match.
                LauncherApplication.MAIN_THREAD.post(
                        DispatchTask.create(route, apiErrorHandler, error));

                return;
            }
        }

        // Reached only when no row matches; unlike matched routes, this call is not posted and
        // runs on the current thread.
        apiErrorHandler.genericError(error);
    }

    /**
     * Called from DispatchTask.run on the main thread; the route's RouteHandler then calls the one
     * ApiErrorHandler method tied to that row.
     */
    static void runHandler(final ErrorRoute route,
                           final ApiErrorHandler apiErrorHandler,
                           final ApiError error) {
        route.handler.handle(apiErrorHandler, error);
    }

    /**
     * Shared check for both the response path and dispatch; returns index 0 of the client error
     * list or throws.
     */
    public static ClientError extractClientError(final ApiError error) {
        if ((error == null) || error.getClientErrors().isEmpty()) {
            throw new NullPointerException("UberRidesApi call not succeeded but " +
                    "error not found!");
        }

        return error.getClientErrors().get(0);
    }

    /**
     * Reads the surge confirmation link from the error's meta section for a 409 surge error.
     * Throws NullPointerException if the meta or its surge confirmation is absent.
     */
    public static String getSurgeConfirmationHref(ApiError error) {
        final Meta meta = error.getMeta();

        if (meta == null) {
            throw new NullPointerException("Processing surge price error but " +
                    "'Meta' == null");
        }

        final SurgeConfirmation confirmation = meta.getSurgeConfirmation();

        if (confirmation == null) {
            throw new NullPointerException("Processing surge price error but " +
                    "'SurgeConfirmation' == null");
        }

        return confirmation.href;
    }

    /**
     * One row of the routing table: an exact HTTP status, a code compared ignoring case, and the
     * handler to run on a match. All fields are final, so rows never change once ROUTES is built.
     */
    static class ErrorRoute {
        public final int status;
        public final String code;
        public final RouteHandler handler;

        public ErrorRoute(final int status, final String code,
                          final RouteHandler handler) {
            this.status = status;
            this.code = code;
            this.handler = handler;
        }
    }

    /**
     * Strategy for one row; each implementation here forwards the error to a single
     * ApiErrorHandler method.
     */
    interface RouteHandler {
        void handle(final ApiErrorHandler apiErrorHandler, final ApiError error);
    }
}
