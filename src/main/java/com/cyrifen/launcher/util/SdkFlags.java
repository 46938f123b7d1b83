/*
 * Flags computed once at class load from the running SDK level; each is true on its release and on
 * every later one.
 */
package com.cyrifen.launcher.util;

import android.os.Build;

public class SdkFlags {

    public static final boolean isJellyBeanMr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    public static final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

}
