package com.cyrifen.launcher.services.googleapi;

/**
 * The Play services connection as the Uber service holds it; GoogleApiManager is the one
 * implementation.
 */
public interface GoogleApiClient extends GoogleApiConnector {
}
