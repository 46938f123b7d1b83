/*
 * Listener with two notifications: the data changed, or the data was cleared.
 */
package com.cyrifen.launcher.services;

/**
 * Service callbacks
 */
public interface ServiceCallbacks {

    void onDataChanged();

    void onDataCleared();

}
