/*
 * Forwards the no-child click callback of RecyclerViewWithEmptyView to
 * AppGridLayout.notifyNoChildClick. It keeps only the layout passed to create and adds no logic of
 * its own.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import com.cyrifen.launcher.appdrawer.RecyclerViewWithEmptyView;

final class AppGridLayoutRefresher implements RecyclerViewWithEmptyView.OnNoChildClickListener {
    private final AppGridLayout layout;

    private AppGridLayoutRefresher(AppGridLayout layout) {
        this.layout = layout;
    }

    public static RecyclerViewWithEmptyView.OnNoChildClickListener create(AppGridLayout layout) {
        return new AppGridLayoutRefresher(layout);
    }

    @Override
    public void onNoChildClick() {
        layout.notifyNoChildClick();
    }
}
