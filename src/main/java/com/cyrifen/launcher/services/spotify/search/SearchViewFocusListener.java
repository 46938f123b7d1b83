/*
 * Forwards focus gains and losses, with the view whose focus changed, to
 * SpotifySearchView.onFocusChanged.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.View;

final class SearchViewFocusListener implements View.OnFocusChangeListener {

    private final SpotifySearchView view;

    private SearchViewFocusListener(SpotifySearchView view) {
        this.view = view;
    }

    public static View.OnFocusChangeListener create(SpotifySearchView view) {
        return new SearchViewFocusListener(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.onFocusChanged(v, hasFocus);
    }
}
