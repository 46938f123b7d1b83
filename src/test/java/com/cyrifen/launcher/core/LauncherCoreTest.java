/*
 * Drives the launcher through Robolectric the way a user and the system would. Test apps are put
 * into the shadow package manager, the launcher activity is started, package broadcasts are sent,
 * and the All apps button or a drawer icon is tapped. Results are checked at two levels: the
 * titles in the shared app metadata model, and the icons actually laid out in the first drawer
 * page's grid. Test packages all start with com.example., which lets the helpers leave the
 * launcher's own entry out.
 */
package com.cyrifen.launcher.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.BubbleTextView;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.categories.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher core: the installed apps reach the drawer, package broadcasts keep it current and
 * a tapped drawer icon starts its app.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherCoreTest {

    @Test
    public void loadsTheInstalledAppsIntoTheDrawerByTitle() {
        // apps the discovery server has no category for, so the All tab lists them as one group
        Device.installApp("com.example.core.mail", "Mail");
        Device.installApp("com.example.core.calculator", "Calculator");
        Device.installApp("com.example.core.chess", "Chess");
        ThingLauncherActivity launcher = Device.startLauncher().get();

        // The model is ordered by title, not by install order: Mail, Calculator and Chess went in
        // in that order and come back as Calculator, Chess, Mail.
        assertEquals(Arrays.asList("Calculator", "Chess", "Mail"), modelTitles());
        // The drawer grid only exists once the All apps button has been tapped and the main thread
        // idled, so the view-level check comes after this.
        launcher.onClick(launcher.getAllAppsButton());
        Device.idle();
        assertEquals(Arrays.asList("Calculator", "Chess", "Mail"), allAppsTabTitles(launcher));
    }

    @Test
    public void installingAndRemovingAPackageUpdatesTheDrawer() {
        Device.installApp("com.example.core.calculator", "Calculator");
        Device.installApp("com.example.core.camera", "Camera");
        Device.installApp("com.example.core.chess", "Chess");
        Device.installApp("com.example.core.mail", "Mail");
        ThingLauncherActivity launcher = Device.startLauncher().get();

        Device.installApp("com.example.core.notes", "Notes");
        // The package is installed before the broadcast, so when the launcher handles the add it
        // can look the app up and read its title.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.core.notes", false);
        assertEquals(Arrays.asList("Calculator", "Camera", "Chess", "Mail", "Notes"), modelTitles());

        // The package is taken out of the shadow package manager before the removal broadcast, so
        // a reload triggered by the broadcast no longer finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removePackage("com.example.core.camera");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.core.camera", false);
        assertEquals(Arrays.asList("Calculator", "Chess", "Mail", "Notes"), modelTitles());
        launcher.onClick(launcher.getAllAppsButton());
        Device.idle();
        assertEquals(Arrays.asList("Calculator", "Chess", "Mail", "Notes"), allAppsTabTitles(launcher));
    }

    @Test
    public void anUpdatedPackageKeepsOneEntryWithItsNewTitle() {
        Device.installSomeApps();
        Device.startLauncher();

        // An update arrives as a replacing removal followed by a replacing addition.
        Device.installApp("com.example.chess", "Chess Pro");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chess", true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess", true);

        assertEquals(Arrays.asList("Calculator", "Camera", "Chess Pro", "Mail"), modelTitles());
    }

    @Test
    public void aTappedDrawerIconStartsThatApp() {
        Device.installSomeApps();
        ThingLauncherActivity launcher = Device.startLauncher().get();
        launcher.onClick(launcher.getAllAppsButton());
        Device.idle();

        drawerIcon(launcher, "Camera").performClick();

        // getNextStartedActivity pops the intent the click tried to start, so the component,
        // action and launcher category can be checked without a real activity running.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.Main"),
                started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void aTappedIconOfAnAppGoneMeanwhileTellsTheUser() {
        Device.installSomeApps();
        ThingLauncherActivity launcher = Device.startLauncher().get();
        launcher.onClick(launcher.getAllAppsButton());
        Device.idle();
        // With activity checking on, the shadow application throws ActivityNotFoundException for
        // an intent that nothing resolves, which is what removing the package next brings about.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removePackage("com.example.mail");

        // No removal broadcast was sent, so the Mail icon is still in the grid and the tap reaches
        // an app that no longer exists.
        drawerIcon(launcher, "Mail").performClick();

        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    private static void broadcast(String action, String pkg, boolean replacing) {
        // The package name travels as the data URI "package:<name>", the form real package
        // broadcasts use. EXTRA_REPLACING tells an update apart from a plain install or uninstall.
        Intent intent = new Intent(action, Uri.fromParts("package", pkg, null))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling here lets the receiver's work finish, so callers can read the model right after
        // broadcast returns.
        Device.idle();
    }

    /** Titles of the apps the drawer's model holds, leaving out the launcher itself. */
    private static List<String> modelTitles() {
        List<String> titles = new ArrayList<>();
        for (AppEntry app : AppMetaDataModel.getInstance().getAllApps()) {
            // The launcher itself is also in the model; keeping only com.example. packages drops
            // it, so the expected lists name only test apps.
            if (app.getComponentName().getPackageName().startsWith("com.example.")) {
                titles.add(app.getTitle());
            }
        }
        return titles;
    }

    private static RecyclerView allAppsGrid(ThingLauncherActivity launcher) {
        TabPagerAdapter pages = (TabPagerAdapter)
                ((AppDrawerController) launcher.appDrawer).getViewPager().getAdapter();
        // Page 0 of the pager is the All tab; its fragment's view holds the RecyclerView whose
        // laid-out children the helpers below walk.
        return (RecyclerView) pages.getFragment(0).getView().findViewById(R.id.recycler_app_grid);
    }

    /** Titles of the app icons the All apps tab shows, leaving out the launcher itself. */
    private static List<String> allAppsTabTitles(ThingLauncherActivity launcher) {
        RecyclerView grid = allAppsGrid(launcher);
        List<String> titles = new ArrayList<>();
        // getChildCount counts only views the RecyclerView has laid out, not every adapter item.
        // That covers these short lists, where every icon fits on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Only BubbleTextView children carry an AppInfo tag, so the instanceof check comes
            // first and keeps any other child views from reaching the cast.
            if (child instanceof BubbleTextView
                    && !launcher.getPackageName().equals(
                            ((com.android.launcher3.AppInfo) child.getTag()).componentName.getPackageName())) {
                titles.add(((BubbleTextView) child).getText().toString());
            }
        }
        return titles;
    }

    private static View drawerIcon(ThingLauncherActivity launcher, String title) {
        RecyclerView grid = allAppsGrid(launcher);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof BubbleTextView
                    && title.contentEquals(((BubbleTextView) child).getText())) {
                return child;
            }
        }
        // Failing with the missing title names the icon at once, instead of a later null
        // dereference.
        throw new AssertionError("no drawer icon " + title);
    }
}
