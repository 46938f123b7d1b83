/*
 * Row holder for unsaved bridge lists, chosen when the saved flag is false; it has no remove
 * button and binds just like the base holder.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.view.View;

import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.services.philipshue.bridgechooser.BridgeAdapter.ItemActionListener;

public class BridgeViewHolder extends BridgeItemViewHolder {

    public BridgeViewHolder(View view, ItemActionListener listener) {
        super(view, listener);
    }

    @Override
    public void bind(BinderAdapter adapter, BridgeItem item) {
        super.bind(adapter, item);
    }
}
