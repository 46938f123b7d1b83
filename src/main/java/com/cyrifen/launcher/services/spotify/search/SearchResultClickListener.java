/*
 * Installed on each result row by SearchResultViewHolder; a click calls the holder's handleClick.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.View;

final class SearchResultClickListener implements View.OnClickListener {

    private final SearchResultViewHolder holder;

    private SearchResultClickListener(SearchResultViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(SearchResultViewHolder holder) {
        return new SearchResultClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(v);
    }
}
