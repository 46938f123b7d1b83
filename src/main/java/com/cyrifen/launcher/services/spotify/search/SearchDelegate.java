/*
 * Describes one kind of search: how to run it, how to wrap each hit as a SearchResultItem, which
 * empty-view texts to show and which input and load-more rules apply.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.os.Parcelable;

import java.util.List;

public interface SearchDelegate {
    EmptyViewConfig getNoInputConfig();

    EmptyViewConfig getNoResultsConfig();

    SearchResultItem createItem(Parcelable parcelable);

    List<? extends Parcelable> search(CharSequence charSequence, boolean isMore);

    boolean isInputRequired();

    boolean isLoadMoreEnabled();
}
