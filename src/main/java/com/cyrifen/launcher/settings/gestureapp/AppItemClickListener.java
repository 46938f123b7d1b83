/*
 * Forwards a click on an app row to the AppItemHolder it was created for. AppItemHolder.bind makes
 * a new listener each time a row is bound.
 */
package com.cyrifen.launcher.settings.gestureapp;

import android.view.View;

final class AppItemClickListener implements View.OnClickListener {
    private final AppItemHolder holder;

    private AppItemClickListener(AppItemHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(AppItemHolder holder) {
        return new AppItemClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClicked(view);
    }
}
