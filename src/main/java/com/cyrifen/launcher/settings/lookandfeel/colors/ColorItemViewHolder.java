/*
 * Shows one ColorItem as a row with its label, description and a LabelCircleView preview of its
 * current color, painted with colors from the Settings screen palette. bind wires a
 * ColorItemClickListener back to onItemClick, which hands the row position to the
 * ItemClickListener given at construction; in ColorSettingsAdapter that listener is the adapter
 * itself.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.ItemClickListener;

public class ColorItemViewHolder extends BaseViewHolder<ColorItem> {
    private LabelCircleView colorCircle;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView arrowView;

    public ColorItemViewHolder(ViewGroup parent, ItemClickListener listener, int res) {
        super(parent, listener, res);
        colorCircle = itemView.findViewById(R.id.colorCircle);
        titleView = itemView.findViewById(R.id.titleSettingItem);
        descriptionView = itemView.findViewById(R.id.descriptionSettingItem);
        arrowView = itemView.findViewById(R.id.arrowRight);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void bind(int position, ColorItem item) {
        itemView.setOnClickListener(ColorItemClickListener.create(this));
        titleView.setText(item.getLabelText());
        descriptionView.setText(item.getDescriptionText());
        colorCircle.setColor(item.getColor());
        // The palette is fetched on every bind, so after a color change or a reset calls
        // notifyDataSetChanged, rows repaint with the saved Settings colors; index 0 is the
        // background slot the fragments also use.
        ColorItemGroup settingsPalette = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        itemView.setBackgroundColor(settingsPalette.getColorAt(0));
        titleView.setTextColor(settingsPalette.getColorAt(3));
        descriptionView.setTextColor(settingsPalette.getColorAt(4));
        arrowView.setColorFilter(settingsPalette.getColorAt(6));
    }

    final void onItemClick(View view) {
        if (listener != null)
            listener.onItemClick(getAdapterPosition());
    }
}
