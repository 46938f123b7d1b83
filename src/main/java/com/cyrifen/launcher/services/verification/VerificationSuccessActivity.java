/*
 * Success version of the verification dialog. It has no list rows and no buttons, hides the
 * content panels, tints the background from the app drawer colour group, and plays a checkmark
 * animation. The animation is scheduled 150 ms after onCreate. scheduleSuccess then either hands
 * over to the agents introduction or schedules SuccessRunnable. Every status method here returns
 * AGENT_CREATED, and back is disabled. The screen therefore closes only through those success
 * paths.
 */
package com.cyrifen.launcher.services.verification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.animationimageview.AnimationImageView;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.onboarding.agents.AgentExtras;
import com.cyrifen.launcher.services.onboarding.agents.OnboardingAgents;
import com.cyrifen.launcher.services.onboarding.agents.OnboardingAnimations;
import com.cyrifen.launcher.services.verification.VerificationController.VerificationResult;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.UiThreads;

public class VerificationSuccessActivity extends VerificationActivity {

    public static Intent createIntent(Context context, String[] apis) {
        Intent intent = new Intent(context, VerificationSuccessActivity.class);
        intent.putExtra(EXTRA_APIS, apis);
        return intent;
    }

    /**
     * Like createIntent, but also attaches agent details through AgentExtras.
     */
    public static Intent createIntentWithAgent(Context context, String[] apis, AgentExtras.AgentDetails details) {
        Intent intent = new Intent(context, VerificationSuccessActivity.class);
        intent.putExtra(EXTRA_APIS, apis);
        AgentExtras.putAgentDetails(intent, details);
        return intent;
    }

    private static final String EXTRA_APIS = "EXTRA_APIS";

    /**
     * Built when the field is initialised and handed to the checkmark animation's end forwarder.
     */
    private final OnboardingAnimations.AnimationsFinishedListener animationListener = SuccessCallback.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With shouldSkipItems true and both extra label ids at 0, the base setup adds no header,
        // items or buttons.
        super.onCreate(savedInstanceState);

        ColorItemGroup group = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);

        showCheckmark(group);
        ActionPanelService.getInstance().expandAgentDetails();
        // The same group colour, at index 7, tints the system bars here and the main background in
        // hideContentViews, so the two match.
        setupTransparentSystemBarsForLmp(group.getColorAt(7), false, true, false);
        hideContentViews(group);
    }

    private void showCheckmark(ColorItemGroup group) {
        findViewById(R.id.LinearLayout_verificationSuccess).setVisibility(View.VISIBLE);

        AnimationImageView checkmarkImageView = (AnimationImageView) findViewById(R.id.CheckmarkImageView_check);
        checkmarkImageView.setColorFilter(group.getColorAt(2));
        checkmarkImageView.setVisibility(View.VISIBLE);
        // The view is made visible first; the animation runnable starts 150 ms later.
        UiThreads.runOnUiThreadDelayed(AnimationRunnable.create(this, checkmarkImageView), 150);
    }

    void playCheckmarkAnimation(AnimationImageView imageView) {
        // new Handler() binds to the current thread's looper. This method must therefore run on a
        // looper thread such as the UI thread.
        Handler handler = new Handler();
        imageView.startAnimation(handler, R.drawable.checkmark_open, AnimationEndForwarder.create(animationListener));
    }

    private void hideContentViews(ColorItemGroup group) {
        View mainLayout = findViewById(R.id.LinearLayout_verificationMain);
        View recyclerLayout = findViewById(R.id.LinearLayout_verificationBinder);
        View navLayout = findViewById(R.id.LinearLayout_verificationNavigation);
        View dividerView = findViewById(R.id.View_divider);

        // GONE rather than INVISIBLE, so these take no space and only the success layout remains.
        recyclerLayout.setVisibility(View.GONE);
        navLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);

        mainLayout.setBackgroundColor(group.getColorAt(7));
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_check_circle_outline_white;
    }

    @Override
    protected int getTitleResId() {
        return R.string.verification_created_title;
    }

    @Override
    protected boolean shouldSkipItems() {
        // Turns off the base class's header, rows and positive button.
        return true;
    }

    @Override
    protected int getPositiveActionResId() {
        return R.string.verification_created_positive_action;
    }

    @Override
    protected VerificationResult getDismissStatus() {
        return VerificationResult.AGENT_CREATED;
    }

    @Override
    protected VerificationResult getPositiveStatus() {
        return VerificationResult.AGENT_CREATED;
    }

    @Override
    protected VerificationResult getNegativeStatus() {
        return getDismissStatus();
    }

    /**
     * Schedules the success runnable 200 ms later. While the agents introduction is due it opens
     * first, and this screen closes on its return.
     */
    final void scheduleSuccess() {
        // If startIfDue returns true, another screen has been started. This screen then finishes
        // from onActivityResult instead of through the delayed runnable.
        if (OnboardingAgents.getInstance().startIfDue(this)) {
            return;
        }
        UiThreads.runOnUiThreadDelayed(SuccessRunnable.create(this), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the agents introduction finishes the screen.
        if (requestCode == OnboardingAgents.REQUEST_CODE) {
            addNegativeButton();
        }
    }

    final void addNegativeButton() {
        // getNeutralStatus falls back to getDismissStatus, so the caller gets AGENT_CREATED. The
        // base class's addNegativeButton is private, so this is a separate method, not an
        // override.
        finishWithStatus(getNeutralStatus());
    }

    @Override
    public void onBackPressed() {
        // The back button is disabled
    }

}
