/*
 * Provides the recycler view binder for the verification list header. createItem builds a
 * HeaderItem holding two string resource ids, the constructor registers that class with the base
 * Binder, and createViewHolder inflates a HeaderViewHolder that bind fills from the item.
 */
package com.cyrifen.launcher.services.verification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;

public class VerificationHeaderBinder extends Binder {

    /**
     * Both arguments are string resource ids, not text, and are resolved only when a row is bound.
     */
    public static Object createItem(int title, int subtitle) {
        return new HeaderItem(title, subtitle);
    }

    public static class HeaderItem {
        public final int titleRes;
        public final int subtitleRes;

        public HeaderItem(int titleRes, int subtitleRes) {
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
        }
    }

    protected VerificationHeaderBinder() {
        super(HeaderItem.class);
    }

    public HeaderViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new HeaderViewHolder(layoutInflater.inflate(R.layout.list_item_verification_header, parent, false));
    }

    @Override
    public BinderViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return this.inflateViewHolder(layoutInflater, parent);
    }

    public static class HeaderViewHolder extends BinderViewHolder<HeaderItem> {

        /**
         * Only one text view is looked up; bind sets its text through a resource id, so the id
         * stored in the item must name a string resource.
         */
        private final TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.TextView_verificationTitle);
        }


        @Override
        public void bind(BinderAdapter adapter, HeaderItem data) {
            titleView.setText(data.subtitleRes);
        }
    }

}
