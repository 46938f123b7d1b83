/*
 * Routes a long press on an app icon to AppViewHolder.handleLongClick, along with the callbacks
 * captured at creation. It returns that method's result so Android knows whether the press was
 * consumed.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
  private final AppViewHolder holder;
  private final AppGridItemClickListener callbacks;

  private LongClickListener(AppViewHolder holder, AppGridItemClickListener callbacks) {
    this.holder = holder;
    this.callbacks = callbacks;
  }

  public static View.OnLongClickListener create(AppViewHolder holder, AppGridItemClickListener callbacks) {
    return new LongClickListener(holder, callbacks);
  }

  @Override
  public boolean onLongClick(View v) {
    return holder.handleLongClick(callbacks, v);
  }
}
