/*
 * Tests each settings job, starting from the launcher's settings button and going through the User
 * harness. Each test starts the launcher with apps and taps through settings rows. It then checks
 * what PreferenceStore saved and, after leaveSettings, what the launcher views show. The helpers
 * at the end install an icon pack through ShadowPackageManager, compare bitmaps by size, find an
 * installed app by title and collect the app-stream labels. tearDown closes the user only if the
 * test got as far as starting one.
 */
package com.cyrifen.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridLayout;
import com.cyrifen.launcher.appdrawer.search.MaterialSearchView;
import com.cyrifen.launcher.gestures.model.GestureActionType.GestureAction;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.gestures.model.GestureType;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.spotify.auth.token.AccessToken;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.settings.containers.SettingsContainersFragment;
import com.cyrifen.launcher.settings.containers2.ContainersFragment;
import com.cyrifen.launcher.settings.gesturelist.GesturesFragment;
import com.cyrifen.launcher.settings.lookandfeel.LookAndFeelFragment;
import com.cyrifen.launcher.settings.lookandfeel.icons.AppDrawerIcon;
import com.uber.sdk.android.core.auth.AccessTokenManager;
import com.uber.sdk.core.auth.Scope;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The settings jobs, each from the launcher's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * An opaque ARGB colour. It must come back unchanged from the saved home colours and from
     * every stream icon's text.
     */
    private static final int GREEN = 0xff00ff00;

    private User user;

    @After
    public void tearDown() {
        // Tests that install an icon pack first can fail before user is assigned, and then user is
        // still null.
        if (user != null) {
            user.close();
        }
    }

    @Test
    public void mainPageListsItsRowsAndEachOpensItsPage() {
        user = User.startWithApps();
        user.openSettings();
        assertTrue(user.settingsPage() instanceof MainSettingsFragment);
        assertTrue(((TextView) user.view(R.id.TextView_settingRelease)).getText().toString()
                .endsWith(" 1.1.7132"));
        // rows and pages are paired by index, so both arrays must keep the same length and order.
        // The agents row opens SettingsContainersFragment and the legal row opens
        // ContainersFragment.
        int[] rows = {R.id.FrameLayout_settingLooksContainer, R.id.FrameLayout_settingAppStreamContainer,
                R.id.FrameLayout_settingGesturesContainer, R.id.FrameLayout_settingAgentsContainer,
                R.id.FrameLayout_settingLegalContainer};
        Class<?>[] pages = {LookAndFeelFragment.class, AppStreamFragment.class, GesturesFragment.class,
                SettingsContainersFragment.class, ContainersFragment.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, user.view(rows[i]).getVisibility());
            user.tap(rows[i]);
            assertEquals(pages[i], user.settingsPage().getClass());
            // Back must return to the main page before the next row is tapped, or the next lookup
            // would search the wrong page.
            user.back();
            assertTrue(user.settingsPage() instanceof MainSettingsFragment);
        }
    }

    @Test
    public void pickedHomeColourIsSavedAndShownOnTheHomeScreen() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 0);
        // Row 0 of the look list opens the colour list; row 0 there is the home colour, as the
        // header title check confirms.
        user.tapRow(R.id.RecyclerView_ColorItemList, 0);
        assertEquals(user.settings().getString(R.string.colors_settings_home_title),
                ((TextView) user.view(R.id.CondensedFontTextView_color_header)).getText().toString());

        // Sets the first colour slot, which is why index 0 of the saved value is read.
        user.pickColour(0, GREEN);
        assertEquals(GREEN, PreferenceStore.getInstance().homeColorSettings.getValue().getColorAt(0));

        user.leaveSettings();
        List<BubbleTextView> icons = User.find(user.activity().findViewById(R.id.app_stream),
                BubbleTextView.class);
        // Guards the loop below, which would pass with no icons at all.
        assertFalse(icons.isEmpty());
        for (BubbleTextView icon : icons) {
            assertEquals(GREEN, icon.getCurrentTextColor());
        }
    }

    @Test
    public void chosenIconPackIsSavedAndTheLauncherUsesItOnResume() {
        // The pack is installed before startWithApps, so the launcher finds it when it starts.
        Bitmap cameraIcon = installIconPack("com.example.neon", "Neon Icons", "com.example.camera");
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 1);
        // The list has two rows at this point, and the pack's label is in row 1.
        assertEquals(2, ((RecyclerView) user.view(R.id.RecyclerView_lookAndFeelList)).getAdapter().getItemCount());
        assertEquals("Neon Icons",
                user.rowText(R.id.RecyclerView_lookAndFeelList, 1, R.id.CondensedFontTextView_title));

        user.tapRow(R.id.RecyclerView_lookAndFeelList, 1);
        assertEquals("com.example.neon", PreferenceStore.getInstance().iconPack.getValue());
        // Icons are compared by size only. While settings stay open, Camera keeps its own icon;
        // the pack icon appears only after leaving settings.
        assertFalse(sameSize(cameraIcon, app("Camera").iconBitmap));

        user.leaveSettings();
        assertTrue(sameSize(cameraIcon, app("Camera").iconBitmap));
    }

    @Test
    public void aPackUninstalledWhileTheListShowsItLeavesTheAppsTheirOwnIcons() {
        Bitmap packIcon = installIconPack("com.example.neon", "Neon Icons", "com.example.camera");
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 1);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The pack's activity, package and resources are all removed while its row is still on
        // screen. Tapping that row must then leave Camera with an icon of a different size from
        // the pack's.
        packages.removeActivity(new ComponentName("com.example.neon", "com.example.neon.Main"));
        packages.removePackage("com.example.neon");
        ShadowPackageManager.resources.remove("com.example.neon");

        user.tapRow(R.id.RecyclerView_lookAndFeelList, 1);
        user.leaveSettings();
        assertFalse(sameSize(packIcon, app("Camera").iconBitmap));
    }

    @Test
    public void drawerIconLayoutIsSavedAndTheDrawerGridTakesTheColumns() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        // Row 5 opens the drawer icon page; the three chosen values are read from the store after
        // back.
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 5);
        user.pick(R.id.columns_picker_icon_setting_fragment, "5");
        user.pick(R.id.icon_size_icon_settings_fragment, "80");
        ((SwitchCompat) user.view(R.id.labels_switch_compat_icon_setting_fragment)).setChecked(false);
        user.back();
        AppDrawerIcon saved = PreferenceStore.getInstance().appDrawerIconModel.getValue();
        assertEquals(Arrays.asList("5", "80", false),
                Arrays.<Object>asList(saved.getColumns(), saved.getIconSize(), saved.isLabelsEnabled()));

        user.leaveSettings();
        MaterialSearchView search = (MaterialSearchView) user.activity().findViewById(
                R.id.MaterialSearchView_mainSearch);
        search.showSearch(false);
        // A one-letter query brings up the drawer grids. Four are expected, each with five spans
        // to match the saved column count.
        search.setQuery("m", true);
        Device.idle();
        List<AppGridLayout> grids = User.find(user.activity().findViewById(R.id.apps_view),
                AppGridLayout.class);
        assertEquals(4, grids.size());
        for (AppGridLayout grid : grids) {
            RecyclerView list = (RecyclerView) grid.findViewById(R.id.recycler_app_grid);
            assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void hiddenAppIsListedAndASwipeShowsItInTheStreamAgain() {
        // The app is hidden before the launcher starts, so the stream begins without Chess.
        PreferenceStore.getInstance().ignoredApps.add(
                new ComponentName("com.example.chess", "com.example.chess.Main").flattenToString());
        user = User.startWithApps();
        user.openSettings();
        assertFalse(streamTitles().contains("Chess"));
        user.tap(R.id.FrameLayout_settingAppStreamContainer);
        RecyclerView list = user.view(R.id.BinderRecyclerView_appStreamList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chess", user.rowText(R.id.BinderRecyclerView_appStreamList, 0, R.id.TextView_appName));

        // Swiping the only row removes its entry, which leaves the hidden set empty.
        user.swipe(list, user.row(R.id.BinderRecyclerView_appStreamList, 0));
        assertEquals(Collections.emptySet(), PreferenceStore.getInstance().ignoredApps.getValue());

        user.leaveSettings();
        assertTrue(streamTitles().contains("Chess"));
    }

    @Test
    public void gestureSetToOpenAnAppIsSaved() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingGesturesContainer);
        user.tapRow(R.id.RecyclerView_gesturesList, 0);
        // Gesture row 0 is the pinch-in gesture, action row 2 opens an app, and app row 1 is
        // Camera; the asserts below confirm all three.
        user.tapRow(R.id.RecyclerView_gesture_actionsList, 2);
        assertEquals("Camera", user.rowText(R.id.RecyclerView_gesture_app_list, 1, R.id.titleSettingItem));
        user.tapRow(R.id.RecyclerView_gesture_app_list, 1);

        GestureModel pinchIn = PreferenceStore.getInstance().gestures.getValue().gestures.get(0);
        assertEquals(GestureType.PINCH_IN, pinchIn.getGestureType());
        assertEquals(GestureAction.OPEN_APP, pinchIn.getGestureAction().getActionName());
        assertEquals("com.example.camera", pinchIn.getGestureAction().getAppPackageName());
    }

    @Test
    public void gesturePagesRecreatedByTheSystemStillShowAndSaveTheirGesture() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingGesturesContainer);
        user.tapRow(R.id.RecyclerView_gesturesList, 0);
        // The settings page is rebuilt after each step. Each rebuilt page must keep the gesture it
        // was opened for, so the final save still lands on gesture 0.
        user.recreateSettings();
        user.tapRow(R.id.RecyclerView_gesture_actionsList, 2);
        user.recreateSettings();
        user.tapRow(R.id.RecyclerView_gesture_app_list, 1);

        GestureModel pinchIn = PreferenceStore.getInstance().gestures.getValue().gestures.get(0);
        assertEquals(GestureAction.OPEN_APP, pinchIn.getGestureAction().getActionName());
        assertEquals("com.example.camera", pinchIn.getGestureAction().getAppPackageName());
    }

    @Test
    public void accountRowsLogOutAndLegalRowsOpenTheirPagesInTheBrowser() {
        user = User.startWithApps();
        user.openSettings();
        // An expiry of Long.MAX_VALUE keeps the first token valid; the second account gets a token
        // valid for 3600 s.
        PreferenceStore.getInstance().spotifyAccessToken.setValue(new AccessToken("spotify-token", Long.MAX_VALUE));
        new AccessTokenManager(RuntimeEnvironment.getApplication()).setAccessToken(
                new com.uber.sdk.core.auth.AccessToken(3600, Collections.<Scope>emptySet(), "uber-token", "refresh",
                        "Bearer"));
        assertTrue(UberManager.getInstance().isLoggedIn());

        user.tap(R.id.FrameLayout_settingAgentsContainer);
        // Row 1 clears only spotifyAccessToken and leaves the other account logged in; row 2 then
        // logs that one out.
        user.tapRow(R.id.BinderRecyclerView_settingsContainersList, 1);
        assertTrue(PreferenceStore.getInstance().spotifyAccessToken.getValue().isEmpty());
        assertTrue(UberManager.getInstance().isLoggedIn());
        user.tapRow(R.id.BinderRecyclerView_settingsContainersList, 2);
        assertFalse(UberManager.getInstance().isLoggedIn());

        user.back();
        user.tap(R.id.FrameLayout_settingLegalContainer);
        List<String> opened = new ArrayList<>();
        // Legal rows 1 to 3 must each start an ACTION_VIEW intent. Only the paths are collected,
        // in row order.
        for (int row = 1; row <= 3; row++) {
            user.tapRow(R.id.BinderRecyclerView_settingsContainersList, row);
            Intent page = shadowOf(user.settings()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            opened.add(page.getData().getPath());
        }
        assertEquals(Arrays.asList("/legal/privacy-policy/", "/legal/terms-of-service/", "/legal/third-party/"),
                opened);
    }

    /**
     * Installs an icon pack: an app answering the icon-pack intent whose resources hold an icon
     * for the given app's launcher activity. Returns that icon.
     */
    private static Bitmap installIconPack(String pkg, String label, String iconFor) {
        ComponentName pack = Device.installApp(pkg, label);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        // For "com.example.camera" the name is "com.example.camera_com.example.camera.main" before
        // replacing dots. After the dots become underscores it is
        // "com_example_camera_com_example_camera_main".
        final String drawableName = (iconFor + "_" + iconFor + ".main").replace('.', '_');
        Resources own = RuntimeEnvironment.getApplication().getResources();
        // The pack's resources answer only that drawable name, with an icon from this app; every
        // other lookup gets 0.
        ShadowPackageManager.resources.put(pkg,
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String defPackage) {
                        return name.equals(drawableName) && type.equals("drawable")
                                ? R.drawable.ic_pause_circle_outline_white_18dp : 0;
                    }
                });
        // Returns the same drawable from this app's own resources, so tests can compare sizes with
        // the icon the launcher shows.
        return ((BitmapDrawable) own.getDrawable(R.drawable.ic_pause_circle_outline_white_18dp)).getBitmap();
    }

    private static boolean sameSize(Bitmap a, Bitmap b) {
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    private static AppInfo app(String title) {
        // Searches every app the launcher model holds by exact title, and throws if none matches.
        for (AppInfo app : LauncherAppState.getInstance().getApplicationMetaDataModel().getAllApps()) {
            if (title.equals(app.getTitle())) {
                return app;
            }
        }
        throw new AssertionError("No app " + title);
    }

    private List<String> streamTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the label of each icon in the app stream, in view order.
        for (BubbleTextView icon : User.find(user.activity().findViewById(R.id.app_stream),
                BubbleTextView.class)) {
            titles.add(icon.getText().toString());
        }
        return titles;
    }
}
