/*
 * Binds one IconPack into a list row: the title and description text, a radio button checked from
 * the pack's selected flag, and colors from the Settings color group, read again on every bind. A
 * tap on the row reports the holder's current adapter position to the ItemClickListener given at
 * construction.
 */
package com.cyrifen.launcher.settings.lookandfeel.iconpacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.ItemClickListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class IconPackViewHolder extends BaseViewHolder <IconPack> {
    private TextView titleView;
    private TextView descriptionView;
    private RadioButton radioButton;

    public IconPackViewHolder (final ViewGroup parent, final ItemClickListener clickListener, final int itemViewType) {
        // The base class gets null; the click listener is wired straight onto itemView below
        // instead.
        super (parent, null, itemViewType);
        titleView = (TextView) itemView.findViewById (R.id.CondensedFontTextView_title);
        descriptionView = (TextView) itemView.findViewById (R.id.CondensedFontTextView_description);
        radioButton = (RadioButton) itemView.findViewById (R.id.AppCompatRadioButton_radioButton);
        // getAdapterPosition is read at tap time, so the reported index follows the row even after
        // items move; during a pending layout it can be RecyclerView.NO_POSITION (-1).
        itemView.setOnClickListener (v -> handleClick (clickListener, v));
    }

    private void handleClick (final ItemClickListener clickListener, final View v) {
        clickListener.onItemClick (getAdapterPosition ());
    }

    public void bindIconPack (final IconPack iconPack) {
        titleView.setText (iconPack.getTitle ());
        descriptionView.setText (iconPack.getDescription ());
        radioButton.setChecked (iconPack.isSelected ());
        ColorItemGroup colors = ColorSettingsManager.getGroup (ColorSettingsManager.ColorScreen.Settings);
        radioButton.setHighlightColor (colors.getColorAt (5));
        itemView.setBackgroundColor (colors.getColorAt (0));
        titleView.setTextColor (colors.getColorAt (3));
        descriptionView.setTextColor (colors.getColorAt (4));
    }

    @Override
    public void bind (final int i, final IconPack item) {
        bindIconPack (item);
    }

    @Override
    public boolean isSelectable () {
        return true;
    }
}
