/*
 * Turns a configured gesture into a launcher operation. execute reads the action's name and then
 * does one of three things: it calls a Launcher method, it simulates a click on one of the
 * launcher's buttons, or, when the launcher is a ThingLauncherActivity, it selects a tab by index.
 * A model with no action does nothing, and so does an action with no matching case, such as NONE.
 * The drawer action is deferred through a Handler and runs later via openAllApps.
 */
package com.cyrifen.launcher.gestures;

import android.os.Handler;

import com.android.launcher3.Launcher;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.util.DebugLog;

public class GestureExecutor {

    public Launcher launcher;

    public GestureExecutor(Launcher launcher) {
        this.launcher = launcher;
    }

    public void execute(GestureModel gestureModel) {
        // Default gesture models carry a null action, so gestures that were never configured stop
        // here with no side effects.
        if (gestureModel != null && gestureModel.getGestureAction() != null) {
            DebugLog.logDebug("EXEC ACTION GESTURES", "gesture: " + gestureModel.getGestureType().getGestureName() + "; action: " + gestureModel.getGestureAction().getActionName());

            switch (gestureModel.getGestureAction().getActionName()) {
                case OPEN_SEARCH:
                    // Tab actions only work on a ThingLauncherActivity; on any other Launcher they
                    // are silently skipped.
                    if (launcher instanceof ThingLauncherActivity) {
                        ((ThingLauncherActivity) launcher).selectTab(2);
                    }
                    break;
                case OPEN_APP:
                    // The target package is stored on the action, not on the gesture, so each
                    // OPEN_APP action carries its own app.
                    String appPackageName = gestureModel.getGestureAction().getAppPackageName();
                    launcher.openAppByPackage(appPackageName);
                    break;
                case OPEN_AGENTS:
                    if (launcher instanceof ThingLauncherActivity) {
                        ((ThingLauncherActivity) launcher).selectTab(1);
                    }
                    break;
                case LOCK_SCREEN:
                    launcher.tryToLockScreen();
                    break;
                case OPEN_NAVIGATION_DRAWER:
                    launcher.openNavigationBar();
                    break;
                case OPEN_SETTINGS:
                    launcher.openSettings();
                    break;
                case OPEN_THING_SETTINGS:
                    launcher.onClickSettingsButton(launcher.getThingSettingsButton());
                    break;
                case CREATE_NEW_AGENT:
                    if (launcher instanceof ThingLauncherActivity) {
                        ((ThingLauncherActivity) launcher).selectTab(5);
                    }
                    break;
                case OPEN_DRAWER:
                    // The drawer opens 200 ms later through a Handler bound to the calling
                    // thread's Looper, so execute must be called from a thread that has one.
                    new Handler().postDelayed(() -> openAllApps(), 200);
                    break;
                case OPEN_ALL:
                    if (launcher instanceof ThingLauncherActivity) {
                        ((ThingLauncherActivity) launcher).selectTab(0);
                    }
                    break;
                case OPEN_APPS:
                    if (launcher instanceof ThingLauncherActivity) {
                        ((ThingLauncherActivity) launcher).selectTab(3);
                    }
                    break;
                case OPEN_GAMES:
                    if (launcher instanceof ThingLauncherActivity) {
                        ((ThingLauncherActivity) launcher).selectTab(4);
                    }
                    break;
                case OPEN_WIDGET_PICKER:
                    launcher.onClickAddWidgetButton(launcher.getWidgetsButton());
                    break;
                case OPEN_WALLPAPER_PICKER:
                    launcher.onClickWallpaperPicker(launcher.getWallpaperButton());
                    break;
            }
        }
    }

    /**
     * Opens the drawer by passing a click on the all-apps button through the launcher's general
     * click handler.
     */
    final void openAllApps() {
        launcher.onClick(launcher.getAllAppsButton());
    }
}
