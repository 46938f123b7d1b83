/*
 * Forwards a click on a gesture row to the GestureItemHolder it was created for.
 * GestureItemHolder.bind makes a new listener each time a row is bound.
 */
package com.cyrifen.launcher.settings.gesturelist;

import android.view.View;

final class GestureItemClickListener implements View.OnClickListener {
    private final GestureItemHolder holder;

    private GestureItemClickListener(GestureItemHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(GestureItemHolder holder) {
        return new GestureItemClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClicked(view);
    }
}
