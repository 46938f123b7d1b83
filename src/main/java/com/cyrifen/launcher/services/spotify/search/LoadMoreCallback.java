/*
 * Lets a SearchResultsListener report that a load-more request has finished: onLoadComplete calls
 * finishLoading on the holder that started the request.
 */
package com.cyrifen.launcher.services.spotify.search;

final class LoadMoreCallback implements MoreItemViewHolder.LoadMoreListener {

    private final MoreItemViewHolder holder;

    private LoadMoreCallback(MoreItemViewHolder holder) {
        this.holder = holder;
    }

    public static MoreItemViewHolder.LoadMoreListener create(MoreItemViewHolder holder) {
        return new LoadMoreCallback(holder);
    }

    @Override
    public void onLoadComplete() {
        holder.finishLoading();
    }
}
