/*
 * Click listener for a row's edit button that forwards to TitleSubtitleViewHolder.onEditClick,
 * which ignores the click unless the bound item's listener is dismissible.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
    private final TitleSubtitleViewHolder holder;

    private EditClickListener(TitleSubtitleViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(TitleSubtitleViewHolder holder) {
        return new EditClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onEditClick(view);
    }
}
