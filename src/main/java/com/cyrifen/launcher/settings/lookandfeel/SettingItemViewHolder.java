/*
 * Row holder for a SettingsItem that shows a title, a description and a right arrow. The
 * constructor looks up the three views once. bind fills the text, colors the views from the
 * Settings color group and installs a click listener. That listener calls onItemClick, which
 * reports the row's adapter position to the listener the adapter passed in.
 */
package com.cyrifen.launcher.settings.lookandfeel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.ItemClickListener;
import com.cyrifen.launcher.settings.base.SettingsItem;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class SettingItemViewHolder extends BaseViewHolder<SettingsItem> {
    private TextView titleView;
    private TextView descriptionView;
    private ImageView arrowView;

    public SettingItemViewHolder(ViewGroup viewGroup, ItemClickListener listener, int resId) {
        super(viewGroup, listener, resId);
        titleView = (TextView) itemView.findViewById(R.id.titleSettingItem);
        descriptionView = (TextView) itemView.findViewById(R.id.descriptionSettingItem);
        arrowView = (ImageView) itemView.findViewById(R.id.arrowRight);
    }

    @Override
    public void bind(int i, SettingsItem settingsItem) {
        // A new listener is made on each bind; it stores only this holder, so the position is read
        // when the row is clicked, not captured here.
        itemView.setOnClickListener(SettingItemClickListener.create(this));

        titleView.setText(settingsItem.title);
        descriptionView.setText(settingsItem.description);

        // Fetched on every bind, so a recycled row takes the group's current colors.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);

        itemView.setBackgroundColor(colors.getColorAt(0));
        titleView.setTextColor(colors.getColorAt(3));
        descriptionView.setTextColor(colors.getColorAt(4));
        arrowView.setColorFilter(colors.getColorAt(6));
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    final void onItemClick(View view) {
        // A null listener makes clicks do nothing; getAdapterPosition can return
        // RecyclerView.NO_POSITION (-1) while a row is being removed, and that value is passed on
        // as is.
        if (listener != null) listener.onItemClick(getAdapterPosition());
    }
}
