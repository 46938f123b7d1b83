/*
 * Extends the launcher's app-change listener with an onChanged hook that does nothing by default.
 */
package com.cyrifen.launcher.appdrawer;

import com.android.launcher3.OnAppsChangedListener;

public interface AppsChangeListener extends OnAppsChangedListener {
    default void onChanged() {
    }
}
