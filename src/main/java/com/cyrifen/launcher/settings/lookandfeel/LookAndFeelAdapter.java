/*
 * Adapter for the look-and-feel list, built on SettingsListAdapter. createHolder gives view type 2
 * a SettingItemViewHolder inflated from the setting_item layout, with the adapter itself as its
 * click listener. Every other view type falls back to the superclass, and getTitleRes supplies the
 * look-and-feel title string.
 */
package com.cyrifen.launcher.settings.lookandfeel;

import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsItem;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;

import java.util.List;

public class LookAndFeelAdapter extends SettingsListAdapter {
    public LookAndFeelAdapter(List<SettingsItem> settingsItems, SelectionListener<SettingsItem> selectionListener) {
        super(settingsItems, selectionListener);
    }

    @Override
    public BaseViewHolder<SettingsItem> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new SettingItemViewHolder(parent, this, R.layout.setting_item);
            default:
                return super.createHolder(parent, viewType);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.activity_settings_look_and_feel_title;
    }
}
