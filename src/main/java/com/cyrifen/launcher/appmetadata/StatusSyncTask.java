/*
 * Carries an AppStatsDatabase and the SQLiteDatabase handed to its onOpen, and calls
 * syncApplicationStatus with them when run. This lets onOpen post the sync to another thread.
 */
package com.cyrifen.launcher.appmetadata;

import android.database.sqlite.SQLiteDatabase;

final class StatusSyncTask implements Runnable {
    private final AppStatsDatabase owner;
    private final SQLiteDatabase database;

    private StatusSyncTask(final AppStatsDatabase owner, final SQLiteDatabase database) {
        this.owner = owner;
        this.database = database;
    }

    public static Runnable create(final AppStatsDatabase owner,
                                  final SQLiteDatabase database) {
        return new StatusSyncTask(owner, database);
    }

    @Override
    public void run() {
        owner.syncApplicationStatus(database);
    }
}
