/*
 * Forwards a row click to its ConditionViewHolder, whose onItemClick turns the row's current
 * adapter position into a Condition and reports it to the chooser's listener.
 */
package com.cyrifen.launcher.services.weather;

import android.view.View;

import com.cyrifen.launcher.services.weather.ConditionListAdapter.ConditionViewHolder;

final class ViewHolderClickListener implements View.OnClickListener {

  private final ConditionViewHolder holder;

  private ViewHolderClickListener(ConditionViewHolder holder) {
    this.holder = holder;
  }

  public static View.OnClickListener create(ConditionViewHolder holder) {
    return new ViewHolderClickListener(holder);
  }

  @Override public void onClick(View ignored) {
    holder.onItemClick(ignored);
  }
}
