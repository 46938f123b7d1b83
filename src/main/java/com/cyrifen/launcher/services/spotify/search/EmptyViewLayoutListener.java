/*
 * Runs EmptyView.updatePadding on every global layout pass of the view tree it is registered on,
 * which can be many times while views change size or visibility.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.ViewTreeObserver;

final class EmptyViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final EmptyView view;

    private EmptyViewLayoutListener(EmptyView view) {
        this.view = view;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(EmptyView view) {
        return new EmptyViewLayoutListener(view);
    }

    @Override
    public void onGlobalLayout() {
        view.updatePadding();
    }
}
