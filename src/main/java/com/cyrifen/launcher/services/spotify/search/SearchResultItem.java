/*
 * Gives each result row its adapter view type; the shown items use 0, 1 and 2.
 */
package com.cyrifen.launcher.services.spotify.search;

public interface SearchResultItem {

    int getViewType();
}
