/*
 * Rx Action1 that hands each text-change event from an rxbinding text view to
 * SpotifySearchView.onTextChanged, unchanged.
 */
package com.cyrifen.launcher.services.spotify.search;

import rx.functions.Action1;

final class SearchEventAction implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {

    private final SpotifySearchView view;

    private SearchEventAction(SpotifySearchView view) {
        this.view = view;
    }

    public static Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> create(SpotifySearchView view) {
        return new SearchEventAction(view);
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent searchEvent) {
        view.onTextChanged(searchEvent);
    }
}
