/*
 * Reports whether Double.parseDouble accepts the string, so "1e3", "NaN" and a padded " 2 " all
 * count as numeric.
 */
package com.cyrifen.launcher.util;

public class NumberUtils {

    public static boolean isNumeric(String str) {
        boolean result;
        try {
            Double.parseDouble(str);
            result = true;
        } catch(NumberFormatException e) {
            result = false;
        }
        return result;
    }
}
