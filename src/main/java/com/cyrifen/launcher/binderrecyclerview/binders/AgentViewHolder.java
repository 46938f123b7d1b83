/*
 * Renders one agent row. bind takes the agent's state, treating it as draft when forced, looks up
 * missing permissions for the agent's first action, and from these sets the status text, status
 * icon, snooze toggle, repeat button, expansion and colors. Button clicks come back through small
 * listener classes to the on...Clicked methods, which report the adapter position to the
 * AgentActions callback given by the binder. Expansion follows the item's snoozed flag: bind opens
 * or closes the actions panel to match it, while a row click only asks the callback.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.TintedImageView;
import com.cyrifen.launcher.appdrawer.TwoIconImageView;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.TaskUtils;
import com.cyrifen.launcher.task.VerificationWarning;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AgentViewHolder
        extends BinderViewHolder<AgentBinder.AgentItem>
        implements View.OnClickListener,
                   View.OnLongClickListener {

    /**
     * Reused on every edit click to receive the on-screen x and y of the clicked view.
     */
    private final int[] location = new int[2];
    private final AgentActions listener;
    private TextView description;
    private TextView statusText;
    private StatusView statusIcon;
    private TintedImageView repeat;
    private TintedImageView edit;
    private TintedImageView delete;
    private View divider;
    private View actions;
    private TwoIconImageView collapseExpand;
    /**
     * Whether the actions panel is shown; changed only through expand and collapse.
     */
    private boolean expanded;
    private TwoIconImageView snooze;
    /**
     * Shared buffer for describeVerifications, cleared at the start of each call.
     */
    private StringBuilder summaryBuilder = new StringBuilder();

    AgentViewHolder(View contentView, AgentActions listener) {
        super(contentView);
        this.listener = listener;

        // findViews must run first because bindActions sets a listener on the snooze view it
        // finds.
        findViews(contentView);
        bindActions(contentView);
    }

    private void findViews(View contentView) {
        description = (TextView) contentView.findViewById(R.id.TextView_description);
        statusText = (TextView) contentView.findViewById(R.id.TextView_status);
        actions = contentView.findViewById(R.id.LinearLayout_actions);
        collapseExpand = (TwoIconImageView) contentView.findViewById(R.id.TwoIconImageView_collapseExpand);
        snooze = (TwoIconImageView) contentView.findViewById(R.id.Image_snooze);
        statusIcon = (StatusView) contentView.findViewById(R.id.StatusView_statusIcon);
    }

    private void bindActions(View contentView) {
        snooze.setOnClickListener(SnoozeClickListener.create(this));

        repeat = (TintedImageView) contentView.findViewById(R.id.ImageView_repeat);
        repeat.setOnClickListener(RepeatClickListener.create(this));

        delete = (TintedImageView) contentView.findViewById(R.id.ImageView_delete);
        delete.setOnClickListener(DeleteClickListener.create(this));

        divider = contentView.findViewById(R.id.View_divider);

        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);

        bindEditButton(contentView);
    }

    final void onSnoozeClicked(View view) {
        toggleSnooze();
    }

    final void onRepeatClicked(View view) {
        // Passes whatever getAdapterPosition returns straight to the callback.
        listener.onRepeatRequested(getAdapterPosition());
    }

    final void onDeleteClicked(View view) {
        listener.onItemDismissed(getAdapterPosition());
    }

    private void bindEditButton(View contentView) {
        edit = (TintedImageView) contentView.findViewById(R.id.ImageView_edit);
        edit.setOnClickListener(EditClickListener.create(this));
    }

    final void onEditClicked(View view) {
        // The center is the screen position plus half the size; a 48x48 view at (100, 300) reports
        // (124, 324).
        view.getLocationOnScreen(location);
        // with an odd size the center is off by half a pixel, which is fine
        int centerX = location[0] + view.getWidth() / 2;
        int centerY = location[1] + view.getHeight() / 2;
        listener.onEditRequested(getAdapterPosition(), centerX, centerY);
    }

    private void toggleSnooze() {
        // The snooze view's first icon means not snoozed and its second means snoozed, matching
        // setSnoozeState. The icon flips at once, and the new value goes to the callback; the
        // bound item is not changed here.
        boolean wasSnoozed = !snooze.isShowingFirst();
        setSnoozeState(!wasSnoozed);
        listener.onSnoozeChanged(getAdapterPosition(), !wasSnoozed);
    }

    private void setSnoozeState(boolean snoozed) {
        if (snoozed) {
            snooze.showSecond();
        } else {
            snooze.showFirst();
        }
    }

    @Override
    public void bind(BinderAdapter adapter, AgentBinder.AgentItem item) {
        Agent agent = item.getAgent();

        // A forced draft overrides the real state for every step below, including the icon, label
        // and controls.
        Agent.AgentState agentState = agent.isForceDraft() ?
                                      Agent.AgentState.DRAFT :
                                      agent.getState();

        bindDescription(agent);

        // Empty when the agent has no actions; otherwise it holds the warnings for the first
        // action's permissions.
        Set<VerificationWarning> missingPermissions = loadVerifications(agent);

        String statusString = describeStatus(agent, agentState, missingPermissions);
        statusText.setText(statusString);

        // A collapsed row always shows one status line. An expanded row shows every line for a
        // warning, but at most 3 for any other status.
        if (isWarning(agentState, missingPermissions)) {
            statusText.setMaxLines(item.isSnoozed() ? Integer.MAX_VALUE : 1);
        } else {
            statusText.setMaxLines(item.isSnoozed() ? 3 : 1);
        }

        bindStatusIcon(agentState, missingPermissions);

        bindStateControls(agentState);

        bindRepeat(agentState);

        checkLastPosition(adapter);

        // A recycled holder may still be expanded from another row, so it is toggled only when its
        // state differs from the item's snoozed flag.
        if (expanded != item.isSnoozed()) {
            toggleExpanded();
        }

        // Colors are read from ColorSettingsManager on each bind, so color changes show when rows
        // are bound again.
        applyColors();
    }

    private void applyColors() {
        ColorItemGroup appDrawerColors = ColorSettingsManager.getGroup(ColorSettingsManager
                                                                               .ColorScreen
                                                                               .AppDrawer);
        statusText.setTextColor(appDrawerColors.getColorAt(5));
        description.setTextColor(appDrawerColors.getColorAt(6));
        collapseExpand.setColorFilter(appDrawerColors.getColorAt(8));
    }

    private void bindDescription(Agent agent) {
        description.setText(agent.getCommand());
    }

    private void bindStateControls(Agent.AgentState agentState) {
        // Snooze is off for DRAFT, SIM_ERROR, PERMISSIONS and INACTIVE and on for every other
        // state, e.g. ACTIVE and PAUSED.
        boolean isSnoozeEnabled = agentState != Agent.AgentState.DRAFT &&
                                  agentState != Agent.AgentState.SIM_ERROR &&
                                  agentState != Agent.AgentState.PERMISSIONS &&
                                  agentState != Agent.AgentState.INACTIVE;

        boolean paused = agentState == Agent.AgentState.PAUSED;

        snooze.setEnabled(isSnoozeEnabled);
        setSnoozeState(paused);

        // An enabled but paused snooze keeps the tint it already had; only the other two cases set
        // one.
        if (isSnoozeEnabled && !paused) {
            snooze.setTintColor(R.color.service_bar_icon_color);
        } else if (!isSnoozeEnabled) {
            snooze.setTintColor(R.color.inactive);
        }
    }

    private void bindRepeat(Agent.AgentState agentState) {
        // Repeat is available only for INACTIVE agents, which are shown as completed.
        repeat.setEnabled(agentState == Agent.AgentState.INACTIVE);

        repeat.setTintColor(repeat.isEnabled() ?
                            R.color.service_bar_icon_color :
                            R.color.inactive);
    }

    private void checkLastPosition(BinderAdapter adapter) {
        if (adapter.getItemCount() - 1 != getAdapterPosition()) {
        }
    }

    /**
     * Only an ACTIVE agent with at least one missing permission counts as a warning.
     */
    private boolean isWarning(Agent.AgentState agentState, Set<VerificationWarning> verifications) {
        return !verifications.isEmpty() && agentState == Agent.AgentState.ACTIVE;
    }

    private void bindStatusIcon(Agent.AgentState agentState, Set<VerificationWarning> verifications) {
        // The warning icon overrides the icon for the ACTIVE state.
        if (isWarning(agentState, verifications)) {
            statusIcon.setState(StatusView.State.WARNING);
            return;
        }

        // SIM_ERROR and PERMISSIONS show the warning icon.
        switch (agentState) {
            case ACTIVE:
                statusIcon.setState(StatusView.State.STANDING_BY);
                break;
            case INACTIVE:
                statusIcon.setState(StatusView.State.DONE);
                break;
            case DRAFT:
                statusIcon.setState(StatusView.State.DRAFT);
                break;
            case PAUSED:
                statusIcon.setState(StatusView.State.PAUSED);
                break;
            case SIM_ERROR:
            case PERMISSIONS:
                statusIcon.setState(StatusView.State.WARNING);
                break;
        }
    }

    /**
     * Only the first action is checked; warnings for any later actions are never looked up.
     */
    private Set<VerificationWarning> loadVerifications(Agent agent) {
        List<Task> actions = agent.getActions();

        if (actions.isEmpty()) {
            //no action, so no warnings
            return Collections.emptySet();
        }

        Task action = actions.get(0);

        // The action's required permissions go to VerificationController.findUnavailable, and its
        // result becomes this row's warning set.
        return VerificationController.findUnavailable(TaskUtils.getRequiredPermissions(action));
    }

    private String describeStatus(Agent agent,
                                  Agent.AgentState agentState,
                                  Set<VerificationWarning> verifications) {
        String shortStatus;
        // These three states show only their label. Any other state adds " | " and a detail when
        // the detail is not empty, e.g. the active label followed by the joined API names.
        if (agentState == Agent.AgentState.PAUSED || agentState == Agent.AgentState.DRAFT
            || agentState == Agent.AgentState.SIM_ERROR) {
            // Passing an empty set changes nothing here, because statusLabel reads the set only
            // for ACTIVE.
            shortStatus = statusLabel(agentState, Collections.emptySet());
        } else {
            String longStatus = describeDetail(agent, agentState, verifications);
            shortStatus = statusLabel(agentState, verifications) +
                          (longStatus.isEmpty() ? "" : " | " + longStatus);
        }
        return shortStatus;
    }

    private String statusLabel(Agent.AgentState agentState, Set<VerificationWarning> verifications) {
        int statusFormat;
        // ACTIVE picks the warning label when there are missing permissions; DRAFT and any state
        // not listed fall back to the draft label.
        switch (agentState) {
            case SIM_ERROR:
                statusFormat = R.string.agent_status_sim_error;
                break;
            case PAUSED:
                statusFormat = R.string.agent_status_paused;
                break;
            case ACTIVE:
                statusFormat = verifications.isEmpty() ?
                               R.string.agent_status_active :
                               R.string.agent_status_warning;
                break;
            case PERMISSIONS:
                statusFormat = R.string.agent_status_permissions;
                break;
            case INACTIVE:
                statusFormat = R.string.agent_status_completed;
                break;
            case DRAFT:
            default:
                statusFormat = R.string.agent_status_draft;
                break;
        }
        // The string resource is resolved through the description view's context.
        return description.getContext().getString(statusFormat);
    }

    private String describeDetail(Agent agent,
                                  Agent.AgentState agentState,
                                  Set<VerificationWarning> verifications) {
        List<Task> actions = agent.getActions();
        Task action = actions.isEmpty() ? null : actions.get(0);
        Context context = statusIcon.getContext();
        // With no action it shows a fixed text; with a warning, the comma-separated warning names;
        // otherwise the names of the API types the first action needs.
        return action == null ?
               context.getString(R.string.verification_created_description_no_api) :
               isWarning(agentState, verifications) ?
               describeVerifications(verifications, context) :
               describeVerification(action);
    }

    private String describeVerifications(Set<VerificationWarning> verifications, Context context) {
        summaryBuilder.setLength(0);
        for (VerificationWarning warning : verifications) {
            String shortDescription = context.getString(warning.shortDescriptionRes);
            summaryBuilder.append(shortDescription).append(", ");
        }
        // Removes the trailing ", ". The set is never empty here because this runs only when
        // isWarning holds, so two warnings give "A, B, " cut to "A, B".
        summaryBuilder.delete(summaryBuilder.length() - 2, summaryBuilder.length());
        return summaryBuilder.toString();
    }

    private String describeVerification(Task action) {
        Set<ApiType> types = TaskUtils.getRequiredTypes(action);
        // The types are turned into an array sized to the set for ApiType.joinNames.
        return ApiType.joinNames(types.toArray(new ApiType[types.size()]));
    }

    @Override
    public void onClick(View view) {
        // A negative position, such as RecyclerView's NO_POSITION while the row is being removed,
        // is reported as 0.
        int adapterPosition = getAdapterPosition() > 0 ? getAdapterPosition() : 0;
        // This only asks the callback. The panel itself changes when bind sees a different snoozed
        // flag on the item.
        if (expanded) {
            listener.onCollapseRequested(adapterPosition);
        } else {
            listener.onExpandRequested(adapterPosition);
        }
    }

    private void toggleExpanded() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void collapse() {
        actions.setVisibility(View.GONE);
        collapseExpand.showFirst();
        expanded = false;
    }

    private void expand() {
        actions.setVisibility(View.VISIBLE);
        collapseExpand.showSecond();
        expanded = true;
    }

    @Override
    public boolean onLongClick(View view) {
        // The callback's answer is returned to Android, so true consumes the long click.
        return listener.onItemLongClicked(getAdapterPosition());
    }

    /**
     * Every int passed to these callbacks is an adapter position taken from the holder when the
     * click happens.
     */
    public interface AgentActions {
        void onItemDismissed(int position);

        void onEditRequested(int pos, int centerX, int centerY);

        void onSnoozeChanged(int position, boolean snoozed);

        void onRepeatRequested(int position);

        boolean onItemLongClicked(int adapterPosition);

        void onExpandRequested(int adapterPosition);

        void onCollapseRequested(int adapterPosition);
    }

}
