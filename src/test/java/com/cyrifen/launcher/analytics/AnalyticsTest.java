/*
 * Robolectric tests drive the launcher through Device and User, then read back what reached the
 * Google Analytics tracker and Crashlytics. Hits are maps keyed by Measurement Protocol
 * parameters: &t is the hit type, &ec the category, &ea the action, &el the label, &cd the screen
 * name and &cd1 to &cd3 custom dimensions. Each test filters the sent hits by action, type or
 * dimension and compares values in send order, so extra or reordered hits of the same kind fail.
 * tracker() picks the tracker the checks read from, and lastInstalledAppsCount reads the newest
 * installed-apps count from it.
 */
package com.cyrifen.launcher.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.BubbleTextView;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * What the launcher reports reaches the analytics tracker and the crash reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void openingAnAppFromEachDrawerTabSendsItsEvent() {
        // Calculator is expected on the first two drawer pages and Lichess on the third, whose
        // hits carry the games tab category.
        Device.installApp("com.android.calculator2", "Calculator");
        Device.installApp("org.lichess.mobileapp", "Lichess");
        ThingLauncherActivity launcher = Device.startLauncher().get();
        launcher.onClick(launcher.getAllAppsButton());
        Device.idle();

        // Pages 0, 1 and 2 give the categories ALL APPS TAB, APPS TAB and GAMES_TAB, with the
        // package name as the label.
        tapOnDrawerPage(launcher, 0, "Calculator");
        tapOnDrawerPage(launcher, 1, "Calculator");
        tapOnDrawerPage(launcher, 2, "Lichess");

        List<String> opened = new ArrayList<>();
        for (Map<String, String> hit : tracker().getSentHits()) {
            if ("APP OPENED".equals(hit.get("&ea"))) {
                opened.add(hit.get("&ec") + " / " + hit.get("&el"));
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("ALL APPS TAB / com.android.calculator2");
        expected.add("APPS TAB / com.android.calculator2");
        expected.add("GAMES_TAB / org.lichess.mobileapp");
        assertEquals(expected, opened);
    }

    @Test
    public void openingTheDrawerSendsItsEventWithTheOpeningsCount() {
        ThingLauncherActivity launcher = Device.startLauncher().get();

        launcher.onClick(launcher.getAllAppsButton());
        // Back closes the drawer, so the second click is a new opening, and &cd1 counts openings:
        // "1", then "2".
        launcher.onBackPressed();
        launcher.onClick(launcher.getAllAppsButton());

        List<String> openings = new ArrayList<>();
        for (Map<String, String> hit : tracker().getSentHits()) {
            if ("APPLICATION DRAWER OPENED".equals(hit.get("&ea"))) {
                assertEquals("APPLICATION DRAWER", hit.get("&ec"));
                openings.add(hit.get("&cd1"));
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("1");
        expected.add("2");
        assertEquals(expected, openings);
    }

    @Test
    public void showingTheLauncherSearchingOpeningSettingsAndClosingTheDrawerSendTheirScreens() {
        User user = User.start();
        user.activity().onClick(user.activity().getAllAppsButton());
        ((AppDrawerController) user.activity().appDrawer).getTabLayout().getTabAt(2).select();
        user.activity().onBackPressed();
        user.openSettings();
        user.leaveSettings();
        user.activity().onBackPressed();
        user.leaveAndReturn();

        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : tracker().getSentHits()) {
            // the installed-apps count goes out as a screen view too, with its own dimension
            if ("screenview".equals(hit.get("&t")) && !hit.containsKey("&cd2")) {
                screens.add(hit.get("&cd"));
            }
        }
        assertEquals(Arrays.asList("HOMESCREEN", "AGENTS", "SEARCH", "AGENTS", "SETTINGS", "AGENTS",
                "HOMESCREEN"), screens);
        user.close();
    }

    @Test
    public void installingAnAppSendsTheNewInstalledAppsCount() {
        Device.installSomeApps();
        Device.startLauncher();
        // Null when no hit has carried &cd2 yet, and then Integer.parseInt below throws
        // NumberFormatException.
        String before = lastInstalledAppsCount();

        Device.installApp("com.example.notes", "Notes");
        // The package-added broadcast makes the launcher count its apps again and send the new
        // count.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.fromParts("package", "com.example.notes", null)));
        Device.idle();

        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(lastInstalledAppsCount()));
    }

    @Test
    public void savingAnAgentSendsAgentCreated() {
        User user = User.start();
        user.activity().onClick(user.activity().getAllAppsButton());
        user.openAgents();
        user.save("right now remind me \"Stretch\"");

        int created = 0;
        for (Map<String, String> hit : tracker().getSentHits()) {
            if ("AGENT CREATED".equals(hit.get("&ea"))) {
                assertEquals("AGENTS", hit.get("&ec"));
                // The third dimension carries "1" here, the only agent saved in this test.
                assertEquals("1", hit.get("&cd3"));
                created++;
            }
        }
        assertEquals(1, created);
        user.close();
    }

    @Test
    public void aReceiverUnregisteredTwiceOnPauseReachesTheCrashReporter() {
        ActivityController<ThingLauncherActivity> launcher = Device.startLauncher();
        // Taken as a baseline so exceptions logged while the launcher started do not affect the
        // count.
        int logged = Crashlytics.getLoggedExceptions().size();

        launcher.pause();
        // A second pause without a resume between unregisters the connectivity receiver again.
        launcher.pause();

        List<Throwable> exceptions = Crashlytics.getLoggedExceptions();
        assertEquals(logged + 1, exceptions.size());
        // The newest logged exception must be the one the second pause caused.
        Throwable reported = exceptions.get(exceptions.size() - 1);
        assertTrue(reported instanceof IllegalArgumentException);
        assertTrue(reported.getMessage().contains("not registered"));
    }

    /** Shows the drawer page as a swipe to it would and taps the app's icon there. */
    private static void tapOnDrawerPage(ThingLauncherActivity launcher, int page, String title) {
        AppDrawerController drawer = (AppDrawerController) launcher.appDrawer;
        drawer.getViewPager().setCurrentItem(page);
        // Idling lets the selected page's fragment create and lay out its grid before the search.
        Device.idle();
        TabPagerAdapter pages = (TabPagerAdapter) drawer.getViewPager().getAdapter();
        RecyclerView grid = (RecyclerView)
                pages.getFragment(page).getView().findViewById(R.id.recycler_app_grid);
        // Only children laid out in the grid are searched, and an AssertionError is thrown if no
        // icon's text matches the title.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof BubbleTextView && title.contentEquals(((BubbleTextView) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + title + " on drawer page " + page);
    }

    private static String lastInstalledAppsCount() {
        String count = null;
        for (Map<String, String> hit : tracker().getSentHits()) {
            // Each later hit with the dimension replaces the value, so the newest installed-apps
            // count wins.
            if (hit.containsKey("&cd2")) {
                count = hit.get("&cd2");
            }
        }
        return count;
    }

    /** The tracker the launcher's analytics service made when the application started. */
    private static Tracker tracker() {
        List<Tracker> trackers =
                GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers();
        // Takes the last tracker in the returned list.
        return trackers.get(trackers.size() - 1);
    }
}
