package com.cyrifen.launcher.services.googleapi;

/**
 * The Play services connection as the Uber ride controller takes it; GoogleApiManager is the one
 * implementation.
 */
public interface GoogleApiConnector extends GoogleApiHelper {
}
