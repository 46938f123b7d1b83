/*
 * Callback through which a row reports its adapter position when clicked.
 */
package com.cyrifen.launcher.settings.base;

public interface ItemClickListener {
    void onItemClick(int position);
}
