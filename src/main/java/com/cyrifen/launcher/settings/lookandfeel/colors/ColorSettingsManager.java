/*
 * Provides the color groups of five launcher screens, caching one group per screen in static
 * fields shared by all callers. getGroup is the entry point. It drops every cached group when the
 * preference store instance changes, then dispatches to a per-screen loader. Each loader reads the
 * stored group once, replaces a missing or item-less group with built defaults, or syncs a group
 * whose item count differs from the expected size, and writes the result back to its preference.
 * Reset, save and change checks all go through getGroup, so they may load or create groups as a
 * side effect.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.AppDrawerColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.BadgesColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.FolderColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.ThingColorSettingsPreference;

import java.util.ArrayList;
import java.util.List;

public class ColorSettingsManager {

    /**
     * Each cached group stays null until its screen is first requested, and returns to null
     * whenever getGroup sees a different store.
     */
    private static HomeColorGroup homeGroup;
    private static FolderColorGroup foldersGroup;
    private static DarkColorPalette appDrawerGroup;
    private static SettingsColorGroup settingsGroup;
    private static LightColorPalette badgesGroup;
    /**
     * The store the cached groups were read from; a new store (a new application) reads them
     * again.
     */
    private static PreferenceStore loadedFrom;

    /**
     * The first call reads the preference; later calls reuse the cached group but still run the
     * size check below. The four loaders that follow use the same steps with their own preference,
     * group type and defaults.
     */
    private static ColorItemGroup getHomeGroup() {
        HomeColorSettingsPreference preference = ServiceHub.getInstance().storage.homeColorSettings;
        if (homeGroup == null) {
            homeGroup = preference.getValue();
        }
        // Both cases are rebuilt from defaults: a preference that returns null, and a stored group
        // whose list is null. The fresh group is saved at once so the next read finds it.
        if (homeGroup == null || !homeGroup.hasItems()) {
            homeGroup = new HomeColorGroup(buildHomeItems());
            preference.setValue(homeGroup);
        } else if (needsRebuild(homeGroup)) {
            syncGroupItems(homeGroup, ColorScreen.Home);
            preference.setValue(homeGroup);
        }
        return homeGroup;
    }

    private static ColorItemGroup getFoldersGroup() {
        FolderColorSettingsPreference preference = ServiceHub.getInstance().storage.folderColorSettings;

        if (foldersGroup == null) {
            foldersGroup = preference.getValue();
        }
        if (foldersGroup == null || !foldersGroup.hasItems()) {
            foldersGroup = new FolderColorGroup(buildFoldersItems());
            preference.setValue(foldersGroup);
        } else if (needsRebuild(foldersGroup)) {
            syncGroupItems(foldersGroup, ColorScreen.Folders);
            preference.setValue(foldersGroup);
        }
        return foldersGroup;
    }

    private static ColorItemGroup getAppDrawerGroup() {
        AppDrawerColorSettingsPreference preference = ServiceHub.getInstance().storage.appDrawerColorSettings;
        if (appDrawerGroup == null) {
            appDrawerGroup = preference.getValue();
        }

        if (appDrawerGroup == null || !appDrawerGroup.hasItems()) {
            appDrawerGroup = new DarkColorPalette(buildAppDrawerItems());
            preference.setValue(appDrawerGroup);
        } else if (needsRebuild(appDrawerGroup)) {
            syncGroupItems(appDrawerGroup, ColorScreen.AppDrawer);
            preference.setValue(appDrawerGroup);
        }
        return appDrawerGroup;
    }

    private static ColorItemGroup getSettingsGroup() {
        ThingColorSettingsPreference preference = ServiceHub.getInstance().storage.thingColorSettings;

        if (settingsGroup == null) {
            settingsGroup = preference.getValue();
        }

        if (settingsGroup == null || !settingsGroup.hasItems()) {
            settingsGroup = new SettingsColorGroup(buildSettingsItems());
            preference.setValue(settingsGroup);
        } else if (needsRebuild(settingsGroup)) {
            syncGroupItems(settingsGroup, ColorScreen.Settings);
            preference.setValue(settingsGroup);
        }
        return settingsGroup;
    }

    private static ColorItemGroup getBadgesGroup() {
        BadgesColorSettingsPreference preference = ServiceHub.getInstance().storage.badgesColorSettings;
        if (badgesGroup == null) {
            badgesGroup = preference.getValue();
        }
        if (badgesGroup == null || !badgesGroup.hasItems()) {
            badgesGroup = new LightColorPalette(buildBadgesItems());
            preference.setValue(badgesGroup);
        } else if (needsRebuild(badgesGroup)) {
            syncGroupItems(badgesGroup, ColorScreen.Badges);
            preference.setValue(badgesGroup);
        }
        return badgesGroup;
    }

    // Aligns stored items with the current defaults: items whose default color changed are replaced,
    // missing items are inserted or appended.
    private static void syncGroupItems(ColorItemGroup group, ColorScreen colorScreen) {
        List<ColorItem> groupItems = group.getItems();
        List<ColorItem> buildList = null;
        switch (colorScreen) {
            case Folders:
                buildList = buildFoldersItems();
                break;
            case AppDrawer:
                buildList = buildAppDrawerItems();
                break;
            case Settings:
                buildList = buildSettingsItems();
                break;
            case Home:
                buildList = buildHomeItems();
                break;
            case Badges:
                buildList = buildBadgesItems();
                break;
        }
        // Walks the defaults by index. Example: stored [A, C] and built [A, B, C]. At i=1, C
        // differs from B in its texts, so B is inserted, giving [A, B, C]. At i=2, the stored C
        // equals the built C. If the stored B had only an older color resource, set would replace
        // it instead.
        for (int i=0; i < buildList.size(); i++) {
            if (groupItems.size() > i) {
                if (!groupItems.get(i).equals(buildList.get(i))) {
                    if (groupItems.get(i).hasColorChanged(buildList.get(i))) {
                        groupItems.set(i, buildList.get(i));
                    } else {
                        // Inserting shifts the remaining stored items one place to the right, so
                        // later indexes are compared against the shifted list.
                        groupItems.add(i, buildList.get(i));
                    }
                }
            } else {
                // Past the end of the stored list, defaults are appended in order.
                groupItems.add(buildList.get(i));
            }
        }
    }

    /**
     * Compares counts only. A list with the expected size but different or reordered items is not
     * synced. Callers check hasItems first, because getItems must not be null here.
     */
    private static boolean needsRebuild(ColorItemGroup group) {
        return group.getItems().size() != group.getExpectedSize();
    }

    /**
     * Each call creates new items and resolves their strings again. Index order matters, because
     * syncing compares items by position and getColorAt reads by position. This list's 3 items
     * match HomeColorGroup's expected size.
     */
    private static List<ColorItem> buildHomeItems() {
        List<ColorItem> items = new ArrayList<>();
        items.add(0, new ColorItem(R.string.app_label_name,
                R.string.color_for_the_label, R.color.settings_title_textcolor));
        items.add(1, new ColorItem(R.string.folder_label_name,
                R.string.color_for_the_folder_label, R.color.settings_title_textcolor));
        items.add(2, new ColorItem(R.string.dropshadow,
                R.string.color_for_the_label_dropshadow, R.color.outline_color));
        return items;
    }

    /**
     * 4 items, matching FolderColorGroup's expected size.
     */
    private static List<ColorItem> buildFoldersItems() {
        List<ColorItem> items = new ArrayList<>();
        items.add(0, new ColorItem(R.string.app_label_name,
                R.string.color_for_the_app_label, R.color.settings_folder_app_name));
        items.add(1, new ColorItem(R.string.folder_label_name,
                R.string.color_for_the_folder_label, R.color.settings_folder_app_name));
        items.add(2, new ColorItem(R.string.background,
                R.string.color_for_the_background, R.color.application_drawer_background_color));
        items.add(3, new ColorItem(R.string.dropshadow,
                R.string.color_for_the_label_dropshadow, R.color.subtitle_text));
        return items;
    }

    /**
     * 9 items, matching SettingsColorGroup's expected size.
     */
    private static List<ColorItem> buildSettingsItems() {
        List<ColorItem> items = new ArrayList<>();
        items.add(0, new ColorItem(R.string.background,
                R.string.color_for_the_background, R.color.application_drawer_background_color));
        items.add(1, new ColorItem(R.string.app_label_name,
                R.string.color_for_the_label, R.color.title_text));
        items.add(2, new ColorItem(R.string.dropshadow,
                R.string.color_for_the_app_label_dropshadow, R.color.application_drop_shadow));
        items.add(3, new ColorItem(R.string.titles,
                R.string.headings_and_other_dark_texts, R.color.title_text));
        items.add(4, new ColorItem(R.string.descriptions,
                R.string.descriptions_and_other_light_texts, R.color.subtitle_text));
        items.add(5, new ColorItem(R.string.highlight,
                R.string.highlight_or_selected_item, R.color.application_accent));
        items.add(6, new ColorItem(R.string.arrows,
                R.string.arrows_to_the_right, R.color.title_text));
        items.add(7, new ColorItem(R.string.footer_button,
                R.string.color_for_button_label, R.color.application_accent));
        items.add(8, new ColorItem(R.string.separator,
                R.string.color_for_section_separators, R.color.subtitle_text));
        return items;
    }

    private static List<ColorItem> buildAppDrawerItems() {
        List<ColorItem> items = new ArrayList<>();
        items.add(0, new ColorItem(R.string.background,
                R.string.color_for_the_background, R.color.application_drawer_background_color));
        items.add(1, new ColorItem(R.string.nav_background,
                R.string.color_for_tabs_background, R.color.application_accent));
        items.add(2, new ColorItem(R.string.nav_icons,
                R.string.color_for_nav_icons, R.color.application_drawer_background_color));
        items.add(3, new ColorItem(R.string.nav_text,
                R.string.color_for_nav_text, R.color.application_drawer_background_color));
        items.add(4, new ColorItem(R.string.app_label_name,
                R.string.color_for_the_label, R.color.title_text));
        items.add(5, new ColorItem(R.string.titles,
                R.string.headings_and_other_dark_texts, R.color.title_text));
        items.add(6, new ColorItem(R.string.descriptions,
                R.string.descriptions_and_other_light_texts, R.color.subtitle_text));
        items.add(7, new ColorItem(R.string.highlight,
                R.string.highlight_or_selected_item, R.color.application_accent));
        items.add(8, new ColorItem(R.string.arrows,
                R.string.arrows_to_the_right, R.color.title_text));
        items.add(9, new ColorItem(R.string.footer_button,
                R.string.color_for_button_label, R.color.application_accent));
        items.add(10, new ColorItem(R.string.separator,
                R.string.color_for_section_separators, R.color.subtitle_text));
        items.add(11, new ColorItem(R.string.agent_default_text,
                R.string.color_for_normal_agent_text, R.color.application_default_text_color));
        items.add(12, new ColorItem(R.string.agent_icons,
                R.string.colors_for_agent_icons, R.color.service_bar_background_src_tint));
        items.add(13, new ColorItem(R.string.agent_services_background,
                R.string.color_for_services_background, R.color.service_bar_background_color));
        items.add(14, new ColorItem(R.string.other_graphics,
                R.string.color_for_empty_states, R.color.subtitle_text));
        return items;
    }

    private static List<ColorItem> buildBadgesItems() {
        List<ColorItem> items = new ArrayList<>();
        items.add(0, new ColorItem(R.string.colors_settings_badges_background_title,
                R.string.colors_settings_badges_background_descriptions, R.color.application_drawer_tabs_background));
        items.add(1, new ColorItem(R.string.colors_settings_badges_outline_title,
                R.string.colors_settings_badges_outline_descriptions, R.color.application_drawer_background_color));
        items.add(2, new ColorItem(R.string.colors_settings_badges_text_title,
                R.string.colors_settings_badges_text_descriptions, R.color.application_drawer_background_color));
        return items;
    }

    /**
     * Each screen is reset and saved separately, so all five groups end up loaded, persisted and
     * marked dirty.
     */
    public static void resetAll() {
        resetScreen(ColorScreen.Home);
        resetScreen(ColorScreen.AppDrawer);
        resetScreen(ColorScreen.Folders);
        resetScreen(ColorScreen.Settings);
        resetScreen(ColorScreen.Badges);
    }

    /**
     * getGroup runs first, so a screen never loaded before is read or built before its cached
     * colors are cleared. The cleared group is then written back to storage.
     */
    public static void resetScreen(ColorScreen colorScreen) {
        ColorItemGroup group = getGroup(colorScreen);
        resetGroup(group);
        saveGroup(group, colorScreen);
    }

    /**
     * After clearing, every item's getColor falls back to its default color resource, because a
     * cached value of 0 means unset.
     */
    private static void resetGroup(ColorItemGroup group) {
        if (group != null) {
            for (ColorItem colorItem : group.getItems()) {
                colorItem.resetCachedColor();
            }
            group.setDirty(true);
        }
    }

    /**
     * A group is stored only when its runtime type matches the screen. For example, passing a
     * HomeColorGroup with Folders writes nothing, yet the group is still marked dirty.
     */
    public static void saveGroup(ColorItemGroup group, ColorScreen colorScreen) {
        switch (colorScreen) {
            case Folders:
                if (group instanceof FolderColorGroup) {
                    ServiceHub.getInstance().storage.folderColorSettings.setValue((FolderColorGroup) group);
                }
                break;
            case AppDrawer:
                if (group instanceof DarkColorPalette) {
                    ServiceHub.getInstance().storage.appDrawerColorSettings.setValue((DarkColorPalette) group);
                }
                break;
            case Settings:
                if (group instanceof SettingsColorGroup) {
                    ServiceHub.getInstance().storage.thingColorSettings.setValue((SettingsColorGroup) group);
                }
                break;
            case Home:
                if (group instanceof HomeColorGroup) {
                    ServiceHub.getInstance().storage.homeColorSettings.setValue((HomeColorGroup) group);
                }
                break;
            case Badges:
                if (group instanceof LightColorPalette) {
                    ServiceHub.getInstance().storage.badgesColorSettings.setValue((LightColorPalette) group);
                }
                break;
        }
        group.setDirty(true);
    }

    /**
     * Stops at the first dirty group. With no arguments the method returns false. Checking a
     * screen may load or rebuild its group through getGroup.
     */
    public static boolean hasChanges(ColorScreen... palettes) {
        boolean hasChanges = false;
        for (ColorScreen palette : palettes) {
            if (getGroup(palette).isDirty()) {
                hasChanges = true;
                break;
            }
        }
        return hasChanges;
    }

    public static ColorItemGroup getGroup(ColorScreen colorScreen) {
        // Compares the store by identity. On the first call loadedFrom is null, so the caches are
        // cleared and then filled lazily.
        PreferenceStore storage = ServiceHub.getInstance().storage;
        if (loadedFrom != storage) {
            loadedFrom = storage;
            homeGroup = null;
            foldersGroup = null;
            appDrawerGroup = null;
            settingsGroup = null;
            badgesGroup = null;
        }
        ColorItemGroup groupToReset = null;
        switch (colorScreen) {
            case Folders:
                groupToReset = getFoldersGroup();
                break;
            case AppDrawer:
                groupToReset = getAppDrawerGroup();
                break;
            case Settings:
                groupToReset = getSettingsGroup();
                break;
            case Home:
                groupToReset = getHomeGroup();
                break;
            case Badges:
                groupToReset = getBadgesGroup();
                break;
            // Fallback for any screen not handled above: an empty, unsaved group with an expected
            // size of 0.
            default:
                groupToReset = new ColorItemGroup(new ArrayList<ColorItem>()){

                    @Override
                    public int getExpectedSize() {
                        return 0;
                    }

                };
                break;
        }
        return groupToReset;
    }

    /**
     * Each screen carries the string resource ids of its title and description.
     */
    public enum ColorScreen {
        Home(R.string.colors_settings_home_title, R.string.colors_settings_home_description),
        AppDrawer(R.string.colors_settings_app_drawer_title, R.string.colors_settings_app_drawer_description),
        Folders(R.string.colors_settings_folders_title, R.string.colors_settings_folders_description),
        Settings(R.string.colors_settings_settings_title, R.string.colors_settings_settings_description),
        Badges(R.string.colors_settings_badges_title, R.string.colors_settings_badges_description);


        public int getLabelResId() {
            return labelResId;
        }

        public int getDescriptionResId() {
            return descriptionResId;
        }

        private int labelResId;
        private int descriptionResId;

        ColorScreen(int labelResId, int descriptionResId) {
            this.labelResId = labelResId;
            this.descriptionResId = descriptionResId;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void tintCheckBox(CompoundButton tintCheckBox, int selectedColor) {
        // The two states are matched to colors by array index. A negative attribute means the
        // state is absent, so the first entry is for unchecked and the second for checked.
        int [][] states = new int [][] { new int[] {-android.R.attr.state_checked}, new int[] {android.R.attr.state_checked} };
        // setButtonTintList exists only from Lollipop on. The annotation silences lint, and this
        // runtime check is what keeps older devices from calling it, leaving their check boxes
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An unchecked box gets the transparent color resource, and a checked box gets the
            // caller's color.
            int [] colors = new int [] { ContextCompat.getColor(LauncherAppState.getInstance().getContext(), R.color.transparent) , selectedColor };
            tintCheckBox.setButtonTintList(new ColorStateList(states, colors));
        }
    }
}
