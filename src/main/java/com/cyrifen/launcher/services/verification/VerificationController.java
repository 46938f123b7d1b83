/*
 * Drives the verification flow for an agent and routes it to one of three result screens. start
 * clears the pending errors and warnings and runs the agent through VerificationCallback, which
 * collects them and, on each task change, opens the error screen first, else the warning screen,
 * else calls setRunner. setRunner stores the required API type names, requests missing runtime
 * permissions when needed, and otherwise checks location and connectivity before launching the
 * success or warning screen. Every screen is started for result with request code 10006, and
 * onActivityResult maps the returned VerificationResult onto the agent's force-draft flag and the
 * action panel.
 */
package com.cyrifen.launcher.services.verification;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.Toast;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.onboarding.agents.AgentExtras;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.OneShotTaskListener;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.TaskListener;
import com.cyrifen.launcher.task.TaskUtils;
import com.cyrifen.launcher.task.VerificationWarning;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VerificationController extends BasePermissionService {

    public static VerificationController getInstance() {
        return ServiceHub.getInstance().verificationService;
    }

    private final AgentManager agentManager;
    /**
     * Agent passed to the latest start call; handleResult updates its force-draft flag.
     */
    private Agent currentSession;
    /**
     * Optional details from setOnboardingState; when non-null on Lollipop or later, the success
     * screen is launched with these details and a scene transition.
     */
    private AgentExtras.AgentDetails onboardingState;
    /**
     * Copies of the lists last sent to the warning and error screens, returned by getWarnings and
     * getErrors; null until such a screen has been launched.
     */
    private ArrayList<com.cyrifen.launcher.services.verification.VerificationWarning> warnings;
    private ArrayList<VerificationError> errors;
    private VerificationResultListener resultListener;
    /**
     * API type names of the current task, written by setRunner and startSuccessScreen and read by
     * getPermissions and onPermissionsGranted.
     */
    private String[] apiTypeNames;
    /**
     * Errors and warnings reported by the running agent, held until the next onTaskChanged flushes
     * them; start clears both.
     */
    ArrayList<VerificationError> pendingErrors = new ArrayList<>();
    ArrayList<com.cyrifen.launcher.services.verification.VerificationWarning> pendingWarnings = new ArrayList<>();
    /**
     * Latest task seen by onTaskChanged; reused when permissions are granted and when a screen
     * returns result code 10.
     */
    Task currentAgent;

    /**
     * Returns the subset of LOCATION and CONNECTIVITY from required whose service is currently
     * off; other entries of required are ignored. Example: required {LOCATION, CONNECTIVITY} with
     * both location providers off but Wi-Fi active yields {LOCATION}.
     */
    public static Set<VerificationWarning> findUnavailable(Set<VerificationWarning> required) {
        Set<VerificationWarning> unavailable = new HashSet<>();
        if (required.contains(VerificationWarning.LOCATION) && !isLocationEnabled()) {
            unavailable.add(VerificationWarning.LOCATION);
        }
        if (required.contains(VerificationWarning.CONNECTIVITY) && !isNetworkConnected()) {
            unavailable.add(VerificationWarning.CONNECTIVITY);
        }
        return unavailable;
    }

    /**
     * Outcomes returned by the screens; handleResult acts on three of them, while EDIT_AGENT
     * changes nothing there but is still forwarded to resultListener.
     */
    public enum VerificationResult {
        AGENT_CREATED,
        EDIT_AGENT,
        SAVE_AS_DRAFT,
        CONTINUE_ANYWAY
    }

    /**
     * Requires a listener set through setResultListener, since the field is used here without a
     * check.
     */
    public void dispatchResult(VerificationResult result) {
        resultListener.onResult(result);
    }

    public void setResultListener(VerificationResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Wraps the caller's TaskListener, recording verification outcomes before passing each event
     * to the superclass so the wrapped listener still receives it.
     */
    class VerificationCallback extends OneShotTaskListener {

        public VerificationCallback(TaskListener listener) {
            super(listener);
        }

        @Override
        public void onIdle() {
            // An agent that goes idle is reported as SAVE_AS_DRAFT before the idle event is passed
            // on.
            dispatchResult(VerificationResult.SAVE_AS_DRAFT);
            super.onIdle();
        }

        @Override
        public void onTaskChanged(Task task) {
            currentAgent = task;
            // Errors win over warnings, and only one screen opens per task change. Example: with
            // one error and one warning pending, this change shows the error screen and the
            // warning stays pending for a later change.
            if (!pendingErrors.isEmpty()) {
                flushErrors();
            } else if (!pendingWarnings.isEmpty()) {
                flushWarnings();
            } else {
                setRunner(task);
            }
            super.onTaskChanged(task);
        }

        @Override
        public void onVerificationError(VerificationError error) {
            pendingErrors.add(error);
            super.onVerificationError(error);
        }

        @Override
        public void onVerificationSuccess(VerificationSuccess warning) {
            // The cast assumes each VerificationSuccess delivered here is this package's
            // VerificationWarning; any other subtype throws ClassCastException.
            pendingWarnings.add((com.cyrifen.launcher.services.verification.VerificationWarning) warning);
            super.onVerificationSuccess(warning);
        }

    }

    public VerificationController(AgentManager agentManager) {
        this.agentManager = agentManager;
    }

    /**
     * Clearing both lists first keeps outcomes from a previous run out of this session's screens.
     */
    public void start(Agent agent, TaskListener listener) {
        this.currentSession = agent;
        pendingErrors.clear();
        pendingWarnings.clear();
        agentManager.runAgent(agent, new VerificationCallback(listener));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 10006 is the request code of all three screens and of the permission request, so only
        // those results are handled here.
        if (requestCode == 10006) {
            if (resultCode == Activity.RESULT_OK) {
                VerificationResult result = VerificationActivity.getVerificationStatus(data);
                handleResult(result);
                // The listener is told only after handleResult has updated the draft flag and the
                // panel.
                if (resultListener != null) resultListener.onResult(result);
            } else if (resultCode == 10) {
                setRunner(currentAgent);
            }
        }
    }

    /**
     * AGENT_CREATED and CONTINUE_ANYWAY clear the agent's force-draft flag, SAVE_AS_DRAFT sets it,
     * and all three expand the agent details panel; EDIT_AGENT matches no case and has no effect.
     */
    private void handleResult(VerificationResult result) {
        switch (result) {
            case AGENT_CREATED:
                agentManager.setAgentForceDraft(currentSession, false);
                ActionPanelService.getInstance().expandAgentDetails();
                break;
            case SAVE_AS_DRAFT:
                ActionPanelService.getInstance().expandAgentDetails();
                agentManager.setAgentForceDraft(currentSession, true);
                break;
            case CONTINUE_ANYWAY:
                agentManager.setAgentForceDraft(currentSession, false);
                ActionPanelService.getInstance().expandAgentDetails();
                break;
        }
    }

    public void setOnboardingState(AgentExtras.AgentDetails acceptableState) {
        this.onboardingState = acceptableState;
    }

    private void startSuccessScreen(String[] typeNames) {
        // With no attached activity nothing happens, and typeNames is not stored either.
        if (isActivityAttached()) {
            this.apiTypeNames = typeNames;
            // The scene transition needs both Lollipop and onboarding details; otherwise a plain
            // intent with only the type names is used.
            if (onboardingState != null && Utilities.ATLEAST_LOLLIPOP) {
                Intent intent = VerificationSuccessActivity.createIntentWithAgent(activityRef.get(), typeNames, onboardingState);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activityRef.get());

                activityRef.get().startActivityForResult(intent, 10006, options.toBundle());
            } else {
                activityRef.get().startActivityForResult(VerificationSuccessActivity.createIntent(activityRef.get(), typeNames), 10006);
            }
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        }
    }

    /**
     * A copy is stored so that flushErrors can clear pendingErrors after the launch without
     * emptying the list that the screen and getErrors use.
     */
    private void startErrorScreen(ArrayList<VerificationError> errors) {
        if (isActivityAttached()) {
            this.errors = new ArrayList<>(errors);
            activityRef.get().startActivityForResult(VerificationErrorActivity.createIntent(activityRef.get(), this.errors), 10006);
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        }
    }

    private void startWarningScreen(ArrayList<com.cyrifen.launcher.services.verification.VerificationWarning> warnings) {
        if (isActivityAttached()) {
            // Copied for the same reason as the error list, since flushWarnings clears
            // pendingWarnings right after this call.
            this.warnings = new ArrayList<>(warnings);
            activityRef.get().startActivityForResult(VerificationWarningActivity.createIntent(activityRef.get(), this.warnings), 10006);
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        }
    }

    public ArrayList<com.cyrifen.launcher.services.verification.VerificationWarning> getWarnings() {
        return warnings;
    }

    public ArrayList<VerificationError> getErrors() {
        return errors;
    }

    /**
     * Maps API type names to permissions: MESSAGING adds SEND_SMS, and LOCATION and OPEN_WEATHER
     * both add ACCESS_FINE_LOCATION. Example: [LOCATION, OPEN_WEATHER] yields one entry,
     * ACCESS_FINE_LOCATION. Null or empty input returns null, not an empty array.
     */
    private String[] toPermissions(ArrayList<String> typeNames) {
        if (typeNames == null || typeNames.size() == 0) return null;
        // Distinct set of Android permissions required by the given API types
        HashSet<String> permissions = new HashSet<>();
        for (String t : typeNames) {
            if (t.equals(ApiType.MESSAGING.toString())) {
                permissions.add(Manifest.permission.SEND_SMS);
            }
            if (t.equals(ApiType.LOCATION.toString())) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (t.equals(ApiType.OPEN_WEATHER.toString())) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    @Override
    protected void onPermissionsGranted() {
        // Shows the warning screen if a required service is unavailable; otherwise uses the type
        // names that setRunner stored in apiTypeNames, with the same branching as
        // startSuccessScreen but without the attached-activity check.
        Set<VerificationWarning> warnings = findUnavailable(TaskUtils.getRequiredPermissions(currentAgent));
        if (!warnings.isEmpty()) {
            startWarningScreen(buildWarnings(warnings));
            return;
        }
        if (onboardingState != null && Utilities.ATLEAST_LOLLIPOP) {
            Intent intent = VerificationSuccessActivity.createIntentWithAgent(activityRef.get(), apiTypeNames, onboardingState);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activityRef.get());
            activityRef.get().startActivityForResult(intent, 10006, options.toBundle());
        } else {
            activityRef.get().startActivityForResult(VerificationSuccessActivity.createIntent(activityRef.get(), apiTypeNames), 10006);
        }
        activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    @Override
    protected String[] getPermissions() {
        // Keeps only the API types that need a permission before they are mapped.
        ArrayList<String> p = new ArrayList<String>();
        if (apiTypeNames != null) {
            for (String t : apiTypeNames) {
                if (t.equals(ApiType.MESSAGING.toString())) p.add(t);
                if (t.equals(ApiType.LOCATION.toString())) p.add(t);
                if (t.equals(ApiType.OPEN_WEATHER.toString())) p.add(t);
            }
        }
        // When no type matches, p is empty and the result is null.
        return toPermissions(p);
    }

    @Override
    protected int getRequestCode() {
        return 10006;
    }

    @Override
    protected void onPermissionsDenied() {
        // Only a short toast is shown; no screen is launched and no field is changed.
        Toast.makeText(activityRef.get(), activityRef.get().getResources().getString(R.string.error_agent_permission_denied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs once a task has no pending errors or warnings. On Marshmallow or later with permissions
     * missing, the request is posted through runNow and the success or warning choice is made
     * again in onPermissionsGranted; otherwise that choice is made here directly.
     */
    void setRunner(Task runner) {
        apiTypeNames = toNames(TaskUtils.getRequiredTypes(runner));
        if (Utilities.ATLEAST_MARSHMALLOW && !hasPermissions((Context) activityRef.get(), getPermissions())) {
            runNow(this::resume);
        } else {
            Set<VerificationWarning> warnings = VerificationController.findUnavailable(TaskUtils.getRequiredPermissions(runner));
            if (warnings.isEmpty()) {
                // The names are computed again rather than reusing apiTypeNames;
                // startSuccessScreen stores them again when an activity is attached.
                startSuccessScreen(toNames(TaskUtils.getRequiredTypes(runner)));
            } else {
                startWarningScreen(buildWarnings(warnings));
            }
        }
    }

    final void resume() {
        requestMissingPermissions();
    }

    /**
     * Converts each unavailable service to a screen warning carrying its title and description
     * resources, its VerificationFailure and the WARNING category; the order follows the set's
     * iteration order.
     */
    private ArrayList<com.cyrifen.launcher.services.verification.VerificationWarning> buildWarnings(Set<VerificationWarning> s) {
        ArrayList<com.cyrifen.launcher.services.verification.VerificationWarning> warnings = new ArrayList<>(s.size());
        Iterator<VerificationWarning> i = s.iterator();
        while (i.hasNext()) {
            VerificationWarning warning = i.next();
            VerificationFailure failure = toFailure(warning);
            warnings.add(new com.cyrifen.launcher.services.verification.VerificationWarning(warning.titleRes, warning.descriptionRes, failure, VerificationErrorBinder.ErrorCategory.WARNING));
        }
        return warnings;
    }

    /**
     * LOCATION maps to LOCATION_DISABLED and CONNECTIVITY to INTERNET_CONNECTION_DISABLED; any
     * other constant yields null.
     */
    private VerificationFailure toFailure(VerificationWarning warning) {
        VerificationFailure failure = null;
        switch (warning) {
            case LOCATION:
                failure = VerificationFailure.LOCATION_DISABLED;
                break;
            case CONNECTIVITY:
                failure = VerificationFailure.INTERNET_CONNECTION_DISABLED;
                break;
        }
        return failure;
    }

    /**
     * The launch happens before the clear, and startErrorScreen copies the list, so the screen
     * keeps its errors; with no attached activity the errors are still discarded.
     */
    void flushErrors() {
        startErrorScreen(pendingErrors);
        pendingErrors.clear();
    }

    void flushWarnings() {
        startWarningScreen(pendingWarnings);
        pendingWarnings.clear();
    }

    /**
     * Converts each ApiType to its toString form in the set's iteration order; an empty set gives
     * an empty array.
     */
    private String[] toNames(Set<ApiType> types) {
        ApiType[] array = types.toArray(new ApiType[types.size()]);
        String[] apiTypes = new String[types.size()];
        for (int i = 0; i < array.length; i++) {
            apiTypes[i] = array[i].toString();
        }
        return apiTypes;
    }

    public interface VerificationResultListener {
        void onResult(VerificationResult result);
    }

    /**
     * True when either the GPS or the network location provider is enabled; the non-short-circuit
     * | means both are always queried.
     */
    public static boolean isLocationEnabled() {
        LocationManager service = (LocationManager) LauncherAppState.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return enabled | networkEnabled;
    }

    /**
     * Only an active Wi-Fi or mobile network counts; any other network type, or no active network,
     * returns false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) LauncherAppState.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && ((activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) || (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE))) {
            return true;
        }
        return false;
    }
}
