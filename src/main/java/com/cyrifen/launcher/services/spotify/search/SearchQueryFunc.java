package com.cyrifen.launcher.services.spotify.search;

import android.os.Parcelable;

import java.util.List;

import rx.functions.Func1;

/**
 * Runs the search for a query and returns what it found; whether it runs off the main thread
 * depends on how it is scheduled.
 */
final class SearchQueryFunc implements Func1<CharSequence, List<? extends Parcelable>> {

    private final SpotifySearchView view;

    private SearchQueryFunc(SpotifySearchView view) {
        this.view = view;
    }

    public static Func1<CharSequence, List<? extends Parcelable>> create(SpotifySearchView view) {
        return new SearchQueryFunc(view);
    }

    @Override
    public List<? extends Parcelable> call(CharSequence query) {
        return view.searchItems(query);
    }
}
