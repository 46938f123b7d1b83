/*
 * Hotseat icon settings with columns and icon size only; isChanged compares their hash sum with
 * that of the "-1" defaults.
 */
package com.cyrifen.launcher.settings.lookandfeel.icons;

public class HotseatIcon extends IconSettings {

    public HotseatIcon (final String columns, final String iconSize) {
        super (columns, iconSize);
    }

    public static HotseatIcon defaults () {
        return new HotseatIcon ("-1", "-1");
    }

    @Override
    public boolean equals (final Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        HotseatIcon that = (HotseatIcon) o;
        return columns.equals (that.columns) &&
                iconSize.equalsIgnoreCase (that.iconSize);
    }

    @Override
    public int hashCode () {
        return columns.hashCode () + iconSize.hashCode ();
    }

    public boolean isChanged () {
        HotseatIcon homeHotseatIcon = HotseatIcon.defaults ();
        // The defaults sum to 2888; an icon size of "80" gives 1444 + 1784 = 3228, so it counts as
        // changed.
        return hashCode () != homeHotseatIcon.hashCode ();
    }
}
