package com.cyrifen.launcher.services.philipshue;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.philipshue.model.IntHolder;

/**
 * Names a light colour for the agent text: the name of the listed colour nearest to it in RGB.
 */
public class HueDescriber {

    public String describe(IntHolder color) {
        Resources res = LauncherAppState.getResources();
        String[] names = res.getStringArray(R.array.hue_color_names);
        // names[i] is the name of values[i], so both arrays must have the same length and order.
        int[] values = res.getIntArray(R.array.hue_color_values);

        RgbColor rgb = new RgbColor(color.value);
        int nearest = 0;
        // The strict comparison keeps the earlier entry on a tie. With no values, nearest stays 0
        // and names[0] is returned.
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            double distance = rgb.distanceTo(values[i]);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return names[nearest];
    }
}
