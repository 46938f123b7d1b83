/*
 * Base row holder for the bridge list: it finds the title and description views, sends whole-row
 * clicks to the shared ItemActionListener with the position read at click time, and fills both
 * texts from format string resources.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.view.View;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.services.philipshue.bridgechooser.BridgeAdapter.ItemActionListener;

public abstract class BridgeItemViewHolder extends BinderViewHolder<BridgeItem> {
    protected final TextView descriptionView;
    protected ItemActionListener listener;
    protected final TextView titleView;

    public BridgeItemViewHolder(View view, ItemActionListener listener) {
        super(view);
        this.listener = listener;
        this.titleView = (TextView) view.findViewById(R.id.TextView_bridgeTitle);
        this.descriptionView = (TextView) view.findViewById(R.id.TextView_bridgeDescription);
        view.setOnClickListener(ItemClickListener.forHolder(this));
    }

    final void onItemClick(View view) {
        this.listener.onItemClicked(getAdapterPosition());
    }

    @Override
    public void bind(BinderAdapter adapter, BridgeItem item) {
        // Each item value is passed as the format argument of its string resource, so the shown
        // text wraps the IP address or name in the resource text.
        this.titleView.setText(this.titleView.getContext().getString(R.string.philips_hue_connect_to_bridge_title, new Object[] { item.title }));
        this.descriptionView.setText(this.descriptionView.getContext().getString(R.string.philips_hue_connect_to_bridge_description, new Object[] { item.description }));
    }
}
