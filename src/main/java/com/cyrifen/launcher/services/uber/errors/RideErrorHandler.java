/*
 * Reacts to routed ride request errors by showing a notification for each one. Every method starts
 * a builder from the NotificationFactory made in the constructor, sets four string resources
 * (title, big title, small and big description) and calls show(). The builder kind depends on the
 * error group: default, retry, fare expired, link, account or surge. genericError and
 * destinationRequired have no text of their own and reuse retryRequest's notification. The error
 * object is ignored everywhere except surge, which pulls the confirmation link from the error's
 * meta before building anything.
 */
package com.cyrifen.launcher.services.uber.errors;

import android.content.Context;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.uber.notifications.NotificationFactory;
import com.uber.sdk.rides.client.error.ApiError;

public class RideErrorHandler implements ApiErrorHandler {

    /**
     * Built once in the constructor and used by every callback to start its notification.
     */
    private final NotificationFactory dialogFactory;

    /**
     * The context and notification helper go to NotificationFactory.create once and are not kept
     * as fields of this class.
     */
    public RideErrorHandler(Context context, NotificationHelper notificationHelper) {
        dialogFactory = NotificationFactory.create(context, notificationHelper);
    }

    /**
     * Reached from status 403 code user_not_allowed; uses the default kind, with the same resource
     * serving as both title and big title.
     */
    @Override
    public void userNotAllowed(ApiError error) {
        dialogFactory.defaultNotification()
                .title(R.string.uber_ride_request_error_title_user_not_allowed)
                .bigTitle(R.string.uber_ride_request_error_title_user_not_allowed)
                .smallDescription(R.string.uber_ride_request_error_description_small_user_not_allowed)
                .bigDescription(R.string.uber_ride_request_error_description_big_user_not_allowed)
                .show();
    }

    /**
     * Reached from status 403 code too_many_cancelations; uses the default kind with its own title
     * and description strings.
     */
    @Override
    public void tooManyCancelations(ApiError error) {
        dialogFactory.defaultNotification()
                .title(R.string.uber_ride_request_error_title_too_many_cancelations)
                .bigTitle(R.string.uber_ride_request_error_title_too_many_cancelations)
                .smallDescription(R.string.uber_ride_request_error_description_small_too_many_cancelations)
                .bigDescription(R.string.uber_ride_request_error_description_big_too_many_cancelations)
                .show();
    }

    /**
     * Reached from status 409 code current_trip_exists; uses the default kind rather than the
     * retry kind given to no_drivers_available and retry_request.
     */
    @Override
    public void currentTripExists(ApiError error) {
        dialogFactory.defaultNotification()
                .title(R.string.uber_ride_request_error_title_current_trip_exists)
                .bigTitle(R.string.uber_ride_request_error_title_current_trip_exists)
                .smallDescription(R.string.uber_ride_request_error_description_small_current_trip_exists)
                .bigDescription(R.string.uber_ride_request_error_description_big_current_trip_exists)
                .show();
    }

    /**
     * Reached from status 422 code validation_failed; default kind. The sibling 422 error
     * destination_required does not come here but goes through genericError.
     */
    @Override
    public void validationFailed(ApiError error) {
        dialogFactory.defaultNotification()
                .title(R.string.uber_ride_request_error_title_validation_failed)
                .bigTitle(R.string.uber_ride_request_error_title_validation_failed)
                .smallDescription(R.string.uber_ride_request_error_description_small_validation_failed)
                .bigDescription(R.string.uber_ride_request_error_description_big_validation_failed)
                .show();
    }

    /**
     * Reached from status 422 code invalid_seat_count; uses the default kind.
     */
    @Override
    public void invalidSeatCount(ApiError error) {
        dialogFactory.defaultNotification()
                .title(R.string.uber_ride_request_error_title_invalid_seat_count)
                .bigTitle(R.string.uber_ride_request_error_title_invalid_seat_count)
                .smallDescription(R.string.uber_ride_request_error_description_small_invalid_seat_count)
                .bigDescription(R.string.uber_ride_request_error_description_big_invalid_seat_count)
                .show();
    }

