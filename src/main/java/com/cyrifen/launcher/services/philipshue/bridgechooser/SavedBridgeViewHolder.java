/*
 * Row holder for saved bridge lists; it adds a remove button and renders one marker row as a
 * search prompt instead of a bridge.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.view.View;
import android.widget.ImageView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.services.philipshue.bridgechooser.BridgeAdapter.ItemActionListener;

public class SavedBridgeViewHolder extends BridgeItemViewHolder {
    private final ImageView removeButton;

    public SavedBridgeViewHolder(View view, ItemActionListener listener) {
        super(view, listener);
        this.removeButton = (ImageView) view.findViewById(R.id.ImageView_bridgeRemove);
        this.removeButton.setOnClickListener(RemoveClickListener.forItem(this, listener));
    }

    /**
     * Reports the position at click time, after which the adapter removes that entry and may
     * select the last one left.
     */
    void onRemoveClicked(ItemActionListener listener, View view) {
        listener.onItemRemoved(getAdapterPosition());
    }

    @Override
    public void bind(BinderAdapter adapter, BridgeItem item) {
        // Recycled holders that return from the search row get the remove button shown again
        // below.
        if (item.title.equals("SEARCH_FOR_BRIDGES")) {
            // Titles come from ipAddress in BridgeAdapter.getBridgeItems, so an access point with
            // this marker as its address shows the search text. The row stays clickable, and
            // picking it returns that entry like any bridge.
            this.titleView.setText(R.string.philips_hue_search_for_bridges_title);
            this.descriptionView.setText(R.string.philips_hue_search_for_bridges_description);
            this.removeButton.setVisibility(View.GONE);
            return;
        }
        this.removeButton.setVisibility(View.VISIBLE);
        super.bind(adapter, item);
    }
}
