package com.cyrifen.launcher.services.spotify.search;

/**
 * The load-more row at the end of the results; view type 2 must match the adapter's more case.
 */
public class LoadMoreItem implements SearchResultItem {
    // The state is also the index of the child shown by the more-item flipper.
    private static final int STATE_LOADING = 1;
    private static final int STATE_NORMAL = 0;

    private int state = STATE_NORMAL;

    public int getViewType() {
        return 2;
    }

    public boolean isLoading() {
        return this.state == STATE_LOADING;
    }

    public void setLoading(boolean loading) {
        this.state = loading ? STATE_LOADING : STATE_NORMAL;
    }

    public int getState() {
        return this.state;
    }
}
