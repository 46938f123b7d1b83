/*
 * Holds an app's name and category, which together decide equality, hash code and sort order for
 * lists of apps.
 */
package com.cyrifen.launcher.appmodel;

public class AppItem
        implements Comparable {
    private String name;
    private AppCategory category;

    public AppItem(String name) {
        this.name = name;
        category = AppCategory.UNCATEGORIZED;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppItem appItem = (AppItem) o;

        // Both fields must match, and the name match is case-sensitive.
        return name.equals(appItem.name) && category == appItem.category;

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + category.hashCode();
        return result;
    }

    @Override
    public int compareTo(Object another) {
        return compareByNameThenCategory((AppItem) another);
    }

    /**
     * Orders by name ignoring case, then by category in enum declaration order (APP, GAME,
     * UNCATEGORIZED); for example "clock" and "Clock" tie on name, so an APP one sorts before a
     * GAME one.
     */
    public int compareByNameThenCategory(AppItem another) {
        int nameResult = String.CASE_INSENSITIVE_ORDER.compare(name, another.getName());
        if (nameResult != 0) return nameResult;

        return category.compareTo(another.getCategory());
    }

    public AppCategory getCategory() {
        return category;
    }

    public void setCategory(AppCategory community) {
        category = community;
    }
}
