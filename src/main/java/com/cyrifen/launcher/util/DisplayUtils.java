/*
 * Reads integer and fraction resources and measures system bars in pixels; the navigation-bar
 * height comes from comparing the two display sizes returned by getDisplaySizes.
 */
package com.cyrifen.launcher.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtils {

    public static int getIntegerRes(Context context, int id) {
        return context.getResources().getInteger(id);
    }

    public static float getFractionRes(Context context, int id) {
        // With base and pbase both set to 1, the raw fraction comes back, so a value of 50% yields
        // 0.5.
        return context.getResources().getFraction(id, 1, 1);
    }

    public static int getStatusBarHeight(View view) {
        int result = 0;
        if (view != null) {
            // Looks up the platform's own dimension by name. If it is absent, the id is 0 and the
            // result stays 0, as it also does for a null view.
            int resourceId = view.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                result = view.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static int getNavigationBarHeight(View view) {
        int result = 0;
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = view.getContext();
            android.support.v4.util.Pair<Point, Point> sizes = getDisplaySizes(context);
            if (sizes != null) {
                // Full display height minus usable height; for example, 1920 minus 1794 gives 126.
                // Only heights are compared, so a bar at the side gives 0.
                result = sizes.second.y - sizes.first.y;
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static android.support.v4.util.Pair<Point, Point> getDisplaySizes(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outerSize = new Point();
        // The pair's first value comes from getSize, the area available to the app, and its second
        // from getRealSize, the whole display.
        Point innerSize = new Point();
        display.getSize(outerSize);
        display.getRealSize(innerSize);
        return new android.support.v4.util.Pair<>(outerSize, innerSize);
    }
}
