package com.cyrifen.launcher.task;

import java.util.Set;

/**
 * Conditions of the device an action or trigger depends on, e.g. being online; checked when the
 * agent is saved, and only when verification is enabled.
 */
public interface WarningState {
    boolean isVerificationEnabled();

    /**
     * These are the warnings of the task enum, not the services class of the same name.
     */
    Set<VerificationWarning> getWarnings();
}
