/*
 * Binds ContainerItem rows, each a title and description string resource, into the settings
 * container layout and reports row taps by adapter position. The listener given to the constructor
 * is handed to every holder this binder creates; each holder attaches a ViewHolderClickListener to
 * its row, which calls back into the holder's onItemClicked and from there the listener. Colors
 * are read from the Settings color group on every bind, so reused holders pick up the current
 * palette.
 */
package com.cyrifen.launcher.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

/**
 * Binder that renders a settings container
 */
public abstract class ContainerBinder extends Binder {

    private ItemClickListener listener;

    public ContainerViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.list_item_settings_container, viewGroup, false);

        return new ContainerViewHolder(view, listener);
    }

    public ContainerBinder(ItemClickListener listener) {
        super(ContainerItem.class);

        this.listener = listener;
    }

    @Override
    public BinderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.createHolder(inflater, parent);
    }

    public static class ContainerItem {
        /**
         * Both fields hold string resource ids, since bind passes them to TextView.setText(int),
         * which looks the text up in resources.
         */
        final int title;
        final int description;

        public ContainerItem(int title, int description) {
            this.title = title;
            this.description = description;
        }
    }

    public static class ContainerViewHolder extends BinderViewHolder<ContainerItem> {
        private final TextView titleView;
        private final TextView descriptionView;

        public ContainerViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.CondensedFontTextView_title);
            this.descriptionView = (TextView) itemView.findViewById(R.id.CondensedFontTextView_description);

            itemView.setOnClickListener(ViewHolderClickListener.create(this, listener));
        }

        @SuppressWarnings("unused") // this is used by the click listeners
        void onItemClicked(ItemClickListener listener, View view) {
            // The position is read at tap time rather than bind time, so it reflects where the row
            // sits when tapped.
            listener.onItemClicked(getAdapterPosition());
        }

        @Override
        public void bind(BinderAdapter adapter, ContainerItem item) {
            titleView.setText(item.title);
            descriptionView.setText(item.description);

            // Slot 0 colors the row background, 3 the title and 4 the description, the same slots
            // MainSettingsFragment uses for its rows.
            ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
            this.itemView.setBackgroundColor(colors.getColorAt(0));
            this.titleView.setTextColor(colors.getColorAt(3));
            this.descriptionView.setTextColor(colors.getColorAt(4));
        }
    }
}
