/*
 * Shows a single placeholder row whose text comes from a string resource in the settings list.
 * createEmptyItem wraps the resource id, the binder is tied to EmptyItem through its super
 * constructor, and the view holder sets the text and the settings text color on each bind.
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

public class EmptyItemBinder extends Binder<EmptyItemBinder.EmptyViewHolder, EmptyItemBinder.EmptyItem> {

    /**
     * Package-private, so code outside this package can only create one through createEmptyItem.
     */
    static class EmptyItem {
        final int textResId;

        public EmptyItem(int textResId) {
            this.textResId = textResId;
        }
    }

    public static Object createEmptyItem(int textResId) {
        return new EmptyItem(textResId);
    }

    public EmptyItemBinder() {
        super(EmptyItem.class);
    }

    @Override
    public EmptyViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_settings_app_stream_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    static class EmptyViewHolder extends BinderViewHolder<EmptyItem> {
        private final TextView textView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.CondensedFontTextView_empty);
        }

        @Override
        public void bind(BinderAdapter adapter, EmptyItem item) {
            // textResId must be a valid string resource id; setText(int) resolves it, and an
            // unknown id throws Resources.NotFoundException.
            textView.setText(item.textResId);
            textView.setTextColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings).getColorAt(3));
        }
    }
}
