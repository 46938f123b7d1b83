/*
 * Runs the agent editor screen. It binds the layout's buttons, voice wave and AgentDetailsView,
 * paints them in the app drawer colours, and passes clicks, touches and callbacks on to the
 * details view. The fragment gives itself to ActionPanelService through setAgentDetails when the
 * view is created and again on every resume. Pressing the voice button starts a session and sets
 * awaitingInternet. When showListening later hides the wave, that flag schedules a done action,
 * which submits the command only if it is not empty. speechActive is true while the service panel
 * is open, and it decides whether results and dialogs show or hide the keyboard.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.AppDrawerFragmentCallbacks;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionItemIconTitleView;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.agentslist.AgentListDialogActivity;
import com.cyrifen.launcher.appdrawer.agenttemplates.AgentTemplatesDialogActivity;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.AgentCallbacks;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.onboarding.OnboardingTour;
import com.cyrifen.launcher.services.onboarding.agents.AgentExtras;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.AgentsOnboardingDonePreference;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.services.voice.VoiceRecognitionService;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.UiThreads;

public class AgentDetailsFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AgentCallbacks, PanelVisibilityListener {

    private AgentDetailsView detailsView;
    private View agentDetailsLayout;
    private View servicePanel;
    private View actionPanel;
    private View panelRoot;
    private LinearLayout voiceWaveContainer;
    private LinearLayout actionBar;
    private RecognitionProgressView voiceWave;
    private ActionItemIconTitleView showKeyboardButton;
    private ActionItemIconTitleView agentsListButton;
    private ActionItemIconTitleView showTemplatesButton;
    private ActionItemIconTitleView doneButton;
    private ActionItemIconTitleView doneKeyboardButton;
    private ActionItemIconTitleView openAgentsListButton;
    private ActionItemIconTitleView openTemplateButton;
    private ActionItemIconTitleView apiKeyboardButton;
    private ImageView voiceImage;
    private TextView tapAndTalkText;
    private View divider;
    private View detailsDivider;

    /**
     * True between showServicePanel and whichever comes first of hideServicePanel, onNoResult or
     * onFailure. showResults and suspendVoiceState only touch the keyboard while it is set.
     */
    private boolean speechActive;
    /**
     * Set on ACTION_DOWN when internet is available and consumed by the next showListening, so
     * each press submits at most once.
     */
    private boolean awaitingInternet;

    public AgentDetailsFragment() {
        speechActive = false;
        awaitingInternet = false;
    }

    public static AgentDetailsFragment newInstance() {
        return new AgentDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agents_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run first, because loadAgent and hideServicePanel dereference detailsView
        // and servicePanel.
        bindViews(view);
        loadAgent(null);
        // Starts in a known state: service panel gone, keyboard hidden, ActionPanelService
        // collapsed and speechActive false.
        hideServicePanel();
        ActionPanelService.getInstance().setAgentDetails(this);
        ActionPanelService.getInstance().resetPanel();
    }

    void addAgent(Agent agent, int id, int x, int y, boolean forEdit) {
        showDraft(new AppDrawerFragmentCallbacks.CarouselItem(agent, id, x, y, forEdit));
    }

    @Override
    public void onResume() {
        // Registers again on every resume, not only in onViewCreated, so ActionPanelService holds
        // this instance after returning from the list and template dialog activities.
        ActionPanelService.getInstance().setAgentDetails(this);
        super.onResume();
    }

    public void showDraft(final AppDrawerFragmentCallbacks.CarouselItem item) {
        // The guard allows calls before bindViews has run or when its lookup found no view. The
        // draft is bound with a RevealPoint at (0, 0) and a false third argument.
        if (detailsView != null) {
            AgentDetailsAnimator.RevealPoint point = new AgentDetailsAnimator.RevealPoint(0, 0);
            detailsView.bind(item.itemModel, point, false);
        }
    }

    private void showOnboardingOnce() {
        // The preference is set before the delayed tip runs, so a second call within the 500 ms
        // sees it as done and schedules nothing. The tip is shown only when the current page index
        // is 1.
        final AgentsOnboardingDonePreference preference = PreferenceStore.getInstance().agentsOnboardingDone;
        final boolean isOnAgentsPage = ActionPanelService.getInstance().getCurrentPage() == 1;
        if (!preference.getValue() && isOnAgentsPage) {
            // The decor view is captured now, and the tip is anchored to it and to voiceImage 500
            // ms later.
            final View rootView = getActivity().getWindow().getDecorView();
            UiThreads.runOnUiThreadDelayed(() -> showOnboardingTip(rootView), 500);
            preference.setValue(true);
        }
    }

    void showOnboardingTip(View rootView) {
        OnboardingTour.getInstance().showAgentsStep(rootView, voiceImage);
    }

    private void loadAgent(Agent agent) {
        // A null agent with id -1 and forEdit false binds an empty draft. It then connects the
        // carousel and the input type listener, and invalidates so the view redraws.
        addAgent(agent, -1, 0, 0, false);
        detailsView.setApiCarouselView(ActionPanelService.getInstance().getCarousel());
        detailsView.setInputTypeListener(this);
        detailsView.invalidate();
    }

    /**
     * Set up view elements
     */
    private void bindViews(View rootView) {
        detailsView = (AgentDetailsView) rootView.findViewById(R.id.Layout_agentDetails);
        agentDetailsLayout = rootView.findViewById(R.id.cl_agent_details);
        panelRoot = rootView.findViewById(R.id.action_panel);
        servicePanel = rootView.findViewById(R.id.LinearLayout_servicePanel);
        actionPanel = rootView.findViewById(R.id.LinearLayout_actionPanel);
        voiceWaveContainer = (LinearLayout) rootView.findViewById(R.id.LinearLayout_agentsVoiceWaveContainer);
        actionBar = (LinearLayout) rootView.findViewById(R.id.LinearLayout_actionBar);
        voiceWave = (RecognitionProgressView) rootView.findViewById(R.id.RecognitionProgressView_voiceWave);
        // Bar heights are in dp, as the method name states.
        voiceWave.setBarMaxHeightsInDp(new int[]{120, 148, 88, 138, 96});
        showKeyboardButton = (ActionItemIconTitleView) rootView.findViewById(R.id.ActionItemIconTitleView_showKeyboard);
        agentsListButton = (ActionItemIconTitleView) rootView.findViewById(R.id.ActionItemIconTitleView_agetnsList);
        showTemplatesButton = (ActionItemIconTitleView) rootView.findViewById(R.id.ActionItemIconTitleView_showTemplates);
        doneButton = (ActionItemIconTitleView) rootView.findViewById(R.id.ActionItemIconTitleView_done);
        apiKeyboardButton = (ActionItemIconTitleView) rootView.findViewById(R.id.ApiKeyboardImageView_showApisKeyboard);
        openAgentsListButton = (ActionItemIconTitleView) rootView.findViewById(R.id.TintedImageView_openAgetnList);
        openTemplateButton = (ActionItemIconTitleView) rootView.findViewById(R.id.TintedImageView_openTemplate);
        voiceImage = (ImageView) rootView.findViewById(R.id.ImageView_onVoice);
        tapAndTalkText = (TextView) rootView.findViewById(R.id.TextView_tapAndTalk);
        doneKeyboardButton = (ActionItemIconTitleView) rootView.findViewById(R.id.ActionItemIconTitleView_doneKeyboardButton);
        divider = rootView.findViewById(R.id.View_divider);
        detailsDivider = rootView.findViewById(R.id.View_divider_details);
        showKeyboardButton.setOnClickListener(this);
        agentsListButton.setOnClickListener(this);
        showTemplatesButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        doneKeyboardButton.setOnClickListener(this);
        apiKeyboardButton.setOnClickListener(this);
        openAgentsListButton.setOnClickListener(this);
        openTemplateButton.setOnClickListener(this);
        voiceImage.setOnTouchListener(this);
        // On a new instance awaitingInternet is false here, so this only fades out and hides the
        // wave container.
        showListening();
        // The wave is restarted, then colours are applied and badges set from the current count
        // before the user interacts.
        restartVoiceWave();
        showSpeaking();
        openAgentsListButton.setUseBadges(true);
        agentsListButton.setUseBadges(true);
        setMode(ActionPanelService.getInstance().getBadgeCount());
    }

    /**
     * Hide the action panel
     */
    @Override
    public void hideActionPanel() {
        actionPanel.setVisibility(View.GONE);
    }

    /**
     * Show the action panel
     */
    @Override
    public void showActionPanel() {
        actionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the service panel
     */
    @Override
    public void hideServicePanel() {
        // The keyboard is hidden and the shared panel collapsed together with the view. Clearing
        // speechActive stops showResults from reopening the keyboard.
        servicePanel.setVisibility(View.GONE);
        detailsView.hideKeyboard();
        ActionPanelService.getInstance().collapsePanel();
        speechActive = false;
    }

    /**
     * Show the service panel
     */
    @Override
    public void showServicePanel() {
        // Mirrors hideServicePanel: keyboard shown, panel expanded, and speechActive set so later
        // results keep the keyboard up.
        servicePanel.setVisibility(View.VISIBLE);
        detailsView.showKeyboard();
        ActionPanelService.getInstance().expandPanel();
        speechActive = true;
    }

    @Override
    public void showIdle() {
        // clearAnimation cancels any running fade, so a quick hide followed by a show does not
        // leave the container mid-animation.
        voiceWaveContainer.clearAnimation();
        voiceWaveContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_fade_in));
        voiceWaveContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the voice wave; submits the command if a voice session was started
     */
    @Override
    public void showListening() {
        voiceWaveContainer.clearAnimation();
        voiceWaveContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_fade_out));
        voiceWaveContainer.setVisibility(View.GONE);
        if (awaitingInternet) {
            awaitingInternet = false;
            // The 200 ms delay lets the fade-out start before the command is submitted.
            // onDoneTriggered goes through handleDoneClick, so an empty command is not sent.
            UiThreads.runOnUiThreadDelayed(this::onDoneTriggered, 200);
        }
    }

    void onDoneTriggered() {
        // Uses doneButton as the tooltip anchor, whichever button the user pressed.
        handleDoneClick(doneButton);
    }

    @Override
    public void startListening(SpeechRecognizer recognizer, com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter callback) {
        // Attaches the recognizer and its listener to the wave view so the bars follow the
        // recognition session.
        voiceWave.setSpeechRecognizer(recognizer);
        voiceWave.setRecognitionListener(callback);
    }

    @Override
    public void setCallback(Runnable callback) {
        // The runnable runs about 50 ms later on the wave view's message queue, not synchronously.
        voiceWave.postDelayed(callback, 50);
    }

    /**
     * Applies the app drawer theme colors
     */
    @Override
    public void showSpeaking() {
        ColorItemGroup theme = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
        // Slot 7 also colours the voice button background and both done buttons.
        int accentColor = theme.getColorAt(7);

        // One background slot is shared by the details layout, wave container, panel root and
        // action bar, so they appear as one surface.
        agentDetailsLayout.setBackgroundColor(theme.getColorAt(0));
        voiceWaveContainer.setBackgroundColor(theme.getColorAt(0));
        panelRoot.setBackgroundColor(theme.getColorAt(0));
        actionBar.setBackgroundColor(theme.getColorAt(0));

        voiceWave.setSingleColor(accentColor);
        ((GradientDrawable) voiceImage.getBackground()).setColor(theme.getColorAt(7));
        tapAndTalkText.setTextColor(theme.getColorAt(6));

        showKeyboardButton.setColorFilter(theme.getColorAt(12));
        agentsListButton.setColorFilter(theme.getColorAt(12));
        showTemplatesButton.setColorFilter(theme.getColorAt(12));
        doneButton.setColorFilter(theme.getColorAt(7));
        divider.setBackgroundColor(theme.getColorAt(10));
        detailsDivider.setBackgroundColor(theme.getColorAt(10));
        apiKeyboardButton.setColorFilter(theme.getColorAt(12));
        openAgentsListButton.setColorFilter(theme.getColorAt(12));
        openTemplateButton.setColorFilter(theme.getColorAt(12));
        doneKeyboardButton.setColorFilter(theme.getColorAt(7));

        // The theme group is passed on so the details view colours its own children from the same
        // slots.
        detailsView.applyColors(theme);
    }

    @Override
    public void setMode(int problems) {
        // The same count goes on both agent-list buttons, which had badges turned on in bindViews.
        agentsListButton.setBadges(problems);
        openAgentsListButton.setBadges(problems);
    }

    @Override
    public void showResults() {
        if (speechActive) {
            // With the service panel closed, results leave the keyboard hidden.
            detailsView.showKeyboard();
        }
    }

    public void suspendVoiceState() {
        if (speechActive) {
            detailsView.hideKeyboard();
        }
    }

    @Override
    public void openAgentList() {
        suspendVoiceState();
        // Both agent-list buttons route here.
        startActivity(AgentListDialogActivity.createIntent(LauncherAppState.getInstance().getContext()));
        // The transition override must follow startActivity immediately to apply to that launch.
        // The list is opened with the application context from LauncherAppState.
        getActivity().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    public void openTemplates() {
        // The keyboard is hidden first so it does not stay over the dialog activity. Reopening it
        // is left to showResults.
        suspendVoiceState();
        startActivity(AgentTemplatesDialogActivity.createIntent(LauncherAppState.getInstance().getContext()));
        getActivity().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    @Override
    public void hideRecognizer() {
        if (detailsView != null) {
            // Clears the view and binds a fresh empty draft, then offers the one-time onboarding
            // tip.
            detailsView.reset();
            loadAgent(null);
            showOnboardingOnce();
        }
    }

    @Override
    public void onNoResult() {
        // With no recognition result, text already in the command is still sent. speechActive is
        // cleared, but the keyboard is not hidden here.
        if (detailsView != null && !detailsView.isCommandEmpty()) {
            detailsView.onSend();
        }
        speechActive = false;
    }

    @Override
    public void onFailure() {
        // Unlike onNoResult, a non-empty command is cancelled rather than sent, and the keyboard
        // is hidden before the view refreshes.
        speechActive = false;

        if (detailsView != null) {
            if (!detailsView.isCommandEmpty()) {
                detailsView.cancel();
            }
            detailsView.hideKeyboard();
            detailsView.refresh();
        }
    }

    @Override
    public void setListener(AppDrawerFragmentCallbacks.CarouselItem item) {
        // Resets before binding so nothing from the previous draft remains in the view.
        detailsView.reset();
        showDraft(item);
    }

    @Override
    public ActionPopupWindow.OnItemSelectedListener getActionPanel() {
        // This and the next two getters return the details view's own callbacks, so they need
        // bindViews to have run.
        return detailsView.getActionsPanelCallback();
    }

    @Override
    public AgentContext getPanel() {
        return detailsView.getLeaveContextCallback();
    }

    @Override
    public TokenListener getAgent() {
        return detailsView.getNewTokenCallback();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ApiKeyboardImageView_showApisKeyboard:
                // The service panel and keyboard close first. The action panel appears 200 ms
                // later so the two panels do not change at the same moment.
                hideServicePanel();
                UiThreads.runOnUiThreadDelayed(this::showActionPanel, 200);
                break;
            case R.id.ActionItemIconTitleView_done:
            case R.id.ActionItemIconTitleView_doneKeyboardButton:
                // Unlike handleDoneClick, this path submits without checking for an empty command.
                // The tooltip is anchored to whichever done button was pressed.
                showTooltipAt(view);
                detailsView.submitCommand();
                break;
            case R.id.ActionItemIconTitleView_showTemplates:
            case R.id.TintedImageView_openTemplate:
                openTemplates();
                break;
            case R.id.ActionItemIconTitleView_agetnsList:
            case R.id.TintedImageView_openAgetnList:
                openAgentList();
                break;
            case R.id.ActionItemIconTitleView_showKeyboard:
                hideActionPanel();
                // The action panel is hidden before the service panel opens, so only one is
                // visible.
                showServicePanel();
                break;
        }
    }

    private void handleDoneClick(View anchor) {
        if (!detailsView.isCommandEmpty()) {
            showTooltipAt(anchor);
            detailsView.submitCommand();
        }
    }

    private void showTooltipAt(View anchor) {
        int rootY = 0, rootX = 0;
        // Walks up at most three ancestors and adds each one's top and left. The result is the
        // anchor's offset relative to the view above the third parent, not true screen
        // coordinates.
        ViewGroup parent = (ViewGroup) anchor.getParent();
        if (parent != null) {
            rootY += parent.getTop();
            rootX += parent.getLeft();
            parent = (ViewGroup) parent.getParent();
            if (parent != null) {
                rootY += parent.getTop();
                rootX += parent.getLeft();
                parent = (ViewGroup) parent.getParent();
                if (parent != null) {
                    rootY += parent.getTop();
                    rootX += parent.getLeft();
                }
            }
        }
        int width = anchor.getWidth();
        // Example: parent lefts 5, 20 and 0 give rootX 25. An anchor with left 10 and width 40
        // then gives x = 25 + 20 + 10 = 55, its horizontal centre.
        int x = rootX + width / 2 + anchor.getLeft();
        int y = rootY + anchor.getHeight() / 2 + anchor.getTop();

        AgentExtras.AgentDetails tipAnchor = new AgentExtras.AgentDetails(width, x, y);
        // The anchor width and centre are passed to VerificationController as the onboarding
        // state.
        VerificationController.getInstance().setOnboardingState(tipAnchor);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without internet, no session starts and awaitingInternet stays unchanged, so no
            // submit follows.
            if (Utilities.isInternetEnabled(getActivity().getApplicationContext())) {
                VoiceRecognitionService.getInstance().setCallbacks(this);
                restartVoiceWave();
                // Set after the callbacks are registered, so the following showListening triggers
                // the delayed done action.
                awaitingInternet = true;
            } else {
                NotificationHelper.getInstance().show(R.string.internet_failed);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Stopping is delayed 500 ms after release so recognition is not cut off the instant
            // the finger lifts.
            UiThreads.runOnUiThreadDelayed(AgentDetailsFragment::stopRecognizerService, 500);
        }
        // Returns true for every action so the view keeps getting the stream, including the
        // ACTION_UP that stops the recognizer.
        return true;
    }

    /**
     * Static, so the delayed method reference does not hold on to the fragment.
     */
    static void stopRecognizerService() {
        VoiceRecognitionService.getInstance().stop();
    }

    private void restartVoiceWave() {
        // Calling stop before play restarts the wave animation from the start.
        voiceWave.stop();
        voiceWave.play();
    }
}
