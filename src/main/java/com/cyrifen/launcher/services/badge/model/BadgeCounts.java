/*
 * Holds badge counts keyed either by package name or by package plus class name, and answers
 * lookups by badge, by package or by component. A null map means no counts are held: putCount then
 * does nothing and every lookup reports absent or zero until setCounts supplies a map.
 */
package com.cyrifen.launcher.services.badge.model;

import android.content.ComponentName;

import java.util.Map;

public class BadgeCounts {

    private Map<String, Integer> counts;

    public BadgeCounts(Map<String, Integer> counts) {
        this.counts = counts;
    }

    public static BadgeCounts createEmpty() {
        return new BadgeCounts(null);
    }

    public boolean hasCounts() {
        return counts != null;
    }

    public void putCount(BadgeInfo badgeInfo) {
        if (hasCounts()) {
            // Stores the count under the badge's key, so a later badge with the same key
            // overwrites the earlier count.
            counts.put(badgeInfo.getKey(), badgeInfo.getCount());
        }
    }

    public boolean containsBadge(BadgeInfo badgeInfo) {
        return hasCounts() && counts.keySet().contains(badgeInfo.getKey());
    }

    public boolean containsPackage(String eventPackage) {
        return hasCounts() && counts.keySet().contains(eventPackage);
    }

    public boolean containsComponent(ComponentName componentName) {
        return hasCounts() && counts.keySet().contains(componentKey(componentName));
    }

    private String componentKey(ComponentName componentName) {
        // Builds the same key shape that BadgeInfo.getKey gives a badge with a class name; a null
        // component yields a null key.
        return componentName != null ? componentName.getPackageName() + BadgeInfo.getSeparator() + componentName.getClassName() : null;
    }

    public int getCount(BadgeInfo badgeInfo) {
        return containsBadge(badgeInfo) ? counts.get(badgeInfo.getKey()) : 0;
    }

    public int getComponentCount(ComponentName componentName) {
        int count = 0;

        if (componentName != null) {
            // The exact component key wins, else the package-wide entry is used: for com.a/.Main
            // with only "com.a" mapped to 3, the result is 3; with neither key present it stays 0.
            if (containsComponent(componentName)) {
                count = counts.get(componentKey(componentName));
            } else if (containsPackage(componentName.getPackageName())) {
                count = counts.get(componentName.getPackageName());
            }
        }

        return count;
    }

    public void setCounts(Map<String, Integer> counts) {
        this.counts = counts;
    }
}
