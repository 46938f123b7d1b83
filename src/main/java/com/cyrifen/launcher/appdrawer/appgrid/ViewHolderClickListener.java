/*
 * Passes each tap on a holder's item view to AppGridViewHolder.handleClick, which checks that the
 * view is focusable before running the holder's own click action.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.view.View;

final class ViewHolderClickListener implements View.OnClickListener {
  private final AppGridViewHolder holder;

  private ViewHolderClickListener(AppGridViewHolder holder) {
    this.holder = holder;
  }

  public static View.OnClickListener create(AppGridViewHolder holder) {
    return new ViewHolderClickListener(holder);
  }

  @Override
  public void onClick(View v) {
    holder.handleClick(v);
  }
}
