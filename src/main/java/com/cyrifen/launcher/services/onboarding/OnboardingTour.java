package com.cyrifen.launcher.services.onboarding;

import android.view.Gravity;
import android.view.View;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.onboarding.hint.HintContentView;

public class OnboardingTour extends BasePermissionService {

    public static OnboardingTour getInstance() {
        return ServiceHub.getInstance().onboardingService;
    }

    public OnboardingTour(PreferenceStore prefRepoService) {
        super();
    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected int getRequestCode() {
        return 0;
    }

    /**
     * Starts the chain welcome, app stream, hotseat, workspace. Each step's callback shows the
     * next one.
     */
    public void startTour(View prompterContainer) {
        if (prompterContainer != null) {
            showWelcomeStep(prompterContainer);
        }
    }

    @Override
    protected void onPermissionsGranted() {
    }

    @Override
    protected void onPermissionsDenied() {
    }

    /**
     * Shown on its own with no follow-up callback.
     */
    public void showAgentsStep(View prompterContainer, View infoBarPosition) {
        if (prompterContainer != null) {
            showStep(prompterContainer, infoBarPosition, new com.c.b.c.a_2(),
                    R.string.onboarding_agent_title, R.string.onboarding_agents_text, null);
        }
    }

    public void showAppListStep(View prompterContainer) {
        if (prompterContainer != null) {
            showStep(prompterContainer, null, null, R.string.onboarding_app_list_title,
                    R.string.onboarding_app_list_text, null);
        }
    }

    private void showWelcomeStep(View prompterContainer) {
        showStep(prompterContainer, null, null, R.string.onboarding_welcome_title,
                R.string.onboarding_welcome_text,
                AppStreamStepCallback.create(this, prompterContainer));
    }

    final void showAppStream(View prompterContainer) {
        showAppStreamStep(prompterContainer);
    }

    private void showAppStreamStep(View prompterContainer) {
        showStep(prompterContainer, prompterContainer.findViewById(R.id.app_stream),
                new com.c.a.e(), R.string.onboarding_app_stream_title,
                R.string.onboarding_app_stream_text,
                HotseatStepCallback.create(this, prompterContainer));
    }

    final void showHotseat(View prompterContainer) {
        showHotseatStep(prompterContainer);
    }

    private void showHotseatStep(View prompterContainer) {
        showStep(prompterContainer, prompterContainer.findViewById(R.id.hotseat),
                new com.c.a.e(), R.string.onboarding_hotseat_title, R.string.onboarding_hotseat_text,
                WorkspaceStepCallback.create(this, prompterContainer));
    }

    final void showWorkspace(View prompterContainer) {
        showWorkspaceStep(prompterContainer);
    }

    private void showWorkspaceStep(View prompterContainer) {
        showStep(prompterContainer,
                prompterContainer.findViewById(R.id.view_center_settings_click),
                new com.c.b.c.a_2(), R.string.onboarding_workspace_title,
                R.string.onboarding_workspace_text, null);
    }

    /**
     * A highlight target puts the hint at the bottom, and none centres it vertically. Shapes of
     * other types add no highlight at all.
     */
    private void showStep(View prompterContainer, View viewToHighlight, com.c.a.f focalShape,
            int titleResId, int descriptionResId, com.c.a.c.a_2 clickCallback) {

        com.c.b.a.a_2 hintContent = createStepBuilder(titleResId, descriptionResId,
                viewToHighlight != null ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);

        com.c.a.c prompter = new com.c.a.c(prompterContainer);

        if (viewToHighlight != null) {
            if (focalShape != null) {
                if (focalShape instanceof com.c.b.c.a_2) {
                    prompter.a(viewToHighlight, focalShape);

                    prompter.a(new com.c.b.b.a_2(), new com.c.b.b.c());
                } else if (focalShape instanceof com.c.a.e) {
                    prompter.a(viewToHighlight, focalShape, R.dimen.onboarding_offset);

                    prompter.a(new com.c.b.b.b(), new com.c.b.b.d());
                }
            } else {
                // With no shape given, the view is still highlighted at the onboarding offset.
                prompter.a(viewToHighlight, R.dimen.onboarding_offset);
            }
        }

        // Wraps the callback so the prompter's own callback is cleared before the next step is
        // built.
        if (clickCallback != null) {
            prompter.a(ClearAndRunCallback.create(prompter, clickCallback));
        }

        prompter.a(hintContent);

        // Shows the step only after highlight, callback and content are all set.
        prompter.b();
    }

    /**
     * Clears first so the finished prompter no longer holds the callback before the next step
     * starts.
     */
    static void runAndClear(com.c.a.c prompter, com.c.a.c.a_2 clickCallback) {
        if (prompter.a() != null) {
            // Remove the prompter's callback before running the next step
            prompter.a((com.c.a.c.a_2) null);
        }

        clickCallback.a();
    }

    /**
     * Margins are passed as dimension resource ids, not pixel values.
     */
    private com.c.b.a.a_2 createStepBuilder(int titleResId, int descriptionResId, int gravity) {
        return new HintContentView.Builder(LauncherAppState.getInstance().getContext())
                .setTitle(titleResId)
                .setText(descriptionResId)
                .setGravity(gravity)
                .setMargins(R.dimen.onboarding_padding_horizontal, R.dimen.onboarding_padding_top,
                        R.dimen.onboarding_padding_horizontal, R.dimen.onboarding_padding_bottom)
                .build();
    }
}
