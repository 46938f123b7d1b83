/*
 * App drawer icon settings: columns and icon size as strings plus a labels flag, with "-1" strings
 * and labels on as the defaults.
 */
package com.cyrifen.launcher.settings.lookandfeel.icons;

public class AppDrawerIcon extends IconSettings {

    public AppDrawerIcon (final String columns, final String iconSize, final boolean enableLabels) {
        super (columns, iconSize);
        this.enabled = enableLabels;
    }

    public static AppDrawerIcon defaults () {
        return new AppDrawerIcon ("-1", "-1", true);
    }

    @Override
    public boolean equals (final Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;

        AppDrawerIcon that = (AppDrawerIcon) o;

        return enabled == that.enabled &&
                columns.equals (that.columns) &&
                iconSize.equalsIgnoreCase (that.iconSize);
    }

    @Override
    public int hashCode () {
        return columns.hashCode () + iconSize.hashCode () + (enabled ? 1 : 0);
    }

    public boolean isChanged () {
        AppDrawerIcon defaultIcon = AppDrawerIcon.defaults ();
        // Compares hash sums, not equals: "-1".hashCode() is 45 * 31 + 49 = 1444, so the defaults
        // sum to 1444 + 1444 + 1 = 2889, and turning labels off alone gives 2888, which counts as
        // changed.
        return hashCode () != defaultIcon.hashCode ();
    }
}
