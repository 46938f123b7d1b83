/*
 * Keeps a SQLite record of the launcher's activities in two tables. application_status holds one
 * row per flattened component name, with an enabled state (1 or 0) and categorization fields.
 * application_stats holds timestamp rows that point back to a status row by its implicit rowid.
 * onCreate fills both tables from the current activity list, and each open posts a sync task that
 * brings the status rows in line with what resolves now. enableApps, disableApps and
 * updateCategories write changes; getPendingPackages, mergeMetaData and getAppsByState read them
 * back. Every ContentValues builder refills one shared instance, so a builder's result must be
 * used before the next builder call.
 */
package com.cyrifen.launcher.appmetadata;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.cyrifen.launcher.api.AppMetaData;
import com.cyrifen.launcher.api.CategorizationStatus;
import com.cyrifen.launcher.appstream.AppStreamLoader;
import com.cyrifen.launcher.crash.CrashReporter;
import com.cyrifen.launcher.categories.AppEntry;
import com.cyrifen.launcher.util.TimeOfDay;
import com.cyrifen.launcher.util.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppStatsDatabase extends SQLiteOpenHelper {

    /**
     * Status given to newly inserted or disabled rows. Rows keep PENDING until updateCategories
     * writes another status, and getPendingPackages selects on exactly this value.
     */
    public interface DefaultStatus {
        CategorizationStatus DEFAULT_STATUS = CategorizationStatus.PENDING;
    }

    private final LauncherAppsCompat launcherApps;
    private UserHandleCompat user;
    /**
     * Cleared and refilled by every build* method and returned directly. A returned object stays
     * valid only until the next builder call, and callers on different threads would share it.
     */
    private ContentValues values = new ContentValues();

    public AppStatsDatabase(Context context, LauncherAppsCompat launcherApps, UserHandleCompat user) {
        // Schema version 1; raising it makes onUpgrade drop both tables and rebuild them,
        // discarding all stored stats and categories.
        super(context, "application_stats.db", null, 1);

        this.launcherApps = launcherApps;
        this.user = user;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null package asks for the activities of every package for this user; the list is
        // fetched before the transaction opens.
        final List<LauncherActivityInfoCompat> activityList = launcherApps.getActivityList(null, user);

        db.beginTransaction();
        try {
            // Neither table declares a key, so status rows are addressed by SQLite's implicit
            // rowid, which insertOrThrow returns and application_stats stores as
            // application_row_id.
            db.execSQL("CREATE TABLE application_status (application_name TEXT, application_state INTEGER, "
                    + "application_category TEXT, application_subcategory TEXT, application_status TEXT);");
            db.execSQL("CREATE TABLE application_stats (application_row_id INTEGER, execution_time INTEGER);");

            for (int i = 0; i < activityList.size(); i++) {
                LauncherActivityInfoCompat info = activityList.get(i);

                // The flattened "package/class" string is the row key; updateCategories and
                // getPendingPackages depend on this exact format.
                final String appComponentName = info.getComponentName().flattenToString();
                final long insertedRow = db.insertOrThrow(
                        "application_status",
                        null,
                        buildStatusValues(appComponentName, 1));

                // An app's first stats entry is its install time, not the time of creation.
                final TimeOfDay firstInstalled = new TimeOfDay(info.getFirstInstallTime());

                db.insertOrThrow(
                        "application_stats",
                        null,
                        buildStatsValues(firstInstalled, insertedRow));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // setTransactionSuccessful was never reached, so endTransaction in finally rolls
            // everything back and no half-built tables remain.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // onOpen returns without waiting for the scan, which runs later on IO_THREAD using the db
        // handle passed here.
        LauncherApplication.IO_THREAD.post(StatusSyncTask.create(this, db));
    }

    /**
     * Called from StatusSyncTask, and runs both passes in one transaction. Example: the table
     * holds A and B, and the launcher lists B and C. A is set to state 0; B is set to 1 only if it
     * was 0; C gets a status row and an install-time stats row.
     */
    void syncApplicationStatus(SQLiteDatabase db) {
        Cursor cursor = null;
        db.beginTransaction();
        try {
        /* disable not existing apps */
            cursor = db.rawQuery("SELECT * FROM application_status", null);
            // The cursor starts before row 0, so the first moveToNext lands on the first row.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                final String appComponentName = cursor.getString(
                        cursor.getColumnIndex("application_name"));

                // A null result means the stored component no longer resolves for this user, so
                // its row is disabled but kept.
                if (findActivity(appComponentName) == null) {
                    long updatedId = db.update(
                            "application_status",
                            buildStateValues(0),
                            "application_name=?",
                            new String[]{appComponentName});
                    // update returns the number of affected rows; zero is treated as fatal and the
                    // whole sync rolls back.
                    if (updatedId <= 0) {
                        throw new RuntimeException(
                                "Update in application_status failed (disable not existing app) "
                                        + "during database onOpen for component: "
                                        + appComponentName);

                    }
                }
            }
            cursor.close();

        /* insert new apps */
            final List<LauncherActivityInfoCompat> activityList = launcherApps.getActivityList(null, user);
            for (int i = 0; i < activityList.size(); i++) {
                final LauncherActivityInfoCompat info = activityList.get(i);

                final String appComponentName = info.getComponentName().flattenToString();

                //Search for activities which are in activityList,
                //but not in database
                cursor.close();
                // One lookup per current activity decides between inserting a new row and checking
                // the existing one.
                cursor = db.rawQuery(
                        "SELECT * FROM application_status WHERE application_name = ?",
                        new String[]{appComponentName});
                // Not in the table yet, so it is handled like onCreate: a status row in state 1
                // plus a stats row from its install time.
                if (cursor.getCount() == 0) {
                    final long inserted = db.insertOrThrow(
                            "application_status",
                            null,
                            buildStatusValues(appComponentName, 1)
                    );

                    final TimeOfDay firstInstalled = new TimeOfDay(info.getFirstInstallTime());
                    db.insertOrThrow(
                            "application_stats",
                            null, buildStatsValues(firstInstalled, inserted));
                } else {
                    //enable activity if previously disabled
                    cursor.moveToNext();
                    // Only a disabled row is rewritten; an already enabled row is left alone and
                    // gets no new stats entry.
                    if (cursor.getInt(cursor.getColumnIndex(
                            "application_state"))
                            == 0) {
                        long updatedId = db.update(
                                "application_status",
                                buildStateValues(1),
                                "application_name=?",
                                new String[]{appComponentName});
                        if (updatedId <= 0) {
                            throw new RuntimeException(
                                    "Update in application_status failed (enable new app) " +
                                            "during database onOpen for component: " +
                                            appComponentName);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The last per-activity query may still be open when the loop finishes or throws.
            if(cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores both version numbers: all stats and categories are lost and the tables are
        // rebuilt from the current activity list.
        db.execSQL("DROP TABLE application_stats;");
        db.execSQL("DROP TABLE application_status;");
        onCreate(db);
    }

    private ContentValues buildStatsValues(TimeOfDay time, long applicationRowId) {
        values.clear();
        values.put("application_row_id", applicationRowId);
        // Stored as local-time millis converted from the TimeOfDay value, not as raw UTC millis.
        values.put("execution_time", TimeZoneUtils.toLocalMillis(time.getMillis()));
        return values;
    }

    private ContentValues buildStatusValues(String componentName, int state) {
        // Rewrites all five columns: the name, the given state, empty category and subcategory,
        // and PENDING. disableApps uses this too, so disabling clears a row's categorization.
        return buildAllValues(componentName, state, "", "", DefaultStatus.DEFAULT_STATUS.name());
    }

    // state 1 marks an enabled app, 0 a disabled one
    private ContentValues buildStateValues(int state) {
        values.clear();
        values.put("application_state", state);
        return values;
    }

    /**
     * Touches neither name nor state, so updating categories does not enable or disable a row.
     */
    private ContentValues buildCategoryValues(String category, String subcategory, String status) {
        values.clear();
        values.put("application_category", category);
        values.put("application_subcategory", subcategory);
        values.put("application_status", status);
        return values;
    }

    private ContentValues buildAllValues(String componentName,
                                         int state,
                                         String category,
                                         String subcategory,
                                         String status) {
        values.clear();
        values.put("application_name", componentName);
        values.put("application_state", state);
        values.put("application_category", category);
        values.put("application_subcategory", subcategory);
        values.put("application_status", status);
        return values;
    }

    /**
     * Rebuilds the component from its stored string and resolves an explicit intent for it as the
     * same user this helper was built with.
     */
    private LauncherActivityInfoCompat findActivity(String componentName) {
        final ComponentName component = ComponentName.unflattenFromString(componentName);
        Intent launchIntent = new Intent();
        launchIntent.setComponent(component);
        return launcherApps.resolveActivity(launchIntent, user);
    }

    /**
     * Updates list of enabled apps and records current time as the
     * beginning of interval during "apps" where enabled.
     *
     * @param components - list of enabled apps represented by ComponentNames
     */
    public void enableApps(List<ComponentName> components) {
        // Each listed component gets a fresh stats row with the current time, whether its status
        // row already existed or is inserted here.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            long inserted;

            for (int i = 0; i < components.size(); i++) {
                TimeOfDay now;
                final String componentName = components.get(i).flattenToString();
                now = new TimeOfDay(System.currentTimeMillis());
                //If not updated, it was not existing in the database and need to insert it,
                //then perform insert.
                if (db.update(
                        "application_status",
                        buildStateValues(1),
                        "application_name=?",
                        new String[]{componentName})
                        == 0) {

                    inserted = db.insertOrThrow("application_status", null,
                            buildStatusValues(componentName, 1));

                } else {
                    // The existing row's implicit rowid is needed to link the new stats row. If
                    // the name matches several rows, the first row returned is used.
                    cursor = db.query("application_status",
                            new String[]{"rowid"},
                            "application_name == ?",
                            new String[]{componentName}, null, null, null);

                    cursor.moveToNext();

                    inserted = cursor.getLong(cursor.getColumnIndex("rowid"));

                    cursor.close();
                }
                db.insertOrThrow("application_stats",
                        null, buildStatsValues(now, inserted));


            }
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Marks the given apps as disabled and resets their categorization data.
     *
     * @param components - list of disabled apps represented by ComponentNames;
     *                   every one of them must already exist in the database.
     */
    public void disableApps(List<ComponentName> components) {
        // The first component with no matching row throws. Because the transaction was not marked
        // successful, no row in the batch is changed.
        SQLiteDatabase db = getWritableDatabase();
        int i = 0;
        db.beginTransaction();
        try {
            while (i < components.size()) {
                final String componentName = components.get(i).flattenToString();
                // Besides setting state 0, this also resets category and subcategory to empty
                // strings and the status to PENDING.
                long modified = db.update(
                        "application_status",
                        buildStatusValues(componentName, 0),
                        "application_name == ?",
                        new String[]{componentName});
                if (modified <= 0) {
                    throw new RuntimeException(
                            "Update in application_status failed (disable not existing app) "
                                    + "during database onOpen for component: " + componentName);
                }
                i++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<ComponentName> getAppsByState(int state) {
        // Delegates the query to AppStreamLoader, passing the current time and the requested
        // state.
        return AppStreamLoader.loadAppStreamComponents(getReadableDatabase(), new TimeOfDay(System.currentTimeMillis()), state);
    }

    public void updateCategories(List<AppMetaData> appMetaDatas) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            for (AppMetaData appMetaData : appMetaDatas) {
                // The metadata carries a package, not a component, so "pkg/%" updates every
                // activity of that package at once. For example, "com.example.app/%" matches both
                // "com.example.app/.Main" and "com.example.app/.Settings".
                String componentName = appMetaData.getPackage();
                int affectedRows = db.update("application_status",
                        buildCategoryValues(appMetaData.getCategory(), appMetaData.getSubcategory(),
                                appMetaData.getCategorizationStatus().name()),
                        "application_name LIKE ?",
                        new String[]{componentName + "/%"});
                // A miss is only reported; the loop goes on and the transaction still commits the
                // other updates.
                if (affectedRows == 0) {
                    CrashReporter.getDefault().report(
                            new IllegalStateException("Updating app which was not found in the "
                                    + "database"));
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Set<String> getPendingPackages() {
        Set<String> packageNames = new HashSet<>();
        // Selects enabled rows still PENDING. Collecting into a set means a package with several
        // activities appears once.
        Cursor query = getReadableDatabase().rawQuery("SELECT application_name"
                + " FROM application_status"
                + " WHERE application_state = 1"
                + " AND application_status"
                + " = \"" + CategorizationStatus.PENDING.name() + '"',
                null);
        while (query.moveToNext()) {
            ComponentName componentName = ComponentName.unflattenFromString(query.getString
                    (query.getColumnIndex("application_name")));
            packageNames.add(componentName.getPackageName());
        }
        query.close();
        return packageNames;
    }

    public List<AppEntry> mergeMetaData(List<AppInfo> rawAppList) {
        if (rawAppList == null || rawAppList.isEmpty()) {
            return Collections.emptyList();
        }

        List<AppEntry> enrichedAppList = new ArrayList<>();
        String componentForPackage;
        // Loads every CATEGORIZED row whatever its enabled state; a row is used only if its
        // component equals one in rawAppList.
        Cursor query = getReadableDatabase().rawQuery(
                "SELECT application_name, application_category, application_subcategory, application_status"
                        + " FROM application_status"
                        + " WHERE application_status"
                        + " = \"" + CategorizationStatus.CATEGORIZED.name() + '"', null);

        // With nothing categorized, every app is wrapped without metadata and the cursor is never
        // positioned.
        if (query.getCount() == 0) {
            for (AppInfo rawApp : rawAppList) {
                enrichedAppList.add(AppEntry.fromAppInfo(rawApp));
            }
        } else {
            for (AppInfo rawApp : rawAppList) {
                boolean categorized = false;
                // The cursor is rescanned from its first row for each app and stops at the first
                // equal component, so the cost is apps times categorized rows.
                query.moveToFirst();
                do {
                    componentForPackage = query.getString(query.getColumnIndex
                            ("application_name"));
                    ComponentName componentName = ComponentName.unflattenFromString
                            (componentForPackage);
                    if (rawApp.componentName.equals(componentName)) {
                        categorized = true;
                        AppMetaData appMetaData = new AppMetaData();
                        appMetaData.setPackage(componentName.getPackageName());
                        appMetaData.setCategory(query.getString(query.getColumnIndex
                                ("application_category")));
                        appMetaData.setSubcategory(query.getString(query.getColumnIndex
                                ("application_subcategory")));
                        appMetaData.setCategorizationStatus(CategorizationStatus.valueOf(
                                query.getString(query.getColumnIndex(
                                        "application_status"))));
                        enrichedAppList.add(new AppEntry(rawApp, appMetaData));
                        break;
                    }
                } while (query.moveToNext());

                // Apps with no categorized row are still returned, without metadata, so the output
                // holds one entry per input app, in input order.
                if (!categorized) {
                    enrichedAppList.add(AppEntry.fromAppInfo(rawApp));
                }
            }
        }
        query.close();
        return enrichedAppList;
    }
}
