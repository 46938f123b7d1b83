/*
 * Settings list adapter for icon packs that swaps in a radio-button row for one view type and
 * leaves every other type to SettingsListAdapter.
 */
package com.cyrifen.launcher.settings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;
import com.cyrifen.launcher.settings.lookandfeel.iconpacks.IconPackViewHolder;

import java.util.List;

/**
 * Adapter to display the icon packs in different viewholder
 */
public class IconPacksAdapter extends SettingsListAdapter {
    public IconPacksAdapter(List items, SelectionListener listener) {
        super(items, listener);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // View type 2 gets an IconPackViewHolder built on the radio-button layout and wired to the
        // inherited positionListener; any other type falls through to the base class.
        switch (viewType) {
            case 2:
                holder = new IconPackViewHolder(parent, positionListener, R.layout.list_item_settings_look_and_feel_radio_button);
                break;
            default:
                holder = super.createHolder(parent, viewType);
                break;
        }

        return holder;
    }

    @Override
    public int getTitleRes() {
        return R.string.icons_packs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routing through createHolder makes the view type 2 override take effect when the
        // RecyclerView asks for a holder.
        return createHolder(parent, viewType);
    }
}
