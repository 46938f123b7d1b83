/*
 * Runs the launcher's onboarding tour as a chain of HintCase overlays on a container view.
 * startTour shows a centered welcome hint, and each hint's close listener calls back into the tour
 * to show the next step: the app stream, then the hotseat, then the workspace settings spot, where
 * the chain ends. The agents and app list steps are standalone hints with no follow-up. Every step
 * goes through showStep, which picks the placement, highlight shape and animations, and wraps the
 * next-step callback so that the finished hint's listener is cleared first.
 */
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

    /**
     * Returns the shared instance held by the service hub, not a new tour.
     */
    public static OnboardingTour getInstance() {
        return ServiceHub.getInstance().onboardingService;
    }

    public OnboardingTour(PreferenceStore prefRepoService) {
        super();
    }

    /**
     * Asks for no permissions, so the grant and deny hooks below do nothing.
     */
    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected int getRequestCode() {
        return 0;
    }

    public void startTour(View prompterContainer) {
        // A null container skips the tour entirely.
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

    public void showAgentsStep(View prompterContainer, View infoBarPosition) {
        if (prompterContainer != null) {
            // Circle highlight on the given view; a null view shows a centered hint instead.
            showStep(prompterContainer, infoBarPosition, new com.joanfuentes.hintcaseassets.shapes.CircularShape(),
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

    /**
     * Package-private entry for the app stream callback; showHotseat and showWorkspace play the
     * same role for their steps.
     */
    final void showAppStream(View prompterContainer) {
        showAppStreamStep(prompterContainer);
    }

    private void showAppStreamStep(View prompterContainer) {
        // If the container has no app stream view, findViewById gives null and the step shows
        // centered with no highlight.
        showStep(prompterContainer, prompterContainer.findViewById(R.id.app_stream),
                new com.joanfuentes.hintcase.RectangularShape(), R.string.onboarding_app_stream_title,
                R.string.onboarding_app_stream_text,
                HotseatStepCallback.create(this, prompterContainer));
    }

    final void showHotseat(View prompterContainer) {
        showHotseatStep(prompterContainer);
    }

    private void showHotseatStep(View prompterContainer) {
        showStep(prompterContainer, prompterContainer.findViewById(R.id.hotseat),
                new com.joanfuentes.hintcase.RectangularShape(), R.string.onboarding_hotseat_title, R.string.onboarding_hotseat_text,
                WorkspaceStepCallback.create(this, prompterContainer));
    }

    final void showWorkspace(View prompterContainer) {
        showWorkspaceStep(prompterContainer);
    }

    private void showWorkspaceStep(View prompterContainer) {
        // Last step: it sets no close callback, so the tour ends when this hint closes.
        showStep(prompterContainer,
                prompterContainer.findViewById(R.id.view_center_settings_click),
                new com.joanfuentes.hintcaseassets.shapes.CircularShape(), R.string.onboarding_workspace_title,
                R.string.onboarding_workspace_text, null);
    }

    private void showStep(View prompterContainer, View viewToHighlight, com.joanfuentes.hintcase.Shape focalShape,
            int titleResId, int descriptionResId, com.joanfuentes.hintcase.HintCase.OnClosedListener clickCallback) {

        // The hint text sits at the bottom when a view is highlighted; otherwise it is centered
        // vertically.
        com.joanfuentes.hintcaseassets.hintcontentholders.SimpleHintContentHolder hintContent = createStepBuilder(titleResId, descriptionResId,
                viewToHighlight != null ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);

        com.joanfuentes.hintcase.HintCase prompter = new com.joanfuentes.hintcase.HintCase(prompterContainer);

        if (viewToHighlight != null) {
            // Circles and rectangles get matching reveal and unreveal animators, and rectangles
            // also get an offset; a null shape sets the target with the offset only, and any other
            // shape sets no target.
            if (focalShape != null) {
                if (focalShape instanceof com.joanfuentes.hintcaseassets.shapes.CircularShape) {
                    prompter.setTarget(viewToHighlight, focalShape);

                    prompter.setShapeAnimators(new com.joanfuentes.hintcaseassets.shapeanimators.RevealCircleShapeAnimator(), new com.joanfuentes.hintcaseassets.shapeanimators.UnrevealCircleShapeAnimator());
                } else if (focalShape instanceof com.joanfuentes.hintcase.RectangularShape) {
                    prompter.setTarget(viewToHighlight, focalShape, R.dimen.onboarding_offset);

                    prompter.setShapeAnimators(new com.joanfuentes.hintcaseassets.shapeanimators.RevealRectangularShapeAnimator(), new com.joanfuentes.hintcaseassets.shapeanimators.UnrevealRectangularShapeAnimator());
                }
            } else {
                prompter.setTarget(viewToHighlight, R.dimen.onboarding_offset);
            }
        }

        if (clickCallback != null) {
            // Wrapped so that the hint's own listener is cleared before the next step runs.
            prompter.setOnClosedListener(ClearAndRunCallback.create(prompter, clickCallback));
        }

        prompter.setHintBlock(hintContent);

        prompter.show();
    }

    static void runAndClear(com.joanfuentes.hintcase.HintCase prompter, com.joanfuentes.hintcase.HintCase.OnClosedListener clickCallback) {
        if (prompter.getOnClosedListener() != null) {
            // Remove the prompter's callback before running the next step
            prompter.setOnClosedListener((com.joanfuentes.hintcase.HintCase.OnClosedListener) null);
        }

        // clickCallback is non-null here because showStep only wraps non-null callbacks.
        clickCallback.onClosed();
    }

    private com.joanfuentes.hintcaseassets.hintcontentholders.SimpleHintContentHolder createStepBuilder(int titleResId, int descriptionResId, int gravity) {
        // Built with the context from the launcher app state; the margins are passed as dimension
        // resource ids.
        return new HintContentView.Builder(LauncherAppState.getInstance().getContext())
                .setTitle(titleResId)
                .setText(descriptionResId)
                .setGravity(gravity)
                .setMargins(R.dimen.onboarding_padding_horizontal, R.dimen.onboarding_padding_top,
                        R.dimen.onboarding_padding_horizontal, R.dimen.onboarding_padding_bottom)
                .build();
    }
}
