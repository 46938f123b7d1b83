/*
 * Click listener tied to one SettingItemViewHolder; each click calls the holder's onItemClick,
 * which reads the row's adapter position at click time. Instances come only from create.
 */
package com.cyrifen.launcher.settings.lookandfeel;

import android.view.View;

final class SettingItemClickListener implements View.OnClickListener {
    private final SettingItemViewHolder viewHolder;

    private SettingItemClickListener(SettingItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.onItemClick(v);
    }

    public static View.OnClickListener create(SettingItemViewHolder viewHolder) {
        return new SettingItemClickListener(viewHolder);
    }
}
