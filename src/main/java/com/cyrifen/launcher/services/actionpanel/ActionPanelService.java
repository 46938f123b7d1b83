/*
 * Forwards panel calls to whichever AppDrawerFragmentCallbacks is installed as the mode, and
 * agent-detail calls to an AgentCallbacks registered through setAgentDetails. The mode starts as
 * NO_OP, and resetMode puts NO_OP back, so panel calls made before setMode or after a reset go to
 * NO_OP. A count of active items is kept at zero or above, and each change is pushed to the
 * registered agent callbacks. The permission hooks ask for nothing: no permissions and request
 * code -1.
 */
package com.cyrifen.launcher.services.actionpanel;

import android.app.Activity;
import android.content.Intent;

import com.cyrifen.launcher.appdrawer.AppDrawerFragmentCallbacks;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselView;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.AgentCallbacks;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

/**
 * Service manages Home Panel info.
 */

public class ActionPanelService extends BasePermissionService {

    /**
     * Starting at NO_OP gives every forwarding method below a target without null checks.
     */
    private AppDrawerFragmentCallbacks mode = AppDrawerFragmentCallbacks.NO_OP;
    /**
     * Kept at zero or above by changeActiveCount.
     */
    private int activeCount = 0;
    private AgentCallbacks agentDetails;

    /**
     * Returns the configService field held by ServiceHub's shared instance; this class does not
     * create itself.
     */
    public static ActionPanelService getInstance() {
        return ServiceHub.getInstance().configService;
    }

    public void setMode(AppDrawerFragmentCallbacks c) {
        mode = c;
    }

    public void resetMode() {
        mode = AppDrawerFragmentCallbacks.NO_OP;
    }

    @Override
    protected void onPermissionsGranted() {
        // No-op
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsDenied() {
        // No-op
    }

    /**
     * Every result goes to the current mode whatever its request code, so any filtering by code is
     * up to the mode.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mode.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isPanelVisible() {
        return mode.handleBackPressed();
    }

    /**
     * Each panel method from here to refreshAgents makes a single call on the current mode and
     * adds no logic, so its effect depends entirely on the mode method it calls.
     */
    public void resetPanel() {
        mode.onDestroy();
    }

    public void showPanel() {
        mode.onPause();
    }

    public void hidePanel() {
        mode.onShow();
    }

    public void expandPanel() {
        mode.onStart();
    }

    public void collapsePanel() {
        mode.onStop();
    }

    public int getCurrentPage() {
        return mode.getPageType();
    }

    public ApiCarouselView getCarousel() {
        return mode.getApiCarouselView();
    }

    public void resetCarousel() {
        mode.onResume();
    }

    public boolean canDismiss() {
        return mode.isEmpty();
    }

    public boolean isInteractive() {
        return mode.isLoading();
    }

    public void refreshAgents() {
        mode.onHide();
    }

    public void setAgentDetails(AgentCallbacks activity) {
        this.agentDetails = activity;
    }

    /**
     * Read from the stored agentsForAgentList preference, independent of the mode and of
     * agentDetails.
     */
    public int getBadgeCount() {
        return PreferenceStore.getInstance().agentsForAgentList.getValue();
    }

    /**
     * Example: at 0, a decrement gives -1, which is clamped back to 0; a following increment gives
     * 1. The new value is pushed through setMode only if agent callbacks are registered; otherwise
     * the count still changes, and setAgentDetails does not push it later.
     */
    public void changeActiveCount(boolean increment) {
        if (increment) {
            activeCount++;
        } else {
            activeCount--;
            if (activeCount < 0) {
                activeCount = 0;
            }
        }

        // This null check lets counting go on before any agent callbacks are registered.
        if (agentDetails != null) {
            agentDetails.setMode(activeCount);
        }
    }

    /**
     * Like the other agent-detail methods with this null check, this does nothing until
     * setAgentDetails has supplied a target.
     */
    public void showAgentDetails() {
        if (agentDetails != null) {
            agentDetails.showResults();
        }
    }

    public void closeAgentDetails() {
        if (agentDetails != null) {
            agentDetails.openAgentList();
        }
    }

    public void expandAgentDetails() {
        if (agentDetails != null) {
            agentDetails.hideRecognizer();
        }
    }

    public void collapseAgentDetails() {
        if (agentDetails != null) {
            agentDetails.onNoResult();
        }
    }

    public void refreshAgentDetails() {
        if(agentDetails != null){
            agentDetails.onFailure();
        }
    }

    public void setListener(AppDrawerFragmentCallbacks.CarouselItem listener) {
        if(agentDetails != null){
            agentDetails.setListener(listener);
        }
    }

    public void resetAgentDetails() {
        if(agentDetails != null){
            agentDetails.showListening();
        }
    }


    /**
     * Unlike the methods above, these three getters have no null check, so setAgentDetails must
     * have been called with a non-null value first.
     */
    public ActionPopupWindow.OnItemSelectedListener getActionPanelView() {
        return agentDetails.getActionPanel();
    }

    public AgentContext getAgentInfo() {
        return agentDetails.getPanel();
    }

    public TokenListener getAgentStatus() {
        return agentDetails.getAgent();
    }

    public void dismissAgentDetails() {
        if(agentDetails != null){
            agentDetails.showSpeaking();
        }
    }
}
