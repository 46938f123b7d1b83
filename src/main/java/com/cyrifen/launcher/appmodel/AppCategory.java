/*
 * Category values for an app; every new AppItem starts as UNCATEGORIZED.
 */
package com.cyrifen.launcher.appmodel;

public enum AppCategory {
    APP,
    GAME,
    UNCATEGORIZED
}
