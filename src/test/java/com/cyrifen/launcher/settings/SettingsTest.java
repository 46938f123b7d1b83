package com.cyrifen.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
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
import com.flask.colorpicker.ColorPickerView;
import com.uber.sdk.android.core.auth.AccessTokenManager;
import com.uber.sdk.core.auth.Scope;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The settings jobs, each from the launcher's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final int GREEN = 0xff00ff00;

    private SettingsScreen screen;

    @After
    public void closeScreens() {
        if (screen != null) {
            screen.close();
        }
    }

    @Test
    public void mainPageListsItsRowsAndEachOpensItsPage() {
        screen = SettingsScreen.open();
        assertTrue(screen.page() instanceof MainSettingsFragment);
        assertTrue(((TextView) screen.view(R.id.TextView_settingRelease)).getText().toString()
                .endsWith(" 1.1.7132"));
        int[] rows = {R.id.FrameLayout_settingLooksContainer, R.id.FrameLayout_settingAppStreamContainer,
                R.id.FrameLayout_settingGesturesContainer, R.id.FrameLayout_settingAgentsContainer,
                R.id.FrameLayout_settingLegalContainer};
        Class<?>[] pages = {LookAndFeelFragment.class, AppStreamFragment.class, GesturesFragment.class,
                SettingsContainersFragment.class, ContainersFragment.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, screen.view(rows[i]).getVisibility());
            screen.click(rows[i]);
            assertEquals(pages[i], screen.page().getClass());
            screen.back();
            assertTrue(screen.page() instanceof MainSettingsFragment);
        }
    }

    @Test
    public void pickedHomeColourIsSavedAndShownOnTheHomeScreen() {
        screen = SettingsScreen.open();
        screen.click(R.id.FrameLayout_settingLooksContainer);
        screen.clickRow(R.id.RecyclerView_lookAndFeelList, 0);
        screen.clickRow(R.id.RecyclerView_ColorItemList, 0);
        assertEquals(screen.activity().getString(R.string.colors_settings_home_title),
                ((TextView) screen.view(R.id.CondensedFontTextView_color_header)).getText().toString());

        screen.clickRow(R.id.RecyclerView_ColorItemList, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        SettingsScreen.find(picker.getWindow().getDecorView(), ColorPickerView.class).get(0).setSelectedColor(GREEN);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(GREEN, PreferenceStore.getInstance().homeColorSettings.getValue().getColorAt(0));

        screen.leave();
        List<BubbleTextView> icons = SettingsScreen.find(screen.launcher.get().findViewById(R.id.app_stream),
                BubbleTextView.class);
        assertFalse(icons.isEmpty());
        for (BubbleTextView icon : icons) {
            assertEquals(GREEN, icon.getCurrentTextColor());
        }
    }

    @Test
    public void chosenIconPackIsSavedAndTheLauncherUsesItOnResume() {
        Bitmap cameraIcon = installIconPack("com.example.neon", "Neon Icons", "com.example.camera");
        screen = SettingsScreen.open();
        screen.click(R.id.FrameLayout_settingLooksContainer);
        screen.clickRow(R.id.RecyclerView_lookAndFeelList, 1);
        assertEquals(2, ((RecyclerView) screen.view(R.id.RecyclerView_lookAndFeelList)).getAdapter().getItemCount());
        assertEquals("Neon Icons", screen.rowText(R.id.RecyclerView_lookAndFeelList, 1, R.id.CondensedFontTextView_title));

        screen.clickRow(R.id.RecyclerView_lookAndFeelList, 1);
        assertEquals("com.example.neon", PreferenceStore.getInstance().iconPack.getValue());
        assertFalse(sameSize(cameraIcon, app("Camera").iconBitmap));

        screen.leave();
        assertTrue(sameSize(cameraIcon, app("Camera").iconBitmap));
    }

    @Test
    public void drawerIconLayoutIsSavedAndTheDrawerGridTakesTheColumns() {
        screen = SettingsScreen.open();
        screen.click(R.id.FrameLayout_settingLooksContainer);
        screen.clickRow(R.id.RecyclerView_lookAndFeelList, 5);
        screen.pick(R.id.columns_picker_icon_setting_fragment, "5");
        screen.pick(R.id.icon_size_icon_settings_fragment, "80");
        ((SwitchCompat) screen.view(R.id.labels_switch_compat_icon_setting_fragment)).setChecked(false);
        screen.back();
        AppDrawerIcon saved = PreferenceStore.getInstance().appDrawerIconModel.getValue();
        assertEquals(Arrays.asList("5", "80", false),
                Arrays.<Object>asList(saved.getColumns(), saved.getIconSize(), saved.isLabelsEnabled()));

        screen.leave();
        MaterialSearchView search = (MaterialSearchView) screen.launcher.get().findViewById(
                R.id.MaterialSearchView_mainSearch);
        search.showSearch(false);
        search.setQuery("m", true);
        Device.idle();
        List<AppGridLayout> grids = SettingsScreen.find(screen.launcher.get().findViewById(R.id.apps_view),
                AppGridLayout.class);
        assertEquals(4, grids.size());
        for (AppGridLayout grid : grids) {
            RecyclerView list = (RecyclerView) grid.findViewById(R.id.recycler_app_grid);
            assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void hiddenAppIsListedAndASwipeShowsItInTheStreamAgain() {
        PreferenceStore.getInstance().ignoredApps.add(
                new ComponentName("com.example.chess", "com.example.chess.Main").flattenToString());
        screen = SettingsScreen.open();
        assertFalse(streamTitles().contains("Chess"));
        screen.click(R.id.FrameLayout_settingAppStreamContainer);
        RecyclerView list = screen.view(R.id.BinderRecyclerView_appStreamList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chess", screen.rowText(R.id.BinderRecyclerView_appStreamList, 0, R.id.TextView_appName));

        swipe(list, screen.row(R.id.BinderRecyclerView_appStreamList, 0));
        assertEquals(Collections.emptySet(), PreferenceStore.getInstance().ignoredApps.getValue());

        screen.leave();
        assertTrue(streamTitles().contains("Chess"));
    }

    @Test
    public void gestureSetToOpenAnAppIsSaved() {
        screen = SettingsScreen.open();
        screen.click(R.id.FrameLayout_settingGesturesContainer);
        screen.clickRow(R.id.RecyclerView_gesturesList, 0);
        screen.clickRow(R.id.RecyclerView_gesture_actionsList, 2);
        assertEquals("Camera", screen.rowText(R.id.RecyclerView_gesture_app_list, 1, R.id.titleSettingItem));
        screen.clickRow(R.id.RecyclerView_gesture_app_list, 1);

        GestureModel pinchIn = PreferenceStore.getInstance().gestures.getValue().gestures.get(0);
        assertEquals(GestureType.PINCH_IN, pinchIn.getGestureType());
        assertEquals(GestureAction.OPEN_APP, pinchIn.getGestureAction().getActionName());
        assertEquals("com.example.camera", pinchIn.getGestureAction().getAppPackageName());
    }

    @Test
    public void accountRowsLogOutAndLegalRowsOpenTheirPagesInTheBrowser() {
        screen = SettingsScreen.open();
        PreferenceStore.getInstance().spotifyAccessToken.setValue(new AccessToken("spotify-token", Long.MAX_VALUE));
        new AccessTokenManager(RuntimeEnvironment.getApplication()).setAccessToken(
                new com.uber.sdk.core.auth.AccessToken(3600, Collections.<Scope>emptySet(), "uber-token", "refresh", "Bearer"));
        assertTrue(UberManager.getInstance().isLoggedIn());

        screen.click(R.id.FrameLayout_settingAgentsContainer);
        screen.clickRow(R.id.BinderRecyclerView_settingsContainersList, 1);
        assertTrue(PreferenceStore.getInstance().spotifyAccessToken.getValue().isEmpty());
        assertTrue(UberManager.getInstance().isLoggedIn());
        screen.clickRow(R.id.BinderRecyclerView_settingsContainersList, 2);
        assertFalse(UberManager.getInstance().isLoggedIn());

        screen.back();
        screen.click(R.id.FrameLayout_settingLegalContainer);
        List<String> opened = new ArrayList<>();
        for (int row = 1; row <= 3; row++) {
            screen.clickRow(R.id.BinderRecyclerView_settingsContainersList, row);
            Intent page = shadowOf(screen.activity()).getNextStartedActivity();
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
        final String drawableName = (iconFor + "_" + iconFor + ".main").replace('.', '_');
        Resources own = RuntimeEnvironment.getApplication().getResources();
        ShadowPackageManager.resources.put(pkg,
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String defPackage) {
                        return name.equals(drawableName) && type.equals("drawable")
                                ? R.drawable.ic_pause_circle_outline_white_18dp : 0;
                    }
                });
        return ((BitmapDrawable) own.getDrawable(R.drawable.ic_pause_circle_outline_white_18dp)).getBitmap();
    }

    private static boolean sameSize(Bitmap a, Bitmap b) {
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    private static AppInfo app(String title) {
        for (AppInfo app : LauncherAppState.getInstance().getApplicationMetaDataModel().getAllApps()) {
            if (title.equals(app.getTitle())) {
                return app;
            }
        }
        throw new AssertionError("No app " + title);
    }

    private List<String> streamTitles() {
        List<String> titles = new ArrayList<>();
        for (BubbleTextView icon : SettingsScreen.find(screen.launcher.get().findViewById(R.id.app_stream),
                BubbleTextView.class)) {
            titles.add(icon.getText().toString());
        }
        return titles;
    }

    /** A finger drags the row to the right across the list, then the frames run. */
    private static void swipe(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= list.getWidth() - 10; x += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + list.getWidth(), MotionEvent.ACTION_UP,
                list.getWidth() - 10, y, 0));
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        Device.idle();
    }
}
