/*
 * Calls EmptyView.adjustPadding after each global layout pass of the view tree it is registered
 * on, so the padding follows every layout change.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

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
    view.adjustPadding();
  }
}
