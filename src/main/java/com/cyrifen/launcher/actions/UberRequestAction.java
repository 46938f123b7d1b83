/*
 * Base for requesting a ride between two locations with an optional product. The constructor reads
 * the UBER_PRODUCT payload first and then two LOCATION payloads from the queue. requestStates
 * lists REQUEST_UBER and LOCATION twice. Readiness and verification depend only on the two
 * locations, so a missing product still leaves the action complete.
 */
package com.cyrifen.launcher.actions;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.LocationPayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.UberProductPayload;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class UberRequestAction implements Action {
    /**
     * Optional: a null product only makes getProductName return an empty string and toString show
     * not found.
     */
    private final UberProductPayload product;
    private final LocationPayload startLocation;
    private final LocationPayload endLocation;

    public UberRequestAction(PayloadQueue store) {
        // The product is read before the locations, the reverse of the estimate action's order.
        product = (UberProductPayload) store.next(TokenType.UBER_PRODUCT);
        // The first queued location is the start, the second the end
        startLocation = (LocationPayload) store.next(TokenType.LOCATION);
        endLocation = (LocationPayload) store.next(TokenType.LOCATION);
    }

    /**
     * Call only when isComplete is true, because a null start payload makes this throw a
     * NullPointerException; the same holds for getEndLocation.
     */
    protected LatLng getStartLocation() {
        return new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
    }

    protected LatLng getEndLocation() {
        return new LatLng(endLocation.getLatitude(), endLocation.getLongitude());
    }

    /**
     * Returns the product's id rather than its name, or an empty string when none was queued.
     */
    public String getProductName() {
        return product != null ? product.getId() : "";
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // LOCATION is listed twice, once for each next(LOCATION) call in the constructor.
        store.ensureTypes(TokenType.REQUEST_UBER, TokenType.LOCATION, TokenType.LOCATION);
    }

    @Override
    public boolean isComplete() {
        return startLocation != null && endLocation != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        List<VerificationError> verifications = new ArrayList<>();
        // Missing start and end are reported separately, so both being absent yields two errors.
        if (startLocation == null) {
            verifications.add(new VerificationError(
                    R.string.verification_error_uber_title, R.string.verification_error_start_location_not_found,
                            VerificationErrorBinder.ErrorCategory.ACTION
            ));
        }
        if (endLocation == null) {
            verifications.add(new VerificationError(
                    R.string.verification_error_uber_title, R.string.verification_error_end_location_not_found,
                            VerificationErrorBinder.ErrorCategory.ACTION
            ));
        }
        return verifications;
    }

    @Override
    public String toString() {
        String startLocation = this.startLocation != null ? this.startLocation.getName() : "not found";
        String endLocation = this.endLocation != null ? this.endLocation.getName() : "not found";
        // The display text uses the product's name, while getProductName returns its id.
        String productName = this.product != null ? this.product.getName() : "not found";
        return "Action: <i>Uber Request</i>, " +
                "Ready: <b>" + this.isComplete() + "</b> " +
                "\n-> From: " + startLocation +
                "\n-> To: " + endLocation +
                "\n-> Product: " + productName;
    }
}
