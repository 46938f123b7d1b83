package com.cyrifen.launcher.api;

/**
 * Status of an app's categorization as returned by the server.
 */
public enum CategorizationStatus {
    /** App is categorized and has an assigned {@link AppMetaData#getCategory()}. */
    CATEGORIZED,
    /** App has not yet been categorized. No {@link AppMetaData#getCategory()} is present yet. */
    PENDING,
    /** Backend could not find this package anywhere. Categories are meaningless here. */
    NOT_FOUND,
}
