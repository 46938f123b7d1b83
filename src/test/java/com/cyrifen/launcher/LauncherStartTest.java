/*
 * Starts the launcher on a device with a few installed apps and prints the titles the launcher's
 * app model then holds. Nothing is asserted, so it fails only when start-up or loading throws.
 */
package com.cyrifen.launcher;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void startsAndLoadsTheInstalledApps() {
        Device.installSomeApps();
        ActivityController<ThingLauncherActivity> launcher = Device.startLauncher();
        List<String> titles = new ArrayList<>();
        for (AppInfo app : LauncherAppState.getInstance().getApplicationMetaDataModel().getAllApps()) {
            titles.add(app.getTitle());
        }
        System.out.println("APPS " + titles);
        // Ends the activity's lifecycle so nothing it registered runs on into other tests.
        launcher.pause().stop().destroy();
    }
}
