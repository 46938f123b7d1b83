/*
 * A progress-indicator result listener bound to one UberManager; when the indicator reports a
 * result it calls that manager's getPermissions, and instances are made only through create.
 */
package com.cyrifen.launcher.services.uber;

import com.cyrifen.launcher.services.progressindicator.ProgressIndicatorService;

final class DismissAction implements ProgressIndicatorService.ResultListener {
    private final UberManager owner;

    private DismissAction(UberManager owner) {
        this.owner = owner;
    }

    public static ProgressIndicatorService.ResultListener create(UberManager owner) {
        return new DismissAction(owner);
    }

    @Override
    public void onResult() {
        owner.getPermissions();
    }
}
