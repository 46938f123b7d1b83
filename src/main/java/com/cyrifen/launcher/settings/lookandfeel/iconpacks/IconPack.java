/*
 * Plain holder for one row of the icon-pack list: title, description and package name are fixed at
 * construction, and only the selected flag changes afterwards.
 */
package com.cyrifen.launcher.settings.lookandfeel.iconpacks;

/**
 * Contains all the icon-pack information.
 */
public class IconPack {
    private String description;
    private String title;
    private String packageName;
    /**
     * Starts unselected; IconPacksFragment sets it when the package matches the stored preference.
     */
    private boolean selected = false;

    public IconPack (String title, String description, String packageName) {
        this.description = description;
        this.title = title;
        this.packageName = packageName;
    }

    public String getDescription () {
        return description;
    }

    public boolean isSelected () {
        return selected;
    }

    public void setSelected (boolean selected) {
        this.selected = selected;
    }

    public String getTitle () {
        return title;
    }

    public String getPackageName () {
        return packageName;
    }
}
