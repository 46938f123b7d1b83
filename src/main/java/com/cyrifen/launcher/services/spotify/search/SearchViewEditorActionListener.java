/*
 * Passes keyboard editor actions to SpotifySearchView.onEditorAction and returns its answer, which
 * tells Android whether the action was consumed.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchViewEditorActionListener implements TextView.OnEditorActionListener {

    private final SpotifySearchView view;

    private SearchViewEditorActionListener(SpotifySearchView view) {
        this.view = view;
    }

    public static TextView.OnEditorActionListener create(SpotifySearchView view) {
        return new SearchViewEditorActionListener(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return view.onEditorAction(v, actionId, event);
    }
}
