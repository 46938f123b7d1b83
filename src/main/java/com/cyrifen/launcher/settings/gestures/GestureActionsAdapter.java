/*
 * Adapter that lists the available gesture actions, each drawn by a GestureActionViewHolder that
 * reads the shared gesture model. Every row reports view type 2 through the base getItemViewType,
 * and createHolder maps that type to an action row. Any other type goes to the base header and
 * divider handling.
 */
package com.cyrifen.launcher.settings.gestures;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureActionType.GestureAction;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;

import java.util.List;

public class GestureActionsAdapter extends SettingsListAdapter<GestureAction> {

    /**
     * The same model object the fragment updates, so a rebound row shows the latest saved action.
     */
    private GestureModel gestureModel;

    public GestureActionsAdapter(List<GestureAction> actions, SelectionListener<GestureAction> selectionListener, GestureModel gestureModel) {
        super(actions, selectionListener);
        this.gestureModel = gestureModel;
    }

    @Override
    public BaseViewHolder<GestureAction> createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh;
        switch (viewType) {
            case 2:
                // The adapter itself is the click listener, so a click runs
                // SettingsListAdapter.onItemClick and reaches the SelectionListener with the
                // clicked action.
                vh = new GestureActionViewHolder(parent, this, R.layout.setting_actions_item, gestureModel);
                break;
            default:
                vh = super.createHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public int getTitleRes() {
        return R.string.things_to_do;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
