/*
 * Home icon settings, compared field by field in equals and by hash sum against the "-1" defaults
 * in isChanged.
 */
package com.cyrifen.launcher.settings.lookandfeel.icons;

/**
 * Icon settings of the home screen: columns, icon size, rows and label visibility.
 */
public class HomeIcon extends IconSettings {

    public HomeIcon (final String columns, final String iconSize, final String rows, final boolean enableLabels) {
        super (columns, iconSize);
        // The rows value is kept in the inherited sizeName field, which equals and hashCode read
        // as the rows.
        this.sizeName = rows;
        this.enabled = enableLabels;
    }

    public static HomeIcon defaults () {
        return new HomeIcon ("-1", "-1", "-1", true);
    }

    @Override
    public boolean equals (final Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;

        HomeIcon homeSettings = (HomeIcon) o;
        return enabled == homeSettings.enabled &&
                sizeName.equalsIgnoreCase (homeSettings.sizeName) &&
                columns.equals (homeSettings.columns) &&
                iconSize.equalsIgnoreCase (homeSettings.iconSize);
    }

    @Override
    public int hashCode () {
        return columns.hashCode () + iconSize.hashCode () + sizeName.hashCode () + (enabled ? 1 : 0);
    }

    public boolean isChanged () {
        HomeIcon defaultIcon = HomeIcon.defaults ();
        // The defaults hash to 1444 * 3 + 1 = 4333; rows "4" with everything else default gives
        // 1444 + 1444 + 52 + 1 = 2941, so it counts as changed.
        return hashCode () != defaultIcon.hashCode ();
    }
}
