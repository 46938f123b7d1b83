/*
 * Rx Action1 that passes each query CharSequence to SpotifySearchView.setQueryText.
 */
package com.cyrifen.launcher.services.spotify.search;

import rx.functions.Action1;

final class SearchQueryAction implements Action1<CharSequence> {

    private final SpotifySearchView view;

    private SearchQueryAction(SpotifySearchView view) {
        this.view = view;
    }

    public static Action1<CharSequence> create(SpotifySearchView view) {
        return new SearchQueryAction(view);
    }

    @Override
    public void call(CharSequence query) {
        view.setQueryText(query);
    }
}
