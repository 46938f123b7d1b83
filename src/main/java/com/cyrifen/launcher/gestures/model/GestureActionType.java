/*
 * Describes what a gesture should trigger: a GestureAction constant, plus an app package name and
 * title when one is supplied. Each constant stores only string resource ids. It resolves its
 * display name and description through the context held by LauncherAppState each time a getter is
 * called, so those getters depend on that state being available.
 */
package com.cyrifen.launcher.gestures.model;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;

public class GestureActionType {

    private String appTitle;
    private GestureAction actionName;
    private String appPackageName;

    public enum GestureAction {
        NONE(R.string.none, R.string.do_nothing_description),
        OPEN_SEARCH(R.string.open_search_title, R.string.open_search_description),
        OPEN_APP(R.string.open_app_title, R.string.open_app_description),
        OPEN_AGENTS(R.string.open_agents_title, R.string.open_agents_description),
        LOCK_SCREEN(R.string.lock_screen, R.string.lock_screen_description),
        OPEN_SETTINGS(R.string.open_settings, R.string.open_settings_description),
        OPEN_THING_SETTINGS(R.string.open_thing_settings_title, R.string.open_thing_settings_description),
        CREATE_NEW_AGENT(R.string.create_new_agent_title, R.string.create_new_agent_description),
        OPEN_DRAWER(R.string.open_app_drawer_title, R.string.open_app_drawer_description),
        OPEN_ALL(R.string.open_all, R.string.open_all_description),
        OPEN_APPS(R.string.open_apps, R.string.open_apps_description),
        OPEN_GAMES(R.string.open_games, R.string.open_games_description),
        OPEN_NAVIGATION_DRAWER(R.string.open_notification_drawer_title, R.string.open_notification_drawer_description),
        OPEN_WIDGET_PICKER(R.string.open_widget_picker, R.string.open_widget_picker_description),
        OPEN_WALLPAPER_PICKER(R.string.open_wallpaper_picker, R.string.open_wallpaper_picker_description);

        private int name;
        private int actionDescription;

        GestureAction(int name, int description) {
            this.name = name;
            this.actionDescription = description;
        }

        /**
         * Resolved on every call rather than cached.
         */
        public String getName() {
            return LauncherAppState.getInstance().getContext().getString(name);
        }

        public String getActionDescription() {
            String description = "";
            // A resource id of 0 means there is no description, and in that case an empty string
            // is returned without a lookup.
            if (actionDescription != 0)
                description = LauncherAppState.getInstance().getContext().getString(actionDescription);

            return description;
        }
    }

    /**
     * Leaves the package name and title null; only the three-argument constructor sets the title,
     * while the package name can also be changed later through its setter.
     */
    public GestureActionType(GestureAction actionName) {
        this.actionName = actionName;
    }

    public GestureActionType(GestureAction actionName, String packageName, String appTitle) {
        this(actionName);
        this.appPackageName = packageName;
        this.appTitle = appTitle;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public GestureAction getActionName() {
        return actionName;
    }
}
