/*
 * Checks, before a ride request goes ahead, that UberManager is authorized and that an estimate
 * for the given origin, destination and product can be fetched, and reports the outcome to a
 * TaskCallback. Authorization comes first, and only its onEvent path starts the estimate. A coded
 * authorization failure becomes a VerificationError instead. UberCallbackAdapter then turns the
 * three estimate outcomes into onDone, a warning delivered through onSuccess, or an error.
 */
package com.cyrifen.launcher.actions2;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.task.Task.TaskCallback;
import com.cyrifen.launcher.services.StateCallback;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.uber.rides.EstimateTask;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder.ErrorCategory;
import com.cyrifen.launcher.services.verification.VerificationFailure;
import com.cyrifen.launcher.services.verification.VerificationWarning;

public class UberRequests {

    public static void requestUber(LatLng origin, LatLng destination, String productId, TaskCallback callback) {
        startUberRequest(origin, destination, productId, callback);
    }

    /**
     * The parameters are final so the anonymous StateCallback can capture them for the later
     * estimate call.
     */
    private static void startUberRequest(final LatLng origin, final LatLng destination,
                                         final String productId, final TaskCallback callback) {
        UberManager.getInstance().ensureAuthorized(new StateCallback() {
            @Override
            public void onEvent() { fetchUberEstimate(origin, destination, productId, callback); }

            @Override
            public void onEventWithCode(int code) { reportUberError(code, callback); }
        });
    }

    /**
     * The code from the authorization callback is passed as the error's second argument, paired
     * with the uber title string and the ACTION category.
     */
    static void reportUberError(int errorCode, TaskCallback callback) {
        callback.onError(new VerificationError(R.string.verification_error_uber_title, errorCode,
                ErrorCategory.ACTION));
    }

    static void fetchUberEstimate(LatLng origin, LatLng destination, String productId, TaskCallback callback) {
        UberManager.getInstance().estimateRide(origin, destination, productId,
                new UberCallbackAdapter(callback));
    }

    private static class UberCallbackAdapter implements EstimateTask.EstimateCallback {
        private final TaskCallback callback;

        public UberCallbackAdapter(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            callback.onDone();
        }

        /**
         * A failed estimate does not fail the task: it arrives on the success path carrying a
         * WARNING-category item, unlike onNotFound below, which goes to onError.
         */
        @Override
        public void onError() {
            callback.onSuccess(new VerificationWarning(R.string.verification_error_uber_title,
                    R.string.verification_warning_uber_availability_check_failed,
                    VerificationFailure.UBER_CHECK_FAILED, ErrorCategory.WARNING));
        }

        @Override
        public void onNotFound() {
            callback.onError(new VerificationError(R.string.verification_error_uber_title,
                    R.string.verification_error_uber_not_available, ErrorCategory.ACTION));
        }
    }
}
