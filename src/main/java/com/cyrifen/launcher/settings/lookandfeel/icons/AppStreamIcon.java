/*
 * App stream icon settings holding only columns and icon size, checked against the "-1" defaults.
 */
package com.cyrifen.launcher.settings.lookandfeel.icons;

public class AppStreamIcon extends IconSettings {

    public AppStreamIcon (final String columns, final String iconSize) {
        super (columns, iconSize);
    }

    public static AppStreamIcon defaults () {
        return new AppStreamIcon ("-1", "-1");
    }

    @Override
    public boolean equals (final Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        AppStreamIcon that = (AppStreamIcon) o;
        return columns.equals (that.columns) &&
                iconSize.equalsIgnoreCase (that.iconSize);
    }

    @Override
    public int hashCode () {
        return columns.hashCode () + iconSize.hashCode ();
    }


    public boolean isChanged () {
        AppStreamIcon defaultIcon = AppStreamIcon.defaults ();
        // True when the hash sum differs from the defaults' 1444 + 1444 = 2888; columns "5" with
        // the default size gives 53 + 1444 = 1497, so it counts as changed.
        return hashCode () != defaultIcon.hashCode ();
    }
}
