/*
 * Styles a divider row on each bind. It paints the background from the app drawer colour group
 * and, when the row is laid out by a GridLayoutManager, sets its margins from the drawer spacing.
 * Taps on a divider do nothing.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

/**
 * Displays a divider in the grid of apps.
 */
class DividerViewHolder extends AppGridViewHolder<DividerItem> {

    DividerViewHolder(View itemView, AppGridItemClickListener callbacks, DrawerIcon spacing) {
        super(itemView, callbacks, spacing);
        itemView.findViewById(R.id.View_divider);
    }

    /**
     * Left empty so that a tap on a divider does nothing, even though the base constructor
     * attaches a click listener.
     */
    @Override
    protected void performClick() {
    }

    @Override
    public void bind(Pair<DividerItem, Integer> item, String category) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // The colour is read on every bind, so a changed colour setting shows the next time the
        // row is bound.
        itemView.setBackgroundColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(10));

        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            // Example: paddingBottom 12 gives a bottom margin of 12 for category "Games", but 0
            // for a null or empty category.
            if (category != null && category.length() > 0) {
                params.setMargins(spacing.paddingLeft, spacing.paddingTop, spacing.paddingRight, spacing.paddingBottom);
            } else {
                params.setMargins(spacing.paddingLeft, spacing.paddingTop, spacing.paddingRight, 0);
            }

            // Setting the params back makes the view request a new layout with the changed
            // margins.
            itemView.setLayoutParams(params);
        }
    }
}
