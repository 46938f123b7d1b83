/*
 * Base holder for app grid rows: the constructor hooks the item view's clicks to a
 * ViewHolderClickListener, which calls handleClick, which runs the subclass's performClick.
 * Subclasses draw their item in bind and reach the shared callbacks through getCallbacks.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrifen.launcher.appdrawer.DrawerIcon;

public abstract class AppGridViewHolder<T extends GridItem> extends RecyclerView.ViewHolder {
    protected DrawerIcon spacing;

    private final AppGridItemClickListener callbacks;

    public AppGridViewHolder(View itemView, AppGridItemClickListener callbacks, DrawerIcon spacing) {
        super(itemView);
        this.spacing = spacing;
        this.callbacks = callbacks;
        itemView.setOnClickListener(ViewHolderClickListener.create(this));
    }

    protected abstract void performClick();

    public abstract void bind(Pair<T, Integer> item, String category);

    /**
     * Taps on a non-focusable item view are ignored, so performClick runs only for focusable
     * views.
     */
    final void handleClick(View view) {
        if (view.isFocusable()) {
            performClick();
        }
    }

    protected AppGridItemClickListener getCallbacks() {
        return callbacks;
    }
}
