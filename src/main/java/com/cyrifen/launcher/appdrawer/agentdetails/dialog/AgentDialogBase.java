/*
 * Base for triggers that show a chooser dialog of actions for an agent. trigger hands this object
 * and the agent to AgentPermissionService. show builds the list from buildActions when an agent is
 * given, or from defaultActions otherwise, then creates the ActionChooserDialog and registers
 * DialogResetListener. The dialog reference is static and shared by every instance and subclass,
 * so dismiss, setCancelable and setCompletionListener all act on the dialog shown last, and the
 * reference is null again once that dialog is dismissed.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.dialog;

import android.app.Activity;

import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.trigger.AgentTrigger;
import com.cyrifen.launcher.services.permissions.AgentPermissionService;

import java.util.List;

public abstract class AgentDialogBase implements AgentTrigger {

    /**
     * Set by show and cleared by reset through the dismiss listener; null means no dialog is open.
     */
    private static ActionChooserDialog currentDialog;

    public AgentDialogBase() {
    }

    @Override
    public void trigger(TokenListener agent) {
        AgentPermissionService.getInstance().requestAgentPermission(this, agent);
    }

    public int getRequestCode() {
        return -1;
    }

    public String[] getPermissions() {
        return null;
    }

    public void show(Activity activity, TokenListener agent) {
        List<ActionItem> items = agent != null ? buildActions(activity, agent) : defaultActions();
        currentDialog = ActionChooserDialog.create(activity, items, null);
        currentDialog.setOnDismissListener(DialogResetListener.getInstance());
        currentDialog.show();
    }

    static void reset() {
        currentDialog = null;
    }

    protected List<ActionItem> buildActions(Activity activity, TokenListener agent) {
        return null;
    }

    protected List<ActionItem> defaultActions() {
        return null;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * Needs a dialog from show that has not been dismissed yet, since the static field is null
     * otherwise.
     */
    public void setCompletionListener(Runnable runnable) {
        currentDialog.runWhenTransitionEnds(runnable);
    }

    protected ActionItem createItem(Activity activity, int title,
            int content, ActionChooserDialog.ActionListener callback) {
        String name = activity.getString(title);
        String contentStr = activity.getString(content);
        return new ActionItem(name, contentStr, callback);
    }

    public static void dismiss() {
        if (currentDialog != null)
            currentDialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        if (currentDialog != null)
            currentDialog.showLoading(cancelable);
    }
}
