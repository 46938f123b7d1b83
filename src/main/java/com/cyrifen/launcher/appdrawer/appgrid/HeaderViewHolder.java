/*
 * Shows a section title in the grid. The title view's padding is shifted once from the drawer
 * spacing, and each bind sets the text colour from the app drawer colour group and the text from
 * the item's label. Taps do nothing.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

/**
 * Displays a header in the grid of apps.
 */
class HeaderViewHolder extends AppGridViewHolder<AppItem> {
    private final TextView titleView;

    HeaderViewHolder(View itemView, AppGridItemClickListener callbacks, DrawerIcon spacing) {
        super(itemView, callbacks, spacing);
        titleView = (TextView) itemView.findViewById(R.id.text_header);
        // The top padding grows by spacing.paddingBottom and the bottom padding shrinks by
        // spacing.paddingTop. Example: layout padding 8 top and 8 bottom, with spacing top 4 and
        // bottom 6, gives top 14 and bottom 4.
        titleView.setPadding(spacing.paddingLeft, titleView.getPaddingTop() + spacing.paddingBottom, spacing.paddingRight, titleView.getPaddingBottom() - spacing.paddingTop);
    }

    @Override
    protected void performClick() {
    }

    @Override
    public void bind(Pair<AppItem, Integer> item, String category) {
        titleView.setTextColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(5));
        titleView.setText(item.first.getLabel());
    }
}
