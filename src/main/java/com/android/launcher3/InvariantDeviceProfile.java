package com.android.launcher3;

/**
 * What stays the same across device configurations: the screen areas whose grid and icon size
 * the user sets.
 */
public class InvariantDeviceProfile {

    /**
     * The areas that have their own icon settings.
     */
    public enum IconTypes {
        Home, AppStream, AppDrawer, Hotseat
    }
}
