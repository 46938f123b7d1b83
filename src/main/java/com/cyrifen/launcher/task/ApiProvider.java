package com.cyrifen.launcher.task;

/**
 * Names the service an action or trigger works with.
 */
public interface ApiProvider {
    /**
     * The service this works with; ApiType gives its display name.
     */
    ApiType getApiType();
}
