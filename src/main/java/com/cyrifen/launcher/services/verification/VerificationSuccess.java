package com.cyrifen.launcher.services.verification;

/**
 * Reported by a verification step that passed; one that passed with a warning for the user is a
 * {@link VerificationWarning}.
 */
public interface VerificationSuccess {
}
