package com.cyrifen.launcher.task;

import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.List;

/**
 * Whether an action or trigger has all it needs, and the errors to show when it has not.
 */
public interface VerificationDetails {
    /**
     * False when something needed is missing; getVerifications then tells what.
     */
    boolean isComplete();

    List<VerificationError> getVerifications();
}
