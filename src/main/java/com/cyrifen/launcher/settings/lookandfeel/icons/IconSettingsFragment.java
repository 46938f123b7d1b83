/*
 * One settings page edits the icon grid of whichever type (Home, AppDrawer, AppStream, Hotseat)
 * newInstance put in its arguments. onViewCreated reads that type, and bindViews asks loadConfig
 * which pickers to show, with which options and values, keeping the result as the shown snapshot.
 * On pause the current picker and switch values are checked against that snapshot. Only when
 * something differs does the page notify (for Home only) and build the matching icon-settings
 * object, which goes to the device profile's IconsUpdater together with the activity and the
 * preference store.
 */
package com.cyrifen.launcher.settings.lookandfeel.icons;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.InvariantDeviceProfile.IconTypes;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.horizontalpicker.HorizontalPickerView;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IconSettingsFragment extends BaseFragment {
    public final static String TAG = IconSettingsFragment.class.getSimpleName ();

    private LinearLayout rootLayout;
    private TextView headerText;
    private TextView goBackButton;
    private TextView labelsTitle;
    private TextView labelsSubtitle;
    private View divider;
    public SwitchCompat labelsSwitch;
    private HorizontalPickerView <String> rowsPicker;
    private HorizontalPickerView <String> columnsPicker;
    private HorizontalPickerView <String> iconSizePicker;
    public IconTypes iconType;
    /** What the page showed when it opened, so that leaving it untouched saves nothing. */
    private Config2 shown;

    /**
     * The type travels as a Serializable under "TYPE", which onViewCreated reads back; a fragment
     * made without this factory has no arguments and fails there.
     */
    public static IconSettingsFragment newInstance (final IconTypes iconType) {
        IconSettingsFragment iconSettingsFragment = new IconSettingsFragment ();
        Bundle args = new Bundle ();
        args.putSerializable ("TYPE", iconType);
        iconSettingsFragment.setArguments (args);
        return iconSettingsFragment;
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate (R.layout.fragment_settings_dock_and_appstream, container, false);
    }

    @Override
    public void onViewCreated (final View view, final Bundle savedInstanceState) {
        // Arguments without a "TYPE" entry leave iconType null, and the switch in loadConfig then
        // throws NullPointerException on the null enum.
        if (getArguments () == null) throw new IllegalArgumentException ("IconTypes can not be empty");
        iconType = (IconTypes) getArguments ().getSerializable ("TYPE");
        bindViews (view);
    }

    private void bindViews (final View view) {

        // The same object fills the views now and later serves, as shown, for the change check on
        // pause.
        Config2 config = shown = loadConfig (iconType);

        rowsPicker = (HorizontalPickerView <String>) view.findViewById (R.id.rows_picker_icon_setting_fragment);
        // A hidden picker never gets data; only the Home type shows rows, and only Home reads the
        // rows selection when saving.
        if (config.rowsVisible) {
            rowsPicker.setData (config.rowOptions);
            rowsPicker.setTitle (R.string.rows);
            // Values are strings such as "5", made from the in-use profile's ints, so they are
            // compared as text with the picker's string options.
            rowsPicker.setSelectedItem (config.rowsValue);
        } else {
            rowsPicker.setVisibility (View.GONE);
        }

        columnsPicker = (HorizontalPickerView <String>) view.findViewById (R.id.columns_picker_icon_setting_fragment);
        if (config.columnsVisible) {
            columnsPicker.setData (config.columnOptions);
            columnsPicker.setTitle (R.string.columns);
            columnsPicker.setSelectedItem (config.columnsValue);
        } else {
            columnsPicker.setVisibility (View.GONE);
        }

        iconSizePicker = (HorizontalPickerView <String>) view.findViewById (R.id.icon_size_icon_settings_fragment);
        if (config.iconSizeVisible) {
            iconSizePicker.setData (config.iconSizeOptions);
            iconSizePicker.setTitle (R.string.icons_size);
            iconSizePicker.setSubTitle (R.string.set_percentage);
            iconSizePicker.setSelectedItem (config.iconSizeValue);
        } else {
            iconSizePicker.setVisibility (View.GONE);
        }

        LinearLayout rootViewLabels = (LinearLayout) view.findViewById (R.id.rootview_labels_icon_setting_fragment);
        labelsSwitch = (SwitchCompat) view.findViewById (R.id.labels_switch_compat_icon_setting_fragment);
        // For AppStream and Hotseat the whole labels row is hidden and the switch is never set
        // here.
        if (config.labelsVisible) {
            labelsSwitch.setChecked (config.labelsChecked);
        } else {
            rootViewLabels.setVisibility (View.GONE);
        }

        rootLayout = (LinearLayout) view.findViewById (R.id.ll_root);
        headerText = (TextView) view.findViewById (R.id.CondensedFontTextView_header);
        goBackButton = (TextView) view.findViewById (R.id.TextView_goBackButton);
        labelsTitle = (TextView) view.findViewById (R.id.title_labels_home);
        labelsSubtitle = (TextView) view.findViewById (R.id.subtitle_labels_home);
        divider = view.findViewById (R.id.View_divider);


        // Back only posts a container reset on SettingsBus; saving happens in onPause, not here.
        goBackButton.setOnClickListener (v -> onBackClicked (v));

        headerText.setText (config.title);

        applyColors ();
    }

    private static void onBackClicked (final View view) {
        SettingsBus.postResetContainers ();
    }

    private void applyColors () {
        // Colors are read once, when the views are bound, so a later color change shows only when
        // the page is rebuilt.
        ColorItemGroup colors = ColorSettingsManager.getGroup (ColorSettingsManager.ColorScreen.Settings);
        headerText.setTextColor (colors.getColorAt (1));
        labelsTitle.setTextColor (colors.getColorAt (3));
        labelsSubtitle.setTextColor (colors.getColorAt (4));
        goBackButton.setTextColor (colors.getColorAt (7));
        rootLayout.setBackgroundColor (colors.getColorAt (0));
        divider.setBackgroundColor (colors.getColorAt (8));

        // A minus sign marks a state that must be absent, so the first row matches an unchecked
        // switch and the second a checked one; ColorStateList uses the first row that matches.
        int thumbStates [][] = {
                {-android.R.attr.state_checked},
                {android.R.attr.state_checked},
        };
        int thumbColors [] = new int [] {
                colors.getColorAt (2),
                colors.getColorAt (5),
        };

        // The track uses the same color slot in both states, so only the thumb changes color when
        // toggled.
        int trackColors [] = new int [] {
                colors.getColorAt (2),
                colors.getColorAt (2),
        };

        DrawableCompat.setTintList (
                DrawableCompat.wrap (labelsSwitch.getThumbDrawable ()),
                new ColorStateList (thumbStates, thumbColors));
        // The track list reuses thumbStates, pairing its rows one by one with trackColors.
        DrawableCompat.setTintList (
                DrawableCompat.wrap (labelsSwitch.getTrackDrawable ()),
                new ColorStateList (thumbStates, trackColors));
    }

    private void saveIconSettings () {
        // Leaving the page untouched writes nothing; shown is not refreshed after a save, so a
        // later pause still compares against the values from when the page opened.
        if (!changedOnPage ()) return;
        PreferenceStore store = PreferenceStore.getInstance ();
        DeviceProfile.IconsUpdater iconsUpdater = LauncherAppState.getInstance ().getDeviceProfile ().iconsUpdater;

        // Each branch reads only the controls its type shows: rows for Home alone, and labels for
        // Home and AppDrawer.
        switch (iconType) {
            case AppDrawer:
                iconsUpdater.setAppAppDrawerDrawerIcon (
                        new AppDrawerIcon (columnsPicker.getSelectedItem (), iconSizePicker.getSelectedItem (), labelsSwitch.isChecked ()),
                        getActivity (), store
                );
                break;
            case Home:
                iconsUpdater.setAppWorkSpaceDrawerIcon (
                        new HomeIcon (columnsPicker.getSelectedItem (), iconSizePicker.getSelectedItem (), rowsPicker.getSelectedItem (), labelsSwitch.isChecked ()),
                        getActivity (), store
                );
                break;
            case Hotseat:
                iconsUpdater.setAppHotSeatDrawerIcon (
                        new HotseatIcon (columnsPicker.getSelectedItem (), iconSizePicker.getSelectedItem ()),
                        getActivity (), store
                );
                break;

            case AppStream:
                iconsUpdater.setAppStreamDrawerIcon (
                        new AppStreamIcon (columnsPicker.getSelectedItem (), iconSizePicker.getSelectedItem ()),
                        getActivity (), store
                );
                break;
        }
    }

    @Override
    public void onPause () {
        // Both calls evaluate changedOnPage against the same snapshot and the same picker state,
        // so a changed Home page both shows the message and saves.
        notifyIfChanged ();
        saveIconSettings ();
        super.onPause ();
    }

    /**
     * Per-type page setup; the values are strings to match picker items, and the fields for a
     * hidden control keep their defaults, such as a null rowsValue and a false labelsChecked.
     */
    private class Config2 {
        public String title;
        boolean rowsVisible;
        public List <String> rowOptions = new ArrayList <> ();
        public String rowsValue;
        boolean columnsVisible;
        public List <String> columnOptions = new ArrayList <> ();
        public String columnsValue;
        boolean iconSizeVisible;
        public List <String> iconSizeOptions = new ArrayList <> ();
        public String iconSizeValue;
        boolean labelsVisible;
        boolean labelsChecked;
    }

    /**
     * Builds a fresh Config2 on each call from resources and the current device profile;
     * getResources and getString need the fragment to be attached.
     */
    public Config2 loadConfig (IconTypes type) {
        Config2 config = new Config2 ();
        PreferenceStore store = PreferenceStore.getInstance ();
        // Pickers show the grid in use, which DeviceProfile reads from the stored "-1" defaults too.
        DeviceProfile.IconsUpdater inUse = LauncherAppState.getInstance ().getDeviceProfile ().iconsUpdater;

        // Home also serves as the default, so an unlisted type gets the Home page.
        switch (type) {
            case Home:
            default:
                // Grid values come from the in-use profile, while the labels state comes from the
                // stored model.
                HomeIcon settings = store.homeIconModel.getValue ();
                config.rowsVisible = true;
                config.rowsValue = String.valueOf (inUse.getAppWorkSpaceDrawerIcon ().rows);
                config.rowOptions = Arrays.asList (getResources ().getStringArray (R.array.rows));
                config.columnsVisible = true;
                config.columnsValue = String.valueOf (inUse.getAppWorkSpaceDrawerIcon ().columns);
                config.columnOptions = Arrays.asList (getResources ().getStringArray (R.array.columns));
                config.iconSizeVisible = true;
                config.iconSizeValue = String.valueOf (inUse.getAppWorkSpaceDrawerIcon ().percent);
                config.iconSizeOptions = Arrays.asList (getResources ().getStringArray (R.array.icons_percent_size));
                config.labelsVisible = true;
                config.labelsChecked = settings.isLabelsEnabled ();
                config.title = getString (R.string.home);
                break;

            case AppDrawer:
                AppDrawerIcon appDrawer = store.appDrawerIconModel.getValue ();
                config.rowsVisible = false;
                config.columnsVisible = true;
                config.columnsValue = String.valueOf (inUse.getAppAppDrawerDrawerIcon ().columns);
                config.columnOptions = Arrays.asList (getResources ().getStringArray (R.array.columns));
                config.iconSizeVisible = true;
                config.iconSizeValue = String.valueOf (inUse.getAppAppDrawerDrawerIcon ().percent);
                config.iconSizeOptions = Arrays.asList (getResources ().getStringArray (R.array.icons_percent_size));
                config.labelsVisible = true;
                config.labelsChecked = appDrawer.isLabelsEnabled ();
                config.title = getString (R.string.app_drawer);
                break;

            // No stored model is read here because the labels row is hidden for this type.
            case AppStream:
                config.rowsVisible = false;
                config.columnsVisible = true;
                config.columnsValue = String.valueOf (inUse.getAppStreamDrawerIcon ().columns);
                config.columnOptions = Arrays.asList (getResources ().getStringArray (R.array.columns));
                config.iconSizeVisible = true;
                config.iconSizeValue = String.valueOf (inUse.getAppStreamDrawerIcon ().percent);
                config.iconSizeOptions = Arrays.asList (getResources ().getStringArray (R.array.icons_percent_size));
                config.labelsVisible = false;
                config.title = getString (R.string.app_stream);
                break;

            case Hotseat:
                config.rowsVisible = false;
                config.columnsVisible = true;
                // Hotseat columns use their own option list instead of the shared columns array.
                config.columnOptions = Arrays.asList (getResources ().getStringArray (R.array.hotseat));
                config.columnsValue = String.valueOf (inUse.getAppHotSeatDrawerIcon ().columns);
                config.iconSizeVisible = true;
                config.iconSizeValue = String.valueOf (inUse.getAppHotSeatDrawerIcon ().percent);
                config.iconSizeOptions = Arrays.asList (getResources ().getStringArray (R.array.icons_percent_size));
                config.labelsVisible = false;
                config.title = getString (R.string.hotseat);
                break;

        }
        return config;
    }

    /**
     * Shows a change message only for the Home type, and only when the edited settings differ from
     * the ones the page showed; other types never notify.
     */
    public void notifyIfChanged () {
        if (iconType == IconTypes.Home && changedOnPage ()) {
            NotificationHelper.getInstance ().showMessage (R.string.settings_message_change);
        }
    }

    /** Whether a visible picker or the labels switch holds another value than the page showed. */
    private boolean changedOnPage () {
        // rowsVisible and labelsVisible guard their clauses, so a null rowsValue is never read off
        // the Home page; columns and icon size are compared in every case because every type sets
        // them visible. Example: a Hotseat page opened at "5" columns and moved to "6" makes the
        // second clause true.
        return (shown.rowsVisible && !shown.rowsValue.equals (rowsPicker.getSelectedItem ()))
                || !shown.columnsValue.equals (columnsPicker.getSelectedItem ())
                || !shown.iconSizeValue.equals (iconSizePicker.getSelectedItem ())
                || (shown.labelsVisible && shown.labelsChecked != labelsSwitch.isChecked ());
    }


}
