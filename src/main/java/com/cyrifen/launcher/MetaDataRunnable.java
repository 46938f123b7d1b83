/*
 * Carries a list of removed apps to a background thread, where run drops them from the application
 * metadata model.
 */
package com.cyrifen.launcher;

import java.util.ArrayList;

final class MetaDataRunnable implements Runnable {
    private final ArrayList items;

    private MetaDataRunnable(final ArrayList items) {
        this.items = items;
    }

    public static Runnable create(final ArrayList items) {
        return new MetaDataRunnable(items);
    }

    @Override
    public void run() {
        ThingLauncherActivity.refreshMetaData(items);
    }
}
