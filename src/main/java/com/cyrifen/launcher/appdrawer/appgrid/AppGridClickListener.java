/*
 * Turns a plain View click into a call to AppGridLayout.notifyEmptyViewClick with the clicked
 * view; the private constructor leaves create as the only way to build one.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.view.View;

final class AppGridClickListener implements View.OnClickListener {
  private final AppGridLayout grid;

  private AppGridClickListener(AppGridLayout grid) {
    this.grid = grid;
  }

  public static View.OnClickListener create(AppGridLayout layout) {
    return new AppGridClickListener(layout);
  }

  @Override
  public void onClick(View v) {
    grid.notifyEmptyViewClick(v);
  }
}
