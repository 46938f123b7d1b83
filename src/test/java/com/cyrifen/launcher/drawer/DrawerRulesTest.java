/*
 * Checks the finer rules behind the drawer's features, using the static helpers of AppDrawerTest
 * and the same category seeding before each test. Tests change JVM-wide state such as the default
 * time zone and the stub server's post log, so each one saves what it needs first. Some tests
 * compare the posts made after a known point. Others set the clock or install times so that a
 * single expected list proves the ordering rule. Search tests open the drawer, select tab 2 to
 * reach the search view, then type or inject a query.
 */
package com.cyrifen.launcher.drawer;

import static com.cyrifen.launcher.drawer.AppDrawerTest.cells;
import static com.cyrifen.launcher.drawer.AppDrawerTest.grid;
import static com.cyrifen.launcher.drawer.AppDrawerTest.installedHoursAgo;
import static com.cyrifen.launcher.drawer.AppDrawerTest.openDrawer;
import static com.cyrifen.launcher.drawer.AppDrawerTest.settle;
import static com.cyrifen.launcher.drawer.AppDrawerTest.stream;
import static com.cyrifen.launcher.drawer.AppDrawerTest.streamIcons;
import static com.cyrifen.launcher.drawer.AppDrawerTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The rules the drawer's jobs rest on: which packages are sent for categorization, how search
 * results are found and ordered, and how the app stream ranks and hides apps.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerRulesTest {

    /**
     * The default zone is read when the instance is built, before any test changes it; JUnit makes
     * a new instance for each test.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void giveTheTestAppsCategories() {
        Device.startServers();
        AppDrawerTest.putCategories(Device.discovery);
    }

    @After
    public void restoreTimeZone() {
        // TimeZone.setDefault changes the whole JVM, so without this the midnight test would shift
        // time for every test after it.
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void onlyANewlyInstalledAppIsPostedAndItJoinsItsCategory() {
        Device.installSomeApps();
        ActivityController<ThingLauncherActivity> controller = Device.startLauncher();
        ThingLauncherActivity launcher = openDrawer(controller);
        // Posts made while the launcher started are counted here so that only later posts are
        // compared below.
        int posted = Device.discovery.getPostedPackages().size();

        Device.discovery.put("com.example.radio", "APPLICATION", "MUSIC_AND_AUDIO");
        Device.installApp("com.example.radio", "Radio");
        // "package:com.example.radio" is the same URI form the package broadcasts in
        // LauncherCoreTest build with Uri.fromParts.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.radio")));
        Device.idle();
        // Resuming the activity is the step after which the Apps tab is expected to show Radio
        // under its category.
        controller.pause().resume();
        Device.idle();

        List<?> postedSince = Device.discovery.getPostedPackages().subList(posted,
                Device.discovery.getPostedPackages().size());
        // Exactly one post followed, holding only the new package: apps already categorized are
        // not sent again.
        assertEquals(Collections.singletonList(Collections.singleton("com.example.radio")),
                postedSince);
        // The category "MUSIC_AND_AUDIO" is shown as "Music and audio" and sorts between
        // Communication and Photography.
        assertEquals(Arrays.asList("# Communication", "Mail", "-", "# Music and audio", "Radio",
                "-", "# Photography", "Camera", "-", "# Tools", "Calculator"), tab(launcher, 1));
    }

    @Test
    public void aSpokenQueryIsSearchedAndTappingACategoryListsItsApps() {
        Device.installSomeApps();
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Listen");
        // Registering an activity for ACTION_RECOGNIZE_SPEECH gives the voice button something to
        // resolve to; the next lines check that it starts that intent for a result.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(recognizer,
                        new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        ThingLauncherActivity launcher = openSearch();
        View search = launcher.findViewById(R.id.MaterialSearchView_mainSearch);

        search.findViewById(R.id.ImageButton_searchVoice).performClick();
        ShadowActivity.IntentForResult listen = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("board")));
        // The result is delivered with EXTRA_RESULTS holding "board", as a recognizer would return
        // it.
        shadowOf(launcher).receiveResult(listen.intent, Activity.RESULT_OK, spoken);
        Device.idle();
        assertEquals("board", ((EditText) search.findViewById(R.id.EditText_searchQuery))
                .getText().toString());
        // Only the category Board matches "board"; no app title contains it.
        assertEquals(Collections.singletonList("Board"), grid(search));

        // Tapping a category result replaces the results with that category's apps, here just
        // Chess.
        cells(search).get(0).performClick();
        Device.idle();
        assertEquals(Collections.singletonList("Chess"), grid(search));
    }

    @Test
    public void searchResultsAreSortedByTheTitlesShown() {
        Device.installSomeApps();
        ThingLauncherActivity launcher = openSearch();
        View search = launcher.findViewById(R.id.MaterialSearchView_mainSearch);

        ((EditText) search.findViewById(R.id.EditText_searchQuery)).setText("o");
        Device.idle();

        // With "o", the only prefix match is the category Other. After the divider, apps and
        // categories that contain "o" are mixed and sorted by shown title, so the app Calculator
        // falls between the categories Board and Communication.
        assertEquals(Arrays.asList("Other", "-", "Board", "Calculator", "Communication",
                "Photography", "Tools"), grid(search));
    }

    @Test
    public void appStreamMeasuresTheTimeOfDayAcrossMidnight() {
        long now = System.currentTimeMillis();
        // Seconds elapsed since midnight UTC, from 0 to 86399.
        long utcSecondOfDay = (now / 1000) % 86400;
        // Local time is 23:30 now.
        TimeZone.setDefault(new SimpleTimeZone(
                (int) (((84600 - utcSecondOfDay) % 86400 + 86400) % 86400 * 1000), "Test"));
        Device.installSomeApps();
        // Backdated from 23:30, Calculator was installed at 00:30, Camera at 21:30 and Chess at
        // 11:30.
        installedHoursAgo("com.example.calculator", 23);
        installedHoursAgo("com.example.camera", 2);
        installedHoursAgo("com.example.chess", 12);
        ThingLauncherActivity launcher = Device.startLauncher().get();
        settle();

        // Calculator, one hour away across midnight, comes before Camera (two hours away) and
        // Chess (twelve). A plain same-day difference would put Calculator 23 hours away and last.
        assertEquals(Arrays.asList("Mail", "Calculator", "Camera", "Chess"), stream(launcher));
    }

    @Test
    public void anAppDraggedFromTheStreamOntoRemoveIsHidden() {
        Device.installSomeApps();
        ThingLauncherActivity launcher = Device.startLauncher().get();
        settle();
        // stream and streamIcons walk the pages in the same order, so the title's index picks
        // Camera's icon.
        View camera = streamIcons(launcher).get(stream(launcher).indexOf("Camera"));

        // The long click starts a drag, and the remove target must then be shown, as asserted
        // next.
        camera.performLongClick();
        Device.idle();
        View remove = launcher.findViewById(R.id.delete_target);
        assertEquals(View.VISIBLE, remove.getVisibility());
        int[] at = new int[2];
        remove.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        // A single ACTION_UP at the centre of the remove target, in window coordinates, ends the
        // drag there.
        launcher.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                at[0] + remove.getWidth() / 2f, at[1] + remove.getHeight() / 2f, 0));
        settle();

        // The hidden app is stored as "package/activity", the same key format the stream test
        // writes by hand.
        assertTrue(PreferenceStore.getInstance().ignoredApps.getValue()
                .contains("com.example.camera/com.example.camera.Main"));
        // Compared as sets because only which apps remain matters here, not their order.
        assertEquals(new HashSet<>(Arrays.asList("Calculator", "Chess", "Mail")),
                new HashSet<>(stream(launcher)));
    }

    private static ThingLauncherActivity openSearch() {
        ThingLauncherActivity launcher = openDrawer(Device.startLauncher());
        ((AppDrawerController) launcher.appDrawer).getTabLayout().getTabAt(2).select();
        Device.idle();
        return launcher;
    }
}
