/*
 * Turns a list of Hue access points into selectable rows and sends row clicks and remove taps back
 * to a BridgeListener. The adapter keeps the very list it is given and builds one BridgeItem per
 * entry. Row holders report adapter positions through one shared ItemActionListener, which looks
 * up the access point at that position, so rows and list entries must stay in the same order.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class BridgeAdapter extends Binder {
    private final ItemActionListener actionListener = new ItemActionListener() {
        @Override
        public void onItemClicked(int position) {
            BridgeAdapter.this.listener.onBridgeSelected(BridgeAdapter.this.bridges.get(position));
        }

        @Override
        public void onItemRemoved(int position) {
            // The listener runs before the entry leaves the list, so it sees the removed bridge at
            // its old index, and removal is skipped when the position is no longer inside the
            // list. For example, with two bridges, removing index 0 drops the first one, and the
            // check below selects the one that remains.
            BridgeAdapter.this.listener.onBridgeRemoved(BridgeAdapter.this.bridges.get(position), position);
            if (BridgeAdapter.this.bridges.size() > position) {
                BridgeAdapter.this.bridges.remove(position);
            }
            // Only one bridge left: pick it automatically
            if (BridgeAdapter.this.bridges.size() == 1) {
                BridgeAdapter.this.listener.onBridgeSelected(BridgeAdapter.this.bridges.get(0));
            }
        }
    };
    private final List<AccessPoint> bridges;
    private final BridgeListener listener;
    private final boolean saved;

    public BridgeAdapter(ArrayList<AccessPoint> bridges, BridgeListener listener, boolean saved) {
        super(BridgeItem.class);
        this.bridges = bridges;
        this.listener = listener;
        this.saved = saved;
    }

    /**
     * The title comes from the IP address and the description from the name, one item per access
     * point in list order, matching the positions that actionListener uses.
     */
    public List<BridgeItem> getBridgeItems() {
        List<BridgeItem> items = new ArrayList();
        for (AccessPoint bridge : this.bridges) {
            items.add(new BridgeItem(bridge.ipAddress, bridge.name));
        }
        return items;
    }

    @Override
    public BridgeItemViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        BridgeItemViewHolder holder;
        // Saved lists get the layout with a remove button, and both holder types share
        // actionListener.
        if (this.saved) {
            holder = new SavedBridgeViewHolder(layoutInflater.inflate(R.layout.list_item_bridge_saved, parent, false), this.actionListener);
        } else {
            holder = new BridgeViewHolder(layoutInflater.inflate(R.layout.list_item_bridge, parent, false), this.actionListener);
        }
        return holder;
    }

    public interface ItemActionListener {
        void onItemClicked(int i);

        void onItemRemoved(int i);
    }
}
