/*
 * Hosts the agent command field and keeps the keyboard, the draft and the side panels in step with
 * it. Inflation wires the field to an AgentDetailsPresenter through a TokenSpanManager and a
 * TokenEditor. bind then loads one slot's draft and shows the view, and reset undoes that so the
 * next bind runs. Gaining focus swaps the action panel for the service panel through
 * PanelVisibilityListener, and clearFocus swaps them back. The flags and the reveal point survive
 * configuration changes through SavedState.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionItemIconTitleView;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPanelController;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselView;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.KeyboardUtils;

public class AgentDetailsView extends RelativeLayout implements View.OnFocusChangeListener {
    private AgentDetailsPresenter presenter;
    private AgentDetailsAnimator.RevealPoint panelCallback;
    private SelectionAwareMaterialEditText commandField;
    private ApiCarouselView carousel;
    private PanelVisibilityListener inputTypeListener;
    private ActionPanelController carouselPresenter;

    /**
     * bound gates bind, focusSuppressed blocks requestFocus during clearFocus, and all six flags
     * are carried through SavedState.
     */
    private boolean bound;
    private boolean focusSuppressed;
    private boolean anyDialogShown = false;
    private boolean pendingSave;
    private boolean submitted;
    private boolean needsRefresh;

    public AgentDetailsView(Context context) {
        this(context, null);
    }

    public AgentDetailsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentDetailsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor. Order matters: the presenter's helpers need commandField,
        // and the share button reads presenter.
        if (!isInEditMode()) {
            initViews();
            initPresenter();
            bindShareButton(presenter.getActionCallback());
            applyThemeColors();
        }
    }

    public void applyThemeColors() {
        final ColorItemGroup colorSettings = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
        // The hint uses color 14 and the text uses color 11 of the App Drawer group.
        commandField.setHintTextColor(colorSettings.getColorAt(14));
        commandField.setTextColor(colorSettings.getColorAt(11));
    }

    private void initPresenter() {
        presenter = new AgentDetailsPresenter(this);
        // The span manager and the editor both work on commandField and report back through
        // presenter callbacks; the editor becomes the presenter's actions panel.
        final TokenSpanManager spanManager = new TokenSpanManager(getContext(), commandField, presenter.getLookupCallback());
        final TokenEditor editor = new TokenEditor(commandField, spanManager, presenter.getSearchCallback());
        presenter.setActionsPanel(editor);
    }

    public void setApiCarouselView(ApiCarouselView carouselView) {
        // Only the first carousel is accepted and later calls are ignored. presenter must already
        // exist, so this needs inflation to have finished.
        if (carousel == null) {
            carousel = carouselView;
            final ColorItemGroup colorSettings = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
            carousel.setBackgroundColor(colorSettings.getColorAt(1));
            // The controller is built from the presenter's action items and refreshed at once.
            this.carouselPresenter = new ActionPanelController(carousel, presenter.buildActionItems());
            carouselPresenter.refresh();
        }
    }

    public void setInputTypeListener(PanelVisibilityListener inputTypeListener) {
        // Must be set before focus changes or clearFocus, which call it without a null check.
        this.inputTypeListener = inputTypeListener;
    }

    public void refresh() {
        presenter.releaseServices();
    }

    private void initViews() {
        commandField = (SelectionAwareMaterialEditText) findViewById(R.id.SelectionAwareMaterialEditText_command);
        commandField.setSingleLine(false);
        // Lets clickable spans in the command text react to taps.
        commandField.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        commandField.setOnFocusChangeListener(this);
        commandField.clearFocus();
    }

    public void applyColors(final ColorItemGroup colorSettings) {
        // Uses hint color 6 from the group the caller passes, unlike the 14 that applyThemeColors
        // picks.
        commandField.setHintTextColor(colorSettings.getColorAt(6));
        commandField.setTextColor(colorSettings.getColorAt(11));
    }

    void onShareClicked(View v) {
        presenter.reloadDraft();
    }

    private void bindShareButton(ActionItemIconTitleView.ActionCallback callback) {
        // The listener comes from AgentDetailsClickListener, built around this view.
        findViewById(R.id.TintedImageView_instagramShare).setOnClickListener(AgentDetailsClickListener.create(this));
    }

    public void submitCommand() {
        // Sends the whole current text as the search query.
        presenter.onSearchQuery(commandField.getText().toString());
    }

    public void bind(final AgentDetailsPresenter.AgentSlot slot, final AgentDetailsAnimator.RevealPoint panelCallback, boolean animate) {
        // Binds only once until reset() is called
        if (!bound) {
            // needsRefresh is set and panelCallback is kept so that both reach SavedState.
            needsRefresh = true;
            bound = true;
            this.panelCallback = panelCallback;

            // The draft is set before the text so the field shows the slot's command; an empty
            // command leaves the field's existing text in place.
            presenter.setDraft(slot, animate);
            if (!slot.agent.getCommand().isEmpty()) {
                commandField.setText(slot.agent.getCommand());
            }
            // The cursor goes to the end of whatever text the field now holds.
            commandField.setSelection(commandField.getText().length());
            AgentDetailsAnimator.show(this, panelCallback, animate);
        }
    }

    public void appendImmediate() {
        // Trims first so exactly one space separates the text from the appended string; for
        // example "play music  " becomes "play music " followed by the string.
        String text = commandField.getText().toString().trim() + " " + getContext().getResources().getString(R.string.command_immediate);
        commandField.setText(text);
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(commandField);
    }

    public void hideKeyboard() {
        // Focus is dropped from the field before the keyboard is hidden.
        commandField.clearFocus();
        KeyboardUtils.hideKeyboard(this);
    }

    public ActionPopupWindow.OnItemSelectedListener getActionsPanelCallback() {
        return presenter.getActionsCallback();
    }

    public TokenListener getNewTokenCallback() {
        return presenter.getTokenListener();
    }

    public AgentContext getLeaveContextCallback() {
        return presenter.getLeaveCallback();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Forwards focus to commandField, and returns false without asking it while focus is
        // suppressed or the view is not focusable.
        return !focusSuppressed && isFocusable() && commandField.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        // Ignore focus requests while focus is being cleared
        focusSuppressed = true;
        // The panels are swapped back before focus is cleared, the reverse of onFocusChange; the
        // flag is lowered only after both views have cleared.
        inputTypeListener.hideServicePanel();
        inputTypeListener.showActionPanel();
        super.clearFocus();
        commandField.clearFocus();
        focusSuppressed = false;
    }

    public void reset() {
        // Clearing bound lets the next bind run, and the clearFocus at the end also restores the
        // action panel.
        bound = false;
        presenter.resetDraft();
        clearFlags();
        commandField.setText(null);
        clearFocus();
    }

    public void onDismiss() {
    }

    public void clearFlags() {
        // needsRefresh goes back to true, as in bind, while pendingSave and submitted drop to
        // false.
        needsRefresh = true;
        pendingSave = false;
        submitted = false;
    }

    public void onSend() {
        // The draft is marked edited before it is saved with the current text.
        presenter.markEdited();
        presenter.saveOnSubmit(commandField.getText().toString());
    }

    public boolean isCommandEmpty() {
        // Returns false when the field is not yet inflated; whitespace-only text counts as empty.
        return commandField != null && commandField.getText().toString().trim().isEmpty();
    }

    public void setAnyDialogShown(boolean anyDialogShown) {
        this.anyDialogShown = anyDialogShown;
    }

    public void showEmptyError() {
        commandField.setError(getContext().getString(R.string.new_agent_command_error));
    }

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled here; losing it is handled in clearFocus.
        if (hasFocus) {
            inputTypeListener.hideActionPanel();
            inputTypeListener.showServicePanel();
        }
    }

    public void cancel() {
        // Cancelling still auto-saves the draft.
        presenter.autoSave();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.bound = bound;
        ss.focusSuppressed = focusSuppressed;
        ss.anyDialogShown = anyDialogShown;
        ss.pendingSave = pendingSave;
        ss.submitted = submitted;
        ss.needsRefresh = needsRefresh;
        ss.panelCallback = panelCallback;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above; any other Parcelable
        // throws ClassCastException.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        bound = ss.bound;
        focusSuppressed = ss.focusSuppressed;
        anyDialogShown = ss.anyDialogShown;
        pendingSave = ss.pendingSave;
        submitted = ss.submitted;
        needsRefresh = ss.needsRefresh;
        panelCallback = ss.panelCallback;
    }

    interface PositionListener {
        /**
         * Receives the start and end cursor positions of a selection.
         */
        void onPositionChanged(int startCursorPosition, int endCursorPosition);
    }

    /**
     * Each flag is stored as one byte, 1 or 0, and the fields are read back in exactly the order
     * writeToParcel wrote them, so both lists must change together.
     */
    private static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        public boolean bound;
        public boolean focusSuppressed;
        public boolean anyDialogShown = false;
        public boolean pendingSave;
        public boolean submitted;
        public boolean needsRefresh;
        public AgentDetailsAnimator.RevealPoint panelCallback;

        private SavedState(Parcel in) {
            super(in);
            bound = in.readByte() == 1;
            focusSuppressed = in.readByte() == 1;
            anyDialogShown = in.readByte() == 1;
            pendingSave = in.readByte() == 1;
            submitted = in.readByte() == 1;
            needsRefresh = in.readByte() == 1;
            // RevealPoint's class loader is needed to recreate the Parcelable.
            panelCallback = in.readParcelable(AgentDetailsAnimator.RevealPoint.class.getClassLoader());
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte(bound ? (byte) 1 : (byte) 0);
            out.writeByte(focusSuppressed ? (byte) 1 : (byte) 0);
            out.writeByte(anyDialogShown ? (byte) 1 : (byte) 0);
            out.writeByte(pendingSave ? (byte) 1 : (byte) 0);
            out.writeByte(submitted ? (byte) 1 : (byte) 0);
            out.writeByte(needsRefresh ? (byte) 1 : (byte) 0);
            out.writeParcelable(panelCallback, flags);
        }
    }

}