    /**
     * Receives both 404 codes, not_found and no_product_found, so both show the same not_found
     * strings.
     */
    @Override
    public void notFound(ApiError error) {
        dialogFactory.defaultNotification()
                .title(R.string.uber_ride_request_error_title_not_found)
                .bigTitle(R.string.uber_ride_request_error_title_not_found)
                .smallDescription(R.string.uber_ride_request_error_description_small_not_found)
                .bigDescription(R.string.uber_ride_request_error_description_big_not_found)
                .show();
    }

    /**
     * Reached from status 409 code no_drivers_available; uses the retry kind, which it shares with
     * retryRequest and internalServerError.
     */
    @Override
    public void noDriversAvailable(ApiError error) {
        dialogFactory.retryNotification()
                .title(R.string.uber_ride_request_error_title_no_drivers_available)
                .bigTitle(R.string.uber_ride_request_error_title_no_drivers_available)
                .smallDescription(R.string.uber_ride_request_error_description_small_no_drivers_available)
                .bigDescription(R.string.uber_ride_request_error_description_big_no_drivers_available)
                .show();
    }

    /**
     * Reached from status 409 code retry_request; retry kind. It is also the target of
     * genericError, so every unmatched error and every destination_required error shows these
     * retry_request strings.
     */
    @Override
    public void retryRequest(ApiError error) {
        dialogFactory.retryNotification()
                .title(R.string.uber_ride_request_error_title_retry_request)
                .bigTitle(R.string.uber_ride_request_error_title_retry_request)
                .smallDescription(R.string.uber_ride_request_error_description_small_retry_request)
                .bigDescription(R.string.uber_ride_request_error_description_big_retry_request)
                .show();
    }

    /**
     * Reached from status 500 code internal_server_error; retry kind with its own strings.
     */
    @Override
    public void internalServerError(ApiError error) {
        dialogFactory.retryNotification()
                .title(R.string.uber_ride_request_error_title_internal_server_error)
                .bigTitle(R.string.uber_ride_request_error_title_internal_server_error)
                .smallDescription(R.string.uber_ride_request_error_description_small_internal_server_error)
                .bigDescription(R.string.uber_ride_request_error_description_big_internal_server_error)
                .show();
    }

    /**
     * Fallback for any status and code pair missing from the route table. For example, a 429 error
     * with any code matches no row, so dispatch calls this method directly, and retryRequest then
     * builds the notification.
     */
    @Override
    public void genericError(ApiError error) {
        retryRequest(error);
    }

    /**
     * Reached from status 409 code fare_expired; this is the only callback that uses the fare
     * expired kind.
     */
    @Override
    public void fareExpired(ApiError error) {
        dialogFactory.fareExpiredNotification()
                .title(R.string.uber_ride_request_error_title_fare_expired)
                .bigTitle(R.string.uber_ride_request_error_title_fare_expired)
                .smallDescription(R.string.uber_ride_request_error_description_small_fare_expired)
                .bigDescription(R.string.uber_ride_request_error_description_big_fare_expired)
                .show();
    }

    /**
     * Reached from status 403 code forbidden. The link kind is given a fixed help address, and the
     * big title comes from a separate big_title resource instead of repeating the title.
     */
    @Override
    public void forbidden(ApiError error) {
        dialogFactory.linkNotification("https://help.uber.com")
                .title(R.string.uber_ride_request_error_title_forbidden)
                .bigTitle(R.string.uber_ride_request_error_big_title_forbidden)
                .smallDescription(R.string.uber_ride_request_error_description_small_forbidden)
                .bigDescription(R.string.uber_ride_request_error_description_big_forbidden)
                .show();
    }

