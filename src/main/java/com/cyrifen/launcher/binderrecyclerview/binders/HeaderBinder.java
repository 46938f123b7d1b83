/*
 * Supplies section header rows to BinderAdapter. create wraps a string resource id in a
 * HeaderItem, which must be added to the list. When the row is bound, HeaderViewHolder sets that
 * text and the header color from the Settings color group.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class HeaderBinder
        extends Binder {

    public HeaderBinder() {
        super(HeaderItem.class);
    }

    @Override
    public com.cyrifen.launcher.binderrecyclerview.BinderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent);
    }

    /**
     * Returns the HeaderItem as Object so it can be passed straight to the adapter's addItem or
     * insertItem.
     */
    public static java.lang.Object create(int titleRes) {
        return new HeaderItem(titleRes);
    }

    public HeaderViewHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View contentView = inflater.inflate(R.layout.list_item_settings_header, parent, false);
        return new HeaderViewHolder(contentView);
    }

    public static class HeaderViewHolder
            extends BinderViewHolder<HeaderItem> {
        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.CondensedFontTextView_header);
        }

        @Override
        public void bind(BinderAdapter adapter, HeaderItem model) {
            titleView.setText(model.titleRes);
            // The color is read again on every bind, so changing the Settings colors takes effect
            // when headers are bound again.
            titleView.setTextColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings).getColorAt(1));
        }
    }

    public static class HeaderItem {
        /**
         * A string resource id, given to TextView.setText(int) when the row is bound.
         */
        public final int titleRes;

        public HeaderItem(int titleRes) {
            this.titleRes = titleRes;
        }
    }
}
