/*
 * Exercises the drawer end to end. Each test starts the launcher, opens the drawer with the All
 * apps button, and reads what a tab, the search view or the app stream shows. The discovery stub
 * is seeded with categories before every test, and the launcher's requests to it decide how apps
 * are grouped. The grid and stream helpers here are static and package-visible or public, so
 * DrawerRulesTest reuses them. Binding every adapter position turns a grid into a list of strings,
 * with "# " marking headers and "-" marking dividers, which keeps each assertion a single list
 * comparison.
 */
package com.cyrifen.launcher.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appstream.AppStream;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.stubs.discovery.DiscoveryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The app drawer's jobs, each started where the user starts it on the launcher: the All, Apps and
 * Games tabs, categorization by the discovery server, search and the app stream.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {

    @Before
    public void giveTheTestAppsCategories() {
        // The servers must be running before putCategories, since it writes into Device.discovery.
        Device.startServers();
        putCategories(Device.discovery);
    }

    /**
     * Arguments are package, kind and category: the kind ("APPLICATION" or "GAME") picks the All
     * tab section and the Apps or Games tab, and the category becomes a header such as
     * "GAME_BOARD" shown as "Board".
     */
    public static void putCategories(DiscoveryServer server) {
        server.put("com.example.calculator", "APPLICATION", "TOOLS");
        server.put("com.example.camera", "APPLICATION", "PHOTOGRAPHY");
        server.put("com.example.chess", "GAME", "GAME_BOARD");
        server.put("com.example.mail", "APPLICATION", "COMMUNICATION");
    }

    @Test
    public void tabsShowTheInstalledAppsUnderCategoryHeadersSortedByTitle() {
        Device.installSomeApps();
        // Clock gets no category from the server, so it lands under "# Other" with the launcher's
        // own entry, which is also uncategorized.
        Device.installApp("com.example.clock", "Clock");
        ThingLauncherActivity launcher = openDrawer(Device.startLauncher());

        assertEquals(Arrays.asList("# Apps", "Calculator", "Camera", "Mail", "-",
                "# Games", "Chess", "-", "# Other", "Clock", "Launcher"), tab(launcher, 0));
        assertEquals(Arrays.asList("# Communication", "Mail", "-", "# Photography", "Camera", "-",
                "# Tools", "Calculator"), tab(launcher, 1));
        assertEquals(Arrays.asList("# Board", "Chess"), tab(launcher, 2));
    }

    @Test
    public void withNoAppsTheAppsAndGamesTabsShowTheirEmptyViews() {
        ThingLauncherActivity launcher = openDrawer(Device.startLauncher());

        // With nothing installed, tabs 1 and 2 have no cells; emptyTitle also asserts that each
        // empty view is visible.
        assertEquals(Collections.emptyList(), tab(launcher, 1));
        assertEquals("Still no apps", emptyTitle(page(launcher, 1)));
        assertEquals(Collections.emptyList(), tab(launcher, 2));
        assertEquals("Still no games", emptyTitle(page(launcher, 2)));
    }

    @Test
    public void offlineTheGridKeepsItsAppsAndOnlineThePostedPackagesComeBackCategorized()
            throws IOException {
        Device.installSomeApps();
        int port;
        // Binding port 0 on loopback makes the system choose a free port. The socket is closed
        // when the try block ends, so the DiscoveryServer can take that port once it starts.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        DiscoveryServer discovery = new DiscoveryServer(port);
        putCategories(discovery);
        // Going offline before the activity is built makes the launcher's first categorization
        // attempt happen without a network.
        setNetwork(false);
        Device.startServers();
        System.setProperty("launcher.discovery.url", "http://127.0.0.1:" + port + "/v1.1/");
        ActivityController<ThingLauncherActivity> controller =
                Robolectric.buildActivity(ThingLauncherActivity.class).setup();
        Device.idle();
        ThingLauncherActivity launcher = openDrawer(controller);

        // Offline, every app, the launcher included, sits in one "# Other" section sorted by
        // title, and the Apps tab shows its no-connection empty view.
        assertEquals(Arrays.asList("# Other", "Calculator", "Camera", "Chess", "Launcher", "Mail"),
                tab(launcher, 0));
        assertEquals(Collections.emptyList(), tab(launcher, 1));
        assertEquals("No internet connection", emptyTitle(page(launcher, 1)));

        discovery.start();
        try {
            setNetwork(true);
            // Changing the shadow network state alone does not notify anyone; the connectivity
            // broadcast is what makes the launcher retry.
            launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Device.idle();
        } finally {
            // Stopping in finally frees the port even if idling throws, so later tests are not
            // blocked by it.
            discovery.stop();
        }

        // Exactly one request was posted after reconnecting, holding all five installed packages
        // at once, the launcher's own included.
        assertEquals(Collections.singletonList(new HashSet<>(Arrays.asList("com.example.calculator",
                "com.example.camera", "com.example.chess", "com.example.mail",
                "com.cyrifen.launcher"))), discovery.getPostedPackages());
        assertEquals(Arrays.asList("# Apps", "Calculator", "Camera", "Mail", "-",
                "# Games", "Chess", "-", "# Other", "Launcher"), tab(launcher, 0));
        assertEquals(Arrays.asList("# Board", "Chess"), tab(launcher, 2));
    }

    @Test
    public void searchListsPrefixMatchesThenContainingMatchesWithTheirCategories() {
        Device.installSomeApps();
        Device.installApp("com.example.scanner", "Scanner");
        ThingLauncherActivity launcher = openDrawer(Device.startLauncher());
        AppDrawerController drawer = (AppDrawerController) launcher.appDrawer;
        // Tab index 2 is selected before typing; the assertion below checks that the search view
        // is then visible.
        drawer.getTabLayout().getTabAt(2).select();
        Device.idle();
        View search = launcher.findViewById(R.id.MaterialSearchView_mainSearch);
        EditText query = (EditText) search.findViewById(R.id.EditText_searchQuery);
        assertEquals(View.VISIBLE, search.getVisibility());

        // "ca" gives prefix matches first (Calculator, Camera), then a divider, then titles that
        // merely contain it: the category Communication and the app Scanner. Category names are
        // searched alongside app titles.
        query.setText("ca");
        Device.idle();
        assertEquals(Arrays.asList("Calculator", "Camera", "-", "Communication", "Scanner"),
                grid(search));

        // Clearing the query empties the results rather than listing everything.
        query.setText("");
        Device.idle();
        assertEquals(Collections.emptyList(), grid(search));
    }

    @Test
    public void appStreamShowsLaunchedAppsFirstThenByTimeOfDayWithoutHiddenApps() {
        Device.installSomeApps();
        // Calculator is backdated six hours and Chess three, so install times differ and the
        // time-of-day ordering has something to sort on.
        installedHoursAgo("com.example.calculator", 6);
        installedHoursAgo("com.example.chess", 3);
        // Hidden apps are keyed by "package/activity"; Mail is hidden even though it is launched
        // below.
        PreferenceStore.getInstance().ignoredApps.add("com.example.mail/com.example.mail.Main");
        ActivityController<ThingLauncherActivity> controller = Device.startLauncher();
        ThingLauncherActivity launcher = openDrawer(controller);

        click(launcher, 0, "Calculator");
        click(launcher, 0, "Mail");
        // Pausing and resuming the activity is what refreshes the stream after the two launches;
        // settle then lets its delayed work and animations finish.
        controller.pause().resume();
        settle();

        // Calculator leads because it was launched; Mail is missing despite its launch because it
        // is ignored; Camera and Chess follow.
        assertEquals(Arrays.asList("Calculator", "Camera", "Chess"), stream(launcher));
    }

    /** Moves the install time of an installed app back by some hours. */
    static void installedHoursAgo(String packageName, int hours) {
        // getInternalMutablePackageInfo returns the package info the shadow package manager keeps,
        // so changing firstInstallTime here changes what the launcher later reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).firstInstallTime =
                System.currentTimeMillis() - Duration.ofHours(hours).toMillis();
    }

    /**
     * Public so DrawerRulesTest can open the drawer from any started controller; the idle lets the
     * drawer's pages and grids get built before tabs are read.
     */
    public static ThingLauncherActivity openDrawer(ActivityController<ThingLauncherActivity> controller) {
        ThingLauncherActivity launcher = controller.get();
        launcher.onClick(launcher.getAllAppsButton());
        Device.idle();
        return launcher;
    }

    /** Runs the loopers while the clock moves on, so delayed work and animations finish. */
    static void settle() {
        // Twenty rounds of 500 ms move the main looper clock ten seconds in all, idling the Device
        // loopers before each step.
        for (int i = 0; i < 20; i++) {
            Device.idle();
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Device.idle();
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; a connected Wi-Fi NetworkInfo reads as online.
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    static View page(ThingLauncherActivity launcher, int index) {
        AppDrawerController drawer = (AppDrawerController) launcher.appDrawer;
        TabPagerAdapter pages = (TabPagerAdapter) drawer.getViewPager().getAdapter();
        // Index 0 is the All tab, 1 the Apps tab and 2 the Games tab, matching the assertions in
        // this class.
        return pages.getFragment(index).getView();
    }

    public static List<String> tab(ThingLauncherActivity launcher, int index) {
        return grid(page(launcher, index));
    }

    static String emptyTitle(View page) {
        View empty = page.findViewById(R.id.empty_view);
        // Asserting visibility first makes a wrong empty state fail here, not just a wrong text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        return ((TextView) empty.findViewById(R.id.text_empty_title)).getText().toString();
    }

    /** What a grid shows, cell by cell: "# header", app or category titles, "-" for dividers. */
    static List<String> grid(View root) {
        List<String> shown = new ArrayList<>();
        for (View cell : cells(root)) {
            // The order of checks matters: a header cell may also be a TextView, so headers are
            // tested first. App icons are told apart by their AppInfo tag before the plain
            // TextView case, which covers category results in search.
            TextView header = (TextView) cell.findViewById(R.id.text_header);
            if (header != null) {
                shown.add("# " + header.getText());
            } else if (cell.getTag() instanceof AppInfo) {
                shown.add(((AppInfo) cell.getTag()).getTitle());
            } else if (cell instanceof TextView) {
                shown.add(((TextView) cell).getText().toString());
            } else {
                shown.add("-");
            }
        }
        return shown;
    }

    /** Binds every cell of the grid under root as the RecyclerView would. */
    static List<View> cells(View root) {
        // The search view and tab pages both hold their grid under recycler_app_grid, so one
        // helper serves both.
        RecyclerView recycler = (RecyclerView) root.findViewById(R.id.recycler_app_grid);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<View> cells = new ArrayList<>();
        // Binding one holder per adapter position covers off-screen items too. Index i in the
        // result always equals the adapter position, which click relies on.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder =
                    adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            cells.add(holder.itemView);
        }
        return cells;
    }

    /** Taps the app with this title on a drawer tab. */
    static void click(ThingLauncherActivity launcher, int tab, String title) {
        List<String> shown = tab(launcher, tab);
        assertTrue(title + " in " + shown, shown.contains(title));
        // indexOf returns the first match, so with duplicate titles the first cell is tapped.
        cells(page(launcher, tab)).get(shown.indexOf(title)).performClick();
        Device.idle();
    }

    /** The titles of the apps the app stream shows, page by page. */
    static List<String> stream(ThingLauncherActivity launcher) {
        List<String> shown = new ArrayList<>();
        for (View icon : streamIcons(launcher)) {
            shown.add(((AppInfo) icon.getTag()).getTitle());
        }
        return shown;
    }

    /** The app icons the app stream shows, page by page. */
    static List<View> streamIcons(ThingLauncherActivity launcher) {
        AppStream stream = (AppStream) launcher.findViewById(R.id.app_stream);
        List<View> shown = new ArrayList<>();
        for (int p = 0; p < stream.getPageCount(); p++) {
            ShortcutAndWidgetContainer items = ((CellLayout) stream.getPageAt(p)).getShortcutsAndWidgets();
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                // Only visible icons count, so an icon still attached to a page but hidden is left
                // out.
                if (item instanceof BubbleTextView && item.getVisibility() == View.VISIBLE) {
                    shown.add(item);
                }
            }
        }
        return shown;
    }
}
