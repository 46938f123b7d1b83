/*
 * Lists the stored gestures on the settings screen. View type 2 builds GestureItemHolder rows with
 * the adapter as their click listener, other view types fall back to the base adapter, and
 * getTitleRes supplies the gestures title string.
 */
package com.cyrifen.launcher.settings.gesturelist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;

import java.util.List;

public class GesturesAdapter extends SettingsListAdapter<GestureModel> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes RecyclerView's call on to createHolder so that view types are chosen in one
        // place.
        return createHolder(parent, viewType);
    }

    public GesturesAdapter(List items, SelectionListener listener) {
        super(items, listener);
    }

    @Override
    public BaseViewHolder<GestureModel> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new GestureItemHolder(parent, this, R.layout.setting_gestures_item);
            default:
                return super.createHolder(parent, viewType);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.gestures;
    }
}
