/*
 * Picks the component names to show in the app stream from launch statistics stored in SQLite.
 * queryAppStats groups every launch row by application name into ItemGroups, and filterInitial
 * narrows those. selectPrimary takes single-component groups ordered for the given time of day,
 * and selectSecondary fills any shortfall from the custom-filtered groups. One AppStreamAppsFilter
 * is reused for every step, and each chain starts with setApps.
 */
package com.cyrifen.launcher.appstream;

import android.content.ComponentName;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrifen.launcher.ItemGroup;
import com.cyrifen.launcher.util.TimeOfDay;
import com.cyrifen.launcher.util.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStreamLoader {
    /**
     * Throws when the stats query returns no rows, but returns an empty list when filtering
     * removes everything. With maximumApps 8 and 5 primary picks, selectSecondary is asked for 3.
     * A stored name without a '/' becomes null from unflattenFromString and is added as null.
     */
    public static List<ComponentName> loadAppStreamComponents(SQLiteDatabase database,
                                                              TimeOfDay currentTimeMinutes,
                                                              int maximumApps) {
        AppStreamAppsFilter filter = new AppStreamAppsFilter();
        List<ItemGroup> initialApps = queryAppStats(database);
        if (initialApps.isEmpty()) {
            throw new RuntimeException("Get apps for app stream failed - step - initialApplicationList is empty");
        } else {
            List<ItemGroup> filteredApps = filterInitial(filter, initialApps);
            if (filteredApps.isEmpty()) {
                return Collections.emptyList();
            } else {
                List<ItemGroup> apps = selectPrimary(currentTimeMinutes, maximumApps, filter, filteredApps);
                // Copied because selectPrimary may return the immutable Collections.emptyList(),
                // which addAll would reject.
                List<ItemGroup> topApps = new ArrayList<ItemGroup>(apps);
                int size = topApps.size();
                if (size < maximumApps) {
                    int remainingItems = maximumApps - size;
                    List<ItemGroup> secondary = selectSecondary(currentTimeMinutes, remainingItems, filter, filteredApps);
                    topApps.addAll(secondary);
                }

                List<ComponentName> componentNameList = new ArrayList<ComponentName>(topApps.size());
                for (int i = 0; i < topApps.size(); ++i) {
                    ComponentName componentName = ComponentName.unflattenFromString(topApps.get(i).getName());
                    componentNameList.add(componentName);
                }
                return componentNameList;
            }
        }
    }

    private static List<ItemGroup> filterInitial(AppStreamAppsFilter appStreamAppsFilter, List<ItemGroup> initialApps) {
        return appStreamAppsFilter
                .setApps(initialApps)
                .keepMultiComponentApps()
                .excludeHiddenApps()
                .takeResult();
    }

    private static List<ItemGroup> selectPrimary(TimeOfDay currentTimeMinutes, int maximumApps, AppStreamAppsFilter appStreamAppsFilter, List<ItemGroup> filteredApps) {
        List<ItemGroup> primaryApps = appStreamAppsFilter
                .setApps(filteredApps)
                .keepSingleComponentApps()
                .takeResult();
        if (primaryApps.isEmpty()) {
            return Collections.emptyList();
        }

        return appStreamAppsFilter
                .setApps(primaryApps)
                .sortBy(currentTimeMinutes)
                .limit(maximumApps)
                .takeResult();
    }

    private static List<ItemGroup> selectSecondary(TimeOfDay currentTimeMinutes, int remainingItems, AppStreamAppsFilter appStreamAppsFilter, List<ItemGroup> filteredApps) {
        List<ItemGroup> customSelection = appStreamAppsFilter
                .setApps(filteredApps)
                .keepCustomFiltered()
                .takeResult();

        if (customSelection.isEmpty()) {
            return Collections.emptyList();
        }

        return appStreamAppsFilter
                .setApps(customSelection)
                .sortBy(currentTimeMinutes)
                .limit(remainingItems)
                .takeResult();
    }

    private static List<ItemGroup> queryAppStats(SQLiteDatabase database) {
        Map<String, ItemGroup> appStatsMap = new HashMap<>();
        // The LEFT JOIN attaches name and state from application_status by row id; stats rows with
        // no matching status get a null name and are dropped by the WHERE clause.
        String query = "   SELECT application_name, application_state, execution_time FROM application_stats " +
                "LEFT JOIN ( SELECT rowid, application_name, application_state FROM application_status ) " +
                "    ON application_row_id = rowid " +
                "    WHERE application_name IS NOT NULL";
        Cursor cursor = database.rawQuery(query, null);
        // Iterates getCount rows, advancing with moveToNext before each read.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            String applicationName = cursor.getString(cursor.getColumnIndex("application_name"));
            long executionTime = TimeZoneUtils.toUtcMillis(
                    cursor.getLong(cursor.getColumnIndex("execution_time")));
            int enabled = cursor.getInt(cursor.getColumnIndex("application_state"));
            // Only the first row for a name sets the group's enabled flag and initial time; later
            // rows only add their execution time.
            if (appStatsMap.containsKey(applicationName)) {
                appStatsMap.get(applicationName).addItem(executionTime);
            } else {
                ItemGroup appStat = new ItemGroup(applicationName, enabled == 1, new TimeOfDay(executionTime));
                appStatsMap.put(applicationName, appStat);
            }
        }
        cursor.close();

        // HashMap order, so the list has no defined order until sortBy runs.
        return new ArrayList<>(appStatsMap.values());
    }
}
