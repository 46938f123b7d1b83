package com.cyrifen.launcher.services.onboarding.agents;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;

import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.AgentsIntroductionDonePreference;

/**
 * The agents introduction: it opens once, over the success screen of the first agent the user
 * makes. Whether it has been shown is kept in the preference store.
 */
public class OnboardingAgents extends BasePermissionService {

    /**
     * Request code of the introduction, started for result from the success screen.
     */
    public static final int REQUEST_CODE = 10020;

    /**
     * Read and written through the preference store, so the flag survives restarts.
     */
    private final AgentsIntroductionDonePreference introductionDone;

    public OnboardingAgents(final PreferenceStore store) {
        super();
        this.introductionDone = store.agentsIntroductionDone;
    }

    public static OnboardingAgents getInstance() {
        return ServiceHub.getInstance().onboardingAgents;
    }

    /**
     * Starts the introduction from the given screen, revealed from where that screen was revealed
     * from, unless it has been shown already.
     *
     * @return whether it was started.
     */
    public boolean startIfDue(final Activity activity) {
        // Shown already, so the success screen carries on without it.
        if (introductionDone.getValue()) {
            return false;
        }
        // Marked before starting. If the start fails or the user leaves early, the introduction is
        // still never shown again.
        introductionDone.setValue(true);
        // The reveal extras are copied from the success screen's own intent. Any that are missing
        // become 0.
        final Intent intent = RevealIntentHelper.copy(activity.getIntent(),
                new Intent(activity, OnboardingAgentsActivity.class));
        // The scene transition options let the introduction run its circular reveal.
        activity.startActivityForResult(intent, REQUEST_CODE,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
        return true;
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        // The introduction's request code is handed to the base class as well, even though no
        // permissions are asked for.
        return REQUEST_CODE;
    }

    @Override
    protected void onPermissionsGranted() {
        // No permissions are requested.
    }

    @Override
    protected void onPermissionsDenied() {
        // No permissions are requested.
    }
}
