/*
 * Provides the recycler view binder for verification error rows. Items are ErrorItem objects built
 * by createItem or createItemWithTag; the binder registers that class with its base and inflates
 * one ErrorViewHolder per row, whose bind fills the title and subtitle, sets the item's tag on the
 * row view and keeps the item's click listener. ErrorCategory caches a localized label for each
 * constant, read from the launcher resources.
 */
package com.cyrifen.launcher.services.verification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;

public class VerificationErrorBinder extends Binder {

    /**
     * Reloads the cached labels of ACTION and TRIGGER after a resource change; WARNING keeps the
     * label read when the enum was first loaded.
     */
    public static void refreshStrings() {
        ErrorCategory.ACTION.refreshLabel();
        ErrorCategory.TRIGGER.refreshLabel();
    }

    public ErrorViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new ErrorViewHolder(layoutInflater.inflate(R.layout.list_item_verification_error, parent, false));
    }

    @Override
    public BinderViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return this.inflateViewHolder(layoutInflater, parent);
    }

    static

    public enum ErrorCategory {
        ACTION(R.string.api_verification_action),
        TRIGGER(R.string.api_verification_trigger),
        WARNING(R.string.api_verification_warning);

        public final int resourceId;
        public String label;

        /**
         * The label is read while the enum class initializes, so LauncherAppState resources must
         * be available by the time any constant is first used.
         */
        ErrorCategory(int id) {
            label = LauncherAppState.getResources().getString(id);
            resourceId = id;
        }

        public void refreshLabel() {
            label = LauncherAppState.getResources().getString(resourceId);
        }
    }

    public static Object createItem(ErrorCategory category, String header, String subtitle) {
        return new ErrorItem(category, header, subtitle);
    }

    public static Object createItemWithTag(ErrorCategory category, String header, String subtitle, Object tag, View.OnClickListener clickListener) {
        return new ErrorItem(category, header, subtitle, tag, clickListener);
    }

    protected VerificationErrorBinder() {
        super(ErrorItem.class);
    }

    public static class ErrorItem {
        public final ErrorCategory category;
        public final String subtitle;
        public final String title;
        public final Object tag;
        public final View.OnClickListener listener;

        /**
         * Builds an untagged item with no click handling, so clicking its row does nothing.
         */
        public ErrorItem(ErrorCategory category, String title, String subtitle) {
            this(category, title, subtitle, null, null);
        }

        public ErrorItem(ErrorCategory category, String title, String subtitle, Object tag, View.OnClickListener clickListener) {
            this.category = category;
            this.title = title;
            this.subtitle = subtitle;
            this.tag = tag;
            this.listener = clickListener;
        }

    }

    public static class ErrorViewHolder extends BinderViewHolder<ErrorItem> {

        private final TextView titleView;
        private final TextView subtitleView;
        View.OnClickListener clickListener;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.TextView_title);
            subtitleView = (TextView) itemView.findViewById(R.id.TextView_subtitle);

            // One listener is set per view holder and reads the bound item's listener on each
            // click, so a recycled row follows whatever item was bound last.
            itemView.setOnClickListener(this::onItemClick);
        }

        final void onItemClick(View view) {
            // Rows bound from items without a listener ignore clicks.
            if (clickListener == null) return;
            clickListener.onClick(view);
        }

        @Override
        public void bind(BinderAdapter adapter, ErrorItem data) {
            titleView.setText(data.title);
            this.clickListener = data.listener;
            // The tag is replaced on every bind, so a recycled row never keeps the previous item's
            // tag.
            itemView.setTag(data.tag);
            subtitleView.setText(data.subtitle);
        }
    }

}