    /**
     * Reached from status 400 code unconfirmed_email; uses the account kind, which the other
     * account related callbacks below also use.
     */
    @Override
    public void unconfirmedEmail(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_unconfirmed_email)
                .bigTitle(R.string.uber_ride_request_error_title_unconfirmed_email)
                .smallDescription(R.string.uber_ride_request_error_description_small_unconfirmed_email)
                .bigDescription(R.string.uber_ride_request_error_description_big_unconfirmed_email)
                .show();
    }

    /**
     * Reached from status 400 code invalid_payment; uses the account kind.
     */
    @Override
    public void invalidPayment(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_invalid_payment)
                .bigTitle(R.string.uber_ride_request_error_title_invalid_payment)
                .smallDescription(R.string.uber_ride_request_error_description_small_invalid_payment)
                .bigDescription(R.string.uber_ride_request_error_description_big_invalid_payment)
                .show();
    }

    /**
     * Reached from status 403 code unverified; uses the account kind.
     */
    @Override
    public void unverified(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_unverified)
                .bigTitle(R.string.uber_ride_request_error_title_unverified)
                .smallDescription(R.string.uber_ride_request_error_description_small_unverified)
                .bigDescription(R.string.uber_ride_request_error_description_big_unverified)
                .show();
    }

    /**
     * Reached from status 403 code product_not_allowed; uses the account kind.
     */
    @Override
    public void productNotAllowed(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_product_not_allowed)
                .bigTitle(R.string.uber_ride_request_error_title_product_not_allowed)
                .smallDescription(R.string.uber_ride_request_error_description_small_product_not_allowed)
                .bigDescription(R.string.uber_ride_request_error_description_big_product_not_allowed)
                .show();
    }

    /**
     * Reached from status 403 code pay_balance; uses the account kind.
     */
    @Override
    public void payBalance(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_pay_balance)
                .bigTitle(R.string.uber_ride_request_error_title_pay_balance)
                .smallDescription(R.string.uber_ride_request_error_description_small_pay_balance)
                .bigDescription(R.string.uber_ride_request_error_description_big_pay_balance)
                .show();
    }

    /**
     * Reached from status 403 code missing_national_id; uses the account kind, and like forbidden
     * it takes its big title from a separate big_title resource.
     */
    @Override
    public void missingNationalId(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_missing_national_id)
                .bigTitle(R.string.uber_ride_request_error_big_title_missing_national_id)
                .smallDescription(R.string.uber_ride_request_error_description_small_missing_national_id)
                .bigDescription(R.string.uber_ride_request_error_description_big_missing_national_id)
                .show();
    }

    /**
     * Reached from status 409 code missing_payment_method; uses the account kind, even though its
     * status groups it with the retry errors.
     */
    @Override
    public void missingPaymentMethod(ApiError error) {
        dialogFactory.accountNotification()
                .title(R.string.uber_ride_request_error_title_missing_payment_method)
                .bigTitle(R.string.uber_ride_request_error_title_missing_payment_method)
                .smallDescription(R.string.uber_ride_request_error_description_small_missing_payment_method)
                .bigDescription(R.string.uber_ride_request_error_description_big_missing_payment_method)
                .show();
    }

    /**
     * Reached from status 409 code surge; the only callback that reads data from the error itself.
     */
    @Override
    public void surge(ApiError error) {
        // The href is read before any builder is made. If the error has no meta or no surge
        // confirmation, getSurgeConfirmationHref throws NullPointerException and nothing is shown;
        // otherwise the link goes to the surge kind builder.
        final String confirmationHref = ApiErrorDispatcher.getSurgeConfirmationHref(error);
        dialogFactory.surgeNotification(confirmationHref)
                .title(R.string.uber_ride_request_error_title_surge)
                .bigTitle(R.string.uber_ride_request_error_title_surge)
                .smallDescription(R.string.uber_ride_request_error_description_small_surge)
                .bigDescription(R.string.uber_ride_request_error_description_big_surge)
                .show();
    }

    /**
     * Reached from status 422 code destination_required; it has no strings of its own and goes
     * through genericError, which ends in retryRequest.
     */
    @Override
    public void destinationRequired(ApiError error) {
        genericError(error);
    }
}
