package com.cyrifen.launcher.settings;

/**
 * Interface to pass item clicks in a BinderAdapter on to parents
 */
public interface ItemClickListener {
    /**
     * The position is the adapter position at click time.
     */
    void onItemClicked(int position);
}
