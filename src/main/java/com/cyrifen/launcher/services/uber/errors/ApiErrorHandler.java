/*
 * Callback contract for routed rides API errors, with one method per known status and code pair
 * plus a fallback. ApiErrorDispatcher picks the method through its route table. Methods reached by
 * a matched route are called on the main thread through DispatchTask, while genericError is called
 * directly by the dispatcher. Each method gets the whole parsed ApiError, not just the client
 * error that matched.
 */
package com.cyrifen.launcher.services.uber.errors;

import com.uber.sdk.rides.client.error.ApiError;

public interface ApiErrorHandler {

    /**
     * Ignores every error, since each method body is empty; dispatching to it only consumes the
     * error. A surge error sent here is dropped without its meta being read.
     */
    ApiErrorHandler NO_OP = new ApiErrorHandler() {
        @Override
        public void unconfirmedEmail(ApiError error) {

        }

        @Override
        public void invalidPayment(ApiError error) {

        }

        @Override
        public void forbidden(ApiError error) {

        }

        @Override
        public void unverified(ApiError error) {

        }

        @Override
        public void productNotAllowed(ApiError error) {

        }

        @Override
        public void payBalance(ApiError error) {

        }

        @Override
        public void userNotAllowed(ApiError error) {

        }

        @Override
        public void tooManyCancelations(ApiError error) {

        }

        @Override
        public void missingNationalId(ApiError error) {

        }

        @Override
        public void notFound(ApiError error) {

        }

        @Override
        public void noDriversAvailable(ApiError error) {

        }

        @Override
        public void missingPaymentMethod(ApiError error) {

        }

        @Override
        public void surge(ApiError error) {

        }

        @Override
        public void fareExpired(ApiError error) {

        }

        @Override
        public void retryRequest(ApiError error) {

        }

        @Override
        public void currentTripExists(ApiError error) {

        }

        @Override
        public void destinationRequired(ApiError error) {

        }

        @Override
        public void validationFailed(ApiError error) {

        }

        @Override
        public void invalidSeatCount(ApiError error) {

        }

        @Override
        public void internalServerError(ApiError error) {

        }

        @Override
        public void genericError(ApiError error) {

        }
    };

    void unconfirmedEmail(ApiError error);

    void invalidPayment(ApiError error);

    void forbidden(ApiError error);

    void unverified(ApiError error);

    void productNotAllowed(ApiError error);

    void payBalance(ApiError error);

    void userNotAllowed(ApiError error);

    void tooManyCancelations(ApiError error);

    void missingNationalId(ApiError error);

    /**
     * Reached from both 404 rows, not_found and no_product_found, so an implementation can only
     * tell them apart by inspecting the ApiError.
     */
    void notFound(ApiError error);

    void noDriversAvailable(ApiError error);

    void missingPaymentMethod(ApiError error);

    /**
     * Called for status 409 code surge; the error's meta may carry a confirmation link, which
     * ApiErrorDispatcher.getSurgeConfirmationHref extracts or throws on.
     */
    void surge(ApiError error);

    void fareExpired(ApiError error);

    void retryRequest(ApiError error);

    void currentTripExists(ApiError error);

    void destinationRequired(ApiError error);

    void validationFailed(ApiError error);

    void invalidSeatCount(ApiError error);

    void internalServerError(ApiError error);

    // Called for errors that match no known status and code.
    void genericError(ApiError error);

}
