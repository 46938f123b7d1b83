/*
 * Base for estimating a ride between two locations, optionally for a chosen product. The
 * constructor reads two LOCATION payloads and then one UBER_PRODUCT payload from the queue.
 * requestStates lists the same types, with LOCATION twice, plus ESTIMATE_UBER. Readiness and
 * verification depend only on the two locations, so a missing product still counts as complete.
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

public abstract class UberEstimateAction implements Action {
    private final LocationPayload startLocation;
    private final LocationPayload endLocation;
    /**
     * Optional: a null product neither affects isComplete nor adds a verification error.
     */
    private final UberProductPayload product;

    public UberEstimateAction(PayloadQueue store) {
        // The first queued location is the start, the second the end
        startLocation = (LocationPayload) store.next(TokenType.LOCATION);
        endLocation = (LocationPayload) store.next(TokenType.LOCATION);
        // Read after both locations, so it cannot be taken as a location entry.
        product = (UberProductPayload) store.next(TokenType.UBER_PRODUCT);
    }

    /**
     * Call only when isComplete is true, because a missing start payload makes this dereference
     * throw a NullPointerException; the same holds for getEndLocation.
     */
    protected LatLng getStartLocation() {
        return new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
    }

    protected LatLng getEndLocation() {
        return new LatLng(endLocation.getLatitude(), endLocation.getLongitude());
    }

    /**
     * Returns the product's id, not its display name, and an empty string when no product was
     * queued.
     */
    protected String getProductName() {
        return product != null ? product.getId() : "";
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // LOCATION is listed twice, matching the two next(LOCATION) calls in the constructor.
        store.ensureTypes(TokenType.ESTIMATE_UBER, TokenType.LOCATION, TokenType.LOCATION, TokenType.UBER_PRODUCT);
    }

    @Override
    public boolean isComplete() {
        return startLocation != null && endLocation != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        List<VerificationError> verifications = new ArrayList<>();
        // Each missing location adds its own error, so the list holds zero, one or two entries.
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
        return "Action: <i>Uber Estimate</i>, " +
                "Ready: <b>" + this.isComplete() + "</b> " +
                "\n-> From: " + startLocation +
                "\n-> To: " + endLocation +
                "\n-> Product: " + productName;
    }
}
