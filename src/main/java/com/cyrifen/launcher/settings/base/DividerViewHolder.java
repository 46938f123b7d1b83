/*
 * Static divider row that inflates the given layout, has no click listener and binds nothing.
 */
package com.cyrifen.launcher.settings.base;

import android.view.ViewGroup;

public class DividerViewHolder extends BaseViewHolder {

    public DividerViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, null, layoutRes);
    }
}
