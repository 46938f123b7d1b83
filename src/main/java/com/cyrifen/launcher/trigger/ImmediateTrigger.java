/*
 * Becomes fulfilled on its own shortly after being started, by posting a runnable to the IO thread
 * that calls fire 100 ms later. It needs no payload, counts as always complete and reports no
 * verification errors.
 */
package com.cyrifen.launcher.trigger;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.services.verification.VerificationError;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ImmediateTrigger extends Trigger {


    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    /**
     * Package-private so the runnable in this package can drive it. Because the runnable runs on
     * the IO thread, the listener's onFulfilled is called from that thread.
     */
    final void fire() {
        setState(TriggerState.FULFILLED);
    }

    @Override
    protected void onStart() {
        // Wait 100ms
        LauncherApplication.IO_THREAD.postDelayed(ImmediateTriggerRunnable.create(this), 100L);
    }

    @Override
    protected void onStop() {
        // No-op
    }

    @Override
    public String toString() {
        return "Trigger: <i>IMMEDIATE</i>, <b>" + getState() + "</b>";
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
        return ApiType.TIME;
    }
}
