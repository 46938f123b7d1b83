/*
 * Reads the display size once, then builds an IconsUpdater that turns each area's saved icon
 * settings into a DrawerIcon, parsing their text values with parse and sizing spacing with
 * createDrawerIcon. The outer icon size fields are copies taken from those DrawerIcons by
 * updateIconSizes, at construction and after every IconsUpdater setter. Each setter writes the new
 * settings to the PreferenceStore, rebuilds only its own area's DrawerIcon and then refreshes the
 * copies, so the fields and the saved settings stay in step.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.settings.lookandfeel.icons.AppDrawerIcon;
import com.cyrifen.launcher.settings.lookandfeel.icons.AppStreamIcon;
import com.cyrifen.launcher.settings.lookandfeel.icons.HomeIcon;
import com.cyrifen.launcher.settings.lookandfeel.icons.HotseatIcon;
import com.cyrifen.launcher.settings.lookandfeel.icons.IconSettings;
import com.cyrifen.launcher.settings.lookandfeel.layout.AppDrawerLayoutSettings;

/**
 * Screen size and the icon grids of the home screen, hotseat, app drawer and app stream, built
 * from the icon settings the user saved.
 */
public class DeviceProfile {
    /** The smallest and largest grid size {@link DrawerIcon} has spacing for. */
    private static final int MIN_GRID_SIZE = 4;
    private static final int MAX_GRID_SIZE = 9;

    /**
     * Display size in pixels, read once in the constructor and not updated anywhere here.
     */
    public final int widthPx;
    public final int heightPx;
    /** Icon size on the home screen. */
    public int iconSizePx;
    /**
     * Only meaningful after updateIconSizes; IconsUpdater setters overwrite them, so holders of
     * this profile see new sizes without a new profile.
     */
    public int hotseatIconSizePx;
    public int allAppsIconSizePx;
    public final IconsUpdater iconsUpdater;

    private final Resources mResources;

    public DeviceProfile(Context context, PreferenceStore store) {
        // mResources must be set before IconsUpdater is built, because its constructor reads
        // default integers through it; updateIconSizes in turn reads iconsUpdater, hence this
        // order.
        mResources = context.getResources();
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        widthPx = metrics.widthPixels;
        heightPx = metrics.heightPixels;
        iconsUpdater = new IconsUpdater(context, store);
        updateIconSizes();
    }

    /**
     * The column count as parsed from settings, not the clamped spacing size: a 12 column drawer
     * reports 12 here.
     */
    public int getAppDrawerColumnsSize() {
        return iconsUpdater.getAppAppDrawerDrawerIcon().columns;
    }

    public int getAppStreamNumColumns() {
        return iconsUpdater.getAppStreamDrawerIcon().columns;
    }

    private void updateIconSizes() {
        iconSizePx = iconsUpdater.getAppWorkSpaceDrawerIcon().getIconSize();
        hotseatIconSizePx = iconsUpdater.getAppHotSeatDrawerIcon().getIconSize();
        allAppsIconSizePx = iconsUpdater.getAppAppDrawerDrawerIcon().getIconSize();
    }

