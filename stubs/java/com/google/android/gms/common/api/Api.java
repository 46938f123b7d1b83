// Stand-in for Google Play services' Api token (play-services-basement), which is not served here.
package com.google.android.gms.common.api;

/**
 * Names one Play services API that a client is built with.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
