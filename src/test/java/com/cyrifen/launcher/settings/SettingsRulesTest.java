/*
 * Drives the settings screens through a started User and checks the stored preferences and the
 * shown views after each step. Each test starts its own User, which tearDown closes. Some tests
 * seed PreferenceStore before starting, so the screens open on that state. Row positions in the
 * look-and-feel, colour and gesture lists pick the page or item under test, so changing a list's
 * order changes what each test reaches.
 */
package com.cyrifen.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.RadioButton;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.gestures.model.GestureActionType.GestureAction;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.settings.lookandfeel.icons.HomeIcon;
import com.cyrifen.launcher.settings.lookandfeel.icons.HotseatIcon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rules the settings pages rest on: resets, the icon pack selection, the pickers, the empty
 * app stream list and actions that need no app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Fully opaque ARGB values, picked into colour slot 0 and compared against both stored and
     * drawn colours.
     */
    private static final int GREEN = 0xff00ff00;
    private static final int RED = 0xffff0000;

    /**
     * Stays null until a test starts one, and tearDown skips closing it then.
     */
    private User user;

    @After
    public void tearDown() {
        if (user != null) {
            user.close();
        }
    }

    @Test
    public void resetRestoresOneScreenAndResetAllEveryScreen() {
        user = User.startWithApps();
        user.openSettings();
        // The default colours are read from resources before anything changes, because the reset
        // assertions compare against them.
        int defaultBackground = ContextCompat.getColor(user.settings(), R.color.application_drawer_background_color);
        int defaultBadge = ContextCompat.getColor(user.settings(), R.color.application_drawer_tabs_background);
        // Row 0 of the look-and-feel list opens the colour items. There, row 4 holds the badges
        // colour and row 3 the colour drawn behind ll_root, as the later assertions show.
        user.tap(R.id.FrameLayout_settingLooksContainer);
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 0);
        user.tapRow(R.id.RecyclerView_ColorItemList, 4);
        user.pickColour(0, GREEN);
        user.back();
        user.tapRow(R.id.RecyclerView_ColorItemList, 3);
        user.pickColour(0, RED);
        // The red pick shows on screen at once, before any reset.
        assertEquals(RED, ((ColorDrawable) user.view(R.id.ll_root).getBackground()).getColor());

        // Resetting from the page restores only that page's colour: the stored and drawn
        // background return to the default, while the badges colour keeps GREEN.
        user.tap(R.id.btn_reset);
        user.confirm();
        assertEquals(defaultBackground, PreferenceStore.getInstance().thingColorSettings.getValue().getColorAt(0));
        assertEquals(defaultBackground, ((ColorDrawable) user.view(R.id.ll_root).getBackground()).getColor());
        assertEquals(GREEN, PreferenceStore.getInstance().badgesColorSettings.getValue().getColorAt(0));

        user.back();
        // Row 5, once confirmed, resets every screen, so the badges colour also returns to its
        // default.
        user.tapRow(R.id.RecyclerView_ColorItemList, 5);
        user.confirm();
        assertEquals(defaultBadge, PreferenceStore.getInstance().badgesColorSettings.getValue().getColorAt(0));
    }

    @Test
    public void noneIsSelectedWhenTheChosenIconPackIsGone() {
        // The stored icon pack names a package that is not installed, and it is set before start
        // so the launcher reads it on launch.
        PreferenceStore.getInstance().iconPack.setValue("com.example.removed");
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 1);
        // A single row is left, and it is checked, because the stored choice matches no installed
        // pack.
        assertEquals(1, ((RecyclerView) user.view(R.id.RecyclerView_lookAndFeelList)).getAdapter().getItemCount());
        assertTrue(((RadioButton) user.row(R.id.RecyclerView_lookAndFeelList, 0)
                .findViewById(R.id.AppCompatRadioButton_radioButton)).isChecked());
    }

    @Test
    public void iconPagesReachEveryValueAndShowTheStoredOnes() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        // Row 2 opens the home icon page, and each picker is set by the value it shows.
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 2);
        user.pick(R.id.rows_picker_icon_setting_fragment, "9");
        user.pick(R.id.columns_picker_icon_setting_fragment, "4");
        user.pick(R.id.icon_size_icon_settings_fragment, "120");
        ((SwitchCompat) user.view(R.id.labels_switch_compat_icon_setting_fragment)).setChecked(false);
        // Leaving the page saves the picks. The assertion implies that HomeIcon takes columns,
        // icon size, rows and the labels flag, in that order.
        user.back();
        assertEquals(new HomeIcon("4", "120", "9", false), PreferenceStore.getInstance().homeIconModel.getValue());

        // Reopening the page must show the stored values, not the defaults.
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 2);
        assertEquals(Arrays.asList("9", "4", "120"), Arrays.asList(
                user.picked(R.id.rows_picker_icon_setting_fragment),
                user.picked(R.id.columns_picker_icon_setting_fragment),
                user.picked(R.id.icon_size_icon_settings_fragment)));
        assertFalse(((SwitchCompat) user.view(R.id.labels_switch_compat_icon_setting_fragment)).isChecked());

        user.back();
        // Row 4 opens the hotseat icon page, which uses the same column picker id as the home
        // page.
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 4);
        user.pick(R.id.columns_picker_icon_setting_fragment, "3");
        user.back();
        assertEquals("3", PreferenceStore.getInstance().hotseatIconModel.getValue().getColumns());
    }

    @Test
    public void iconPagesLeftUntouchedShowTheGridInUseAndSaveNothing() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingLooksContainer);
        // With nothing stored, the pickers show 5 rows, 4 columns and size 100.
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 2);
        assertEquals(Arrays.asList("5", "4", "100"), Arrays.asList(
                user.picked(R.id.rows_picker_icon_setting_fragment),
                user.picked(R.id.columns_picker_icon_setting_fragment),
                user.picked(R.id.icon_size_icon_settings_fragment)));
        user.back();
        user.tapRow(R.id.RecyclerView_lookAndFeelList, 4);
        // Opening and leaving each page without changes writes no model: both stay equal to their
        // defaults, and the device profile still lays out 5 hotseat columns.
        user.back();
        assertEquals(HomeIcon.defaults(), PreferenceStore.getInstance().homeIconModel.getValue());
        assertEquals(HotseatIcon.defaults(), PreferenceStore.getInstance().hotseatIconModel.getValue());
        assertEquals(5, LauncherAppState.getInstance().getDeviceProfile().iconsUpdater
                .getAppHotSeatDrawerIcon().columns);
    }

    @Test
    public void appStreamPageListsNoAppThatIsNotInstalled() {
        // The ignored entry names a component of an app that is not installed.
        PreferenceStore.getInstance().ignoredApps.add("com.example.removed/com.example.removed.Main");
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingAppStreamContainer);
        // That entry is dropped, which leaves a single row holding the empty-list text.
        assertEquals(1, ((RecyclerView) user.view(R.id.BinderRecyclerView_appStreamList)).getAdapter().getItemCount());
        assertEquals(user.settings().getString(R.string.activity_settings_app_stream_empty),
                user.rowText(R.id.BinderRecyclerView_appStreamList, 0, R.id.CondensedFontTextView_empty));
    }

    @Test
    public void gestureActionThatNeedsNoAppIsSavedAtOnceAndListed() {
        user = User.startWithApps();
        user.openSettings();
        user.tap(R.id.FrameLayout_settingGesturesContainer);
        // Row 2 of the gestures list opens its action list. Action row 9 is open-drawer, which
        // needs no app, so it is stored on the tap with no further step.
        user.tapRow(R.id.RecyclerView_gesturesList, 2);
        user.tapRow(R.id.RecyclerView_gesture_actionsList, 9);
        assertEquals(GestureAction.OPEN_DRAWER,
                PreferenceStore.getInstance().gestures.getValue().gestures.get(2).getGestureAction().getActionName());
        assertTrue(((RadioButton) user.row(R.id.RecyclerView_gesture_actionsList, 9)
                .findViewById(R.id.AppCompatRadioButton_radioButton)).isChecked());

        // Back on the gestures list, row 2 shows the chosen action's name.
        user.back();
        assertEquals(GestureAction.OPEN_DRAWER.getName(),
                user.rowText(R.id.RecyclerView_gesturesList, 2, R.id.actionNameGesturesListItem));
    }
}
