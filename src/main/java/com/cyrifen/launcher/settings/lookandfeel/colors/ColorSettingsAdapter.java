/*
 * Lists one screen's ColorItems for ColorDetailsFragment, building ColorItemViewHolder rows for
 * view type 2 and leaving every other view type to SettingsListAdapter.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;

import java.util.List;

public class ColorSettingsAdapter extends SettingsListAdapter {
    public ColorSettingsAdapter(List items, SelectionListener listener) {
        super(items, listener);
    }

    @Override
    public BaseViewHolder<ColorItem> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // The adapter passes itself as the holder's ItemClickListener, so row clicks come
                // back to this adapter by position.
                return new ColorItemViewHolder(parent, this, R.layout.setting_color_item);
            default:
                return super.createHolder(parent, viewType);
        }
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Routing through createHolder keeps the view type switch above in effect.
        return createHolder(parent, i);
    }
}
