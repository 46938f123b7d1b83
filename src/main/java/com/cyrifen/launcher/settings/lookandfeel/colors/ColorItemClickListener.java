/*
 * Forwards a click on a color row's item view to its ColorItemViewHolder, which reports the row
 * position; bind attaches a fresh instance each time it runs.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.view.View;

final class ColorItemClickListener implements View.OnClickListener {
    private final ColorItemViewHolder holder;

    private ColorItemClickListener(ColorItemViewHolder _holder) {
        holder = _holder;
    }

    public static View.OnClickListener create(ColorItemViewHolder holder) {
        return new ColorItemClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
