/*
 * Stands in for a location trigger whose place is not stored. It consumes a PLACEHOLDER_LOCATION
 * payload and does nothing on start or stop, so its state never leaves the default. It always
 * reports one verification error in the trigger category, naming the location API with the
 * action-not-found message. It counts as complete whenever the placeholder payload was present.
 */
package com.cyrifen.launcher.trigger;

import android.annotation.TargetApi;
import android.os.Build;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.EmptyPayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Placeholder for a location trigger that was not found; it reports a verification error.
 */
public class MissingLocationTrigger extends Trigger {
    private final EmptyPayload placeholder;

    public MissingLocationTrigger(PayloadQueue payloadQueue) {
        // PLACEHOLDER_LOCATION tokens come from LocationCondition when no home or work location is
        // stored. The field is null if no such payload is queued.
        this.placeholder = (EmptyPayload) payloadQueue.next(TokenType.PLACEHOLDER_LOCATION);
    }

    @Override
    public boolean isComplete() {
        return this.placeholder != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        // A new list is built on each call and always holds this single error, whatever the
        // payload.
        List<VerificationError> errors = new ArrayList<>();
        errors.add(new VerificationError(R.string.api_location, R.string.verification_error_action_not_found, VerificationErrorBinder.ErrorCategory.TRIGGER));
        return errors;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        // No-op
    }

    @Override
    protected void onStop() {
        // No-op
    }

    @Override
    public String toString() {
        return "Trigger: <i>Location</i>,\n" +
                "     -> ExecutionLocation: not found";
    }

    @Override
    public boolean isVerificationEnabled() {
        return false;
    }

    @Override
    public Set<VerificationWarning> getWarnings() {
        return null;
    }

    @Override
    public ApiType getApiType() {
        return ApiType.LOCATION;
    }
}
