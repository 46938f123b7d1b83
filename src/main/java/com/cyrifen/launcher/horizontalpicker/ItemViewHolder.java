/*
 * Shows the toString text of an item and highlights it in bold with a different Settings colour
 * when it is the centred item.
 */
package com.cyrifen.launcher.horizontalpicker;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class ItemViewHolder<T> extends DelegatingPickerViewHolder<T> {

    private TextView textView;

    public ItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_horizontal_picker);
        this.textView = itemView.findViewById(R.id.text_item);
    }

    @Override
    protected void bindItem(T item, int position) {
        textView.setText(item.toString());
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        int color;
        // position carries the adapter's centred index, so comparing it with this holder's own
        // adapter position decides the highlight; both branches set typeface and colour because
        // recycled holders keep their previous style.
        if (position == getAdapterPosition()) {
            textView.setTypeface(null, Typeface.BOLD);
            color = colors.getColorAt(3);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            color = colors.getColorAt(4);
        }
        textView.setTextColor(color);
    }

}
