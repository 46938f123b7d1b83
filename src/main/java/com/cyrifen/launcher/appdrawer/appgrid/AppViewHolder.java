/*
 * Holds one app icon: the item view is cast to BubbleTextView once and reused. Taps go to
 * onIconClick and long presses go to onIconDrag on the shared callbacks. bind draws the item's app
 * info using the drawer spacing and the category.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.support.v4.util.Pair;
import android.util.TypedValue;
import android.view.View;

import com.android.launcher3.BubbleTextView;
import com.cyrifen.launcher.appdrawer.DrawerIcon;

/**
 * Displays an app in the grid of apps.
 */
class AppViewHolder extends AppGridViewHolder<AppInfoItem> {
    private final BubbleTextView appView;

    AppViewHolder(View itemView, AppGridItemClickListener callbacks, DrawerIcon spacing) {
        super(itemView, callbacks, spacing);
        appView = (BubbleTextView) itemView;
        // Added alongside the tap listener that the base constructor installed, so the same view
        // handles both gestures.
        itemView.setOnLongClickListener(LongClickListener.create(this, callbacks));
    }

    /**
     * Returning true marks the long press as consumed.
     */
    boolean handleLongClick(AppGridItemClickListener callbacks, View view) {
        callbacks.onIconDrag(appView);
        return true;
    }

    @Override
    protected void performClick() {
        getCallbacks().onIconClick(appView);
    }

    @Override
    public void bind(Pair<AppInfoItem, Integer> item, String category) {
        appView.applyToAppStreamFromApplicationInfo(item.first.getAppInfo(), spacing, category);
        // Set after the app info is applied, so this sp size from spacing is the one the view
        // keeps.
        appView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spacing.fontSize);
    }
}
