/*
 * Shows an agent dialog once the runtime permissions it lists are held. requestAgentPermission
 * stores the dialog, and the dialog supplies the permission list and the request code. Missing
 * permissions are requested; otherwise the dialog is shown right away. A later grant shows the
 * dialog, and a denial clears the request.
 */
package com.cyrifen.launcher.services.permissions;

import android.content.Context;

import com.android.launcher3.Utilities;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;

/**
 * Agent permission requests service
 */
public class AgentPermissionService extends BasePermissionService {

    private TokenListener tokenListener;
    private AgentDialogBase dialog;

    public AgentPermissionService() {
        super();
    }

    @Override
    protected String[] getPermissions() {
        // Reads from the stored dialog, so this and getRequestCode throw NullPointerException once
        // clearRequest has set it to null.
        return dialog.getPermissions();
    }

    @Override
    protected int getRequestCode() {
        return dialog.getRequestCode();
    }

    public static AgentPermissionService getInstance() {
        return ServiceHub.getInstance().permissionService;
    }

    @Override
    protected void onPermissionsGranted() {
        dialog.show(activityRef.get(), tokenListener);
    }

    @Override
    protected void onPermissionsDenied() {
        clearRequest();
    }

    /**
     * Requests an agent permission
     * @param dialog the dialog type
     * @param callback the agent token callback
     */
    public void requestAgentPermission(AgentDialogBase dialog, TokenListener callback) {
        // Without an attached Activity the call does nothing; below Marshmallow no permission
        // check is made.
        if (isActivityAttached()) {
            this.dialog = dialog;
            if (Utilities.ATLEAST_MARSHMALLOW) {
                Context context = activityRef.get();
                if (!hasPermissions(context, this.dialog.getPermissions())) {
                    requestMissingPermissions();
                    return;
                }
            }
            this.tokenListener = callback;
            this.dialog.show(activityRef.get(), tokenListener);
        }
    }

    /**
     * Dismisses through a static AgentDialogBase call, then drops both references.
     */
    public void clearRequest() {
        AgentDialogBase.dismiss();
        dialog = null;
        tokenListener = null;
    }

}
