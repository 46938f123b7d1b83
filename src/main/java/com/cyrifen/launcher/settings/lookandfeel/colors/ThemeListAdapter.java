/*
 * Shows ColorListFragment's SettingsItems, one per colorable screen plus one to reset all, as
 * SettingItemViewHolder rows for view type 2, deferring other view types to SettingsListAdapter;
 * ColorListFragment.select then runs the chosen item's execute.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsItem;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;
import com.cyrifen.launcher.settings.lookandfeel.SettingItemViewHolder;

import java.util.List;

public class ThemeListAdapter extends SettingsListAdapter {
    public ThemeListAdapter(List<SettingsItem> items, SelectionListener<SettingsItem> listener) {
        super(items, listener);
    }

    @Override
    public BaseViewHolder<SettingsItem> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // The adapter itself is passed as the holder's ItemClickListener.
                return new SettingItemViewHolder(parent, this, R.layout.setting_item);
            default:
                return super.createHolder(parent, viewType);
        }
    }

    @Override
    public int getTitleRes() {
        // Unlike ColorSettingsAdapter, which returns 0, this adapter supplies the color settings
        // title string.
        return R.string.activity_settings_color_title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }
}
