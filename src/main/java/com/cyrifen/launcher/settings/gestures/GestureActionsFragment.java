/*
 * Settings screen for choosing what a single gesture does. newInstance stores only the gesture
 * type. onCreateView loads the action list and looks the model up in GestureRepository by that
 * type, and onViewCreated builds the list, the back button and the colors. Choosing OPEN_APP posts
 * an unbind event with the model on the settings bus. Any other choice is saved to the model and
 * to the repository, and the affected rows are refreshed. The fragment and the rows share the
 * actions list and the model, so both must be set before the adapter is created.
 */
package com.cyrifen.launcher.settings.gestures;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.GestureRepository;
import com.cyrifen.launcher.gestures.model.GestureActionType;
import com.cyrifen.launcher.gestures.model.GestureActionType.GestureAction;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.gestures.model.GestureType;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.DebugLog;

import java.util.List;

public class GestureActionsFragment extends BaseFragment implements SelectionListener<GestureAction> {

    public static final String TAG = GestureActionsFragment.class.getSimpleName();
    private GestureModel gestureModel;
    public RecyclerView recyclerView;
    private List<GestureAction> actions;
    private TextView header;
    private TextView goBackButton;
    private View divider;
    private LinearLayout rootLayout;
    private GestureActionsAdapter adapter;

    /**
     * The gesture type goes into the arguments under "TYPE", and onCreateView looks the model up
     * again, so it survives the system recreating the fragment.
     */
    public static GestureActionsFragment newInstance(GestureModel gestureModel) {
        GestureActionsFragment actionFragment = new GestureActionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("TYPE", gestureModel.getGestureType());
        actionFragment.setArguments(args);
        return actionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Loaded here because onCreateView runs before onViewCreated, where the adapter needs both
        // the list and the model.
        actions = loadActions();
        // The fragment must be created through newInstance: without arguments, getArguments
        // returns null and this line throws.
        gestureModel = GestureRepository.findGestureModel((GestureType) getArguments().getSerializable("TYPE"));
        View layout = inflater.inflate(R.layout.fragment_settings_gesture_actions, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView_gesture_actionsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is the adapter's SelectionListener, so every row click ends in select.
        adapter = new GestureActionsAdapter(actions, this, gestureModel);
        recyclerView.setAdapter(adapter);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        header = (TextView) view.findViewById(R.id.CondensedFontTextView_gestures_header);
        goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);
        // Same event as the back button on the containers screen: it posts a reset-containers
        // request on the settings bus.
        goBackButton.setOnClickListener(GestureBackClickListener.getInstance());
        applyTheme();
    }

    private void applyTheme() {
        ColorItemGroup group = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        header.setTextColor(group.getColorAt(1));
        goBackButton.setTextColor(group.getColorAt(7));
        rootLayout.setBackgroundColor(group.getColorAt(0));
        divider.setBackgroundColor(group.getColorAt(8));
    }

    private List<GestureAction> loadActions() {
        return GestureRepository.getActionTypes();
    }

    @Override
    public void select(GestureAction gestureAction) {
        // OPEN_APP is not saved here. The model goes out on the bus as an unbind request, and this
        // method refreshes no rows.
        if (gestureAction == GestureAction.OPEN_APP) {
            SettingsBus.postUnbindGesture(gestureModel);
        } else {
            saveAction(gestureAction);
        }
        // Logs the chosen action's name on every selection, OPEN_APP included.
        DebugLog.logDebug("GestureActionType", "model" + gestureAction.getName());
    }

    private void saveAction(GestureAction gestureAction) {
        // Null when nothing is saved, or when the saved action is not among the loaded actions.
        GestureAction oldAction = gestureModel.getGestureAction() != null ? findCurrentAction() : null;
        boolean isEqual = oldAction == gestureAction;
        // Choosing the action that is already saved does nothing: it saves nothing and refreshes
        // no row.
        if (!isEqual) {
            // The model is changed in place, so the rows, which hold the same object, show the new
            // action when they are rebound.
            gestureModel.setGestureAction(new GestureActionType(gestureAction));
            GestureRepository.saveGesture(gestureModel);
            // Refreshes the old action's row so its radio button and description are redrawn, then
            // position 0, then the new action's row.
            if (oldAction != null) {
                refreshItem(oldAction);
            }
            recyclerView.getAdapter().notifyItemChanged(0);
            refreshItem(gestureAction);
        }
    }

    /**
     * Linear scan that compares by identity against the saved action's name and returns the first
     * match.
     */
    private GestureAction findCurrentAction() {
        for (int i = 0; i < actions.size(); i++) {
            GestureAction current = actions.get(i);
            if (current == gestureModel.getGestureAction().getActionName()) {
                return current;
            }
        }
        return null;
    }

    private void refreshItem(GestureAction action) {
        // The action's index in the loaded list is passed through mapPosition. With the base
        // identity mapping, an action at index 4 refreshes row 4.
        int position = actions.indexOf(action);
        position = adapter.mapPosition(position);
        recyclerView.getAdapter().notifyItemChanged(position);
    }

}
