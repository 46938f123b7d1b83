/*
 * Contract for grid entries: column span, view type code, title, and ordering.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

public interface GridItem<T> extends Comparable<T> {
    int getColumnCount();
    int getItemType();
    String getTitle();
}