    /**
     * A setting's number, or the default when the setting holds "-1" or no number. A trailing
     * unit such as "%" is ignored.
     */
    private static int parse(String value, int defaultValue) {
        // Examples: "80%" is cut to "80" and gives 80; "-1" and "0" give the default because only
        // positive numbers are kept; "abc" becomes an empty string, which fails to parse.
        if (value == null) {
            return defaultValue;
        }
        // Removes everything from the first character that is neither a digit nor a minus sign; a
        // minus further in, as in "1-2", stays and makes parsing fail.
        String digits = value.trim().replaceAll("[^0-9-].*$", "");
        try {
            int number = Integer.parseInt(digits);
            return number > 0 ? number : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The spacing for a grid; grids smaller or larger than the spacing table take the nearest
     * size's spacing but keep their own column and row counts.
     */
    private static DrawerIcon createDrawerIcon(int columns, int rows, int percent,
            boolean labels, Context context) {
        // The larger of the two counts, kept between 4 and 9: 5 columns by 1 row gives 5, 3 by 1
        // gives 4, 12 by 1 gives 9.
        int size = Math.min(Math.max(Math.max(columns, rows), MIN_GRID_SIZE), MAX_GRID_SIZE);
        DrawerIcon icon = DrawerIcon.forSettings(
                new AppDrawerLayoutSettings(size, 0, percent, labels), context);
        // The real counts replace those implied by the clamped size, so callers see the user's
        // grid while spacing comes from the nearest table entry.
        icon.columns = columns;
        icon.rows = rows;
        return icon;
    }

    /**
     * Holds the spacing of each area and saves new icon settings together with it.
     */
    public class IconsUpdater {
        private DrawerIcon mWorkspaceIcon;
        private DrawerIcon mHotseatIcon;
        private DrawerIcon mAppDrawerIcon;
        private DrawerIcon mAppStreamIcon;

        /**
         * Each area reads its own saved settings; a missing or unparsable number in any of them
         * falls back to that area's default resource.
         */
        IconsUpdater(Context context, PreferenceStore store) {
            mWorkspaceIcon = forHome(store.homeIconModel.getValue(), context);
            mHotseatIcon = forHotseat(store.hotseatIconModel.getValue(), context);
            mAppDrawerIcon = forAppDrawer(store.appDrawerIconModel.getValue(), context);
            mAppStreamIcon = forAppStream(store.appStreamIconModel.getValue(), context);
        }

        public DrawerIcon getAppWorkSpaceDrawerIcon() {
            return mWorkspaceIcon;
        }

        public DrawerIcon getAppHotSeatDrawerIcon() {
            return mHotseatIcon;
        }

        public DrawerIcon getAppAppDrawerDrawerIcon() {
            return mAppDrawerIcon;
        }

        public DrawerIcon getAppStreamDrawerIcon() {
            return mAppStreamIcon;
        }

        /**
         * Saves before rebuilding, then calls the outer updateIconSizes so iconSizePx follows the
         * new home icon.
         */
        public void setAppWorkSpaceDrawerIcon(HomeIcon icon, Context context,
                PreferenceStore store) {
            store.homeIconModel.setValue(icon);
            mWorkspaceIcon = forHome(icon, context);
            updateIconSizes();
        }

        public void setAppHotSeatDrawerIcon(HotseatIcon icon, Context context,
                PreferenceStore store) {
            store.hotseatIconModel.setValue(icon);
            mHotseatIcon = forHotseat(icon, context);
            updateIconSizes();
        }

        public void setAppAppDrawerDrawerIcon(AppDrawerIcon icon, Context context,
                PreferenceStore store) {
            store.appDrawerIconModel.setValue(icon);
            mAppDrawerIcon = forAppDrawer(icon, context);
            updateIconSizes();
        }

        public void setAppStreamDrawerIcon(AppStreamIcon icon, Context context,
                PreferenceStore store) {
            store.appStreamIconModel.setValue(icon);
            mAppStreamIcon = forAppStream(icon, context);
            // updateIconSizes reads only the home, hotseat and drawer icons, so here the size
            // fields are recomputed to the same values.
            updateIconSizes();
        }

        /**
         * Icon size as a percentage, taken from settings like "80%", with the shared default
         * resource when the setting holds no positive number.
         */
        private int percent(IconSettings settings) {
            return parse(settings.getIconSize(),
                    mResources.getInteger(R.integer.config_defaultIconSizePercent));
        }

        private int columns(IconSettings settings, int defaultResId) {
            return parse(settings.getColumns(), mResources.getInteger(defaultResId));
        }

        /**
         * The home screen is the only area whose row count comes from the settings; the others
         * pass a single row.
         */
        private DrawerIcon forHome(HomeIcon settings, Context context) {
            int rows = parse(settings.getRows(),
                    mResources.getInteger(R.integer.config_defaultWorkspaceRows));
            return createDrawerIcon(columns(settings, R.integer.config_defaultWorkspaceColumns),
                    rows, percent(settings), settings.isLabelsEnabled(), context);
        }

        /** The hotseat is one row and shows no labels. */
        private DrawerIcon forHotseat(HotseatIcon settings, Context context) {
            return createDrawerIcon(columns(settings, R.integer.config_defaultHotseatColumns), 1,
                    percent(settings), false, context);
        }

        /** The drawer grid scrolls, so only its columns count. */
        private DrawerIcon forAppDrawer(AppDrawerIcon settings, Context context) {
            return createDrawerIcon(columns(settings, R.integer.config_defaultAppDrawerColumns), 1,
                    percent(settings), settings.isLabelsEnabled(), context);
        }

        /** The app stream is one row per page and shows labels. */
        private DrawerIcon forAppStream(AppStreamIcon settings, Context context) {
            return createDrawerIcon(columns(settings, R.integer.config_defaultAppStreamColumns), 1,
                    percent(settings), true, context);
        }
    }
}
