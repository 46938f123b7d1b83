package com.cyrifen.launcher.services.spotify.auth.token;

/**
 * The access token of nobody signed in: no token, long expired.
 */
public class EmptySession extends AccessToken {
    private static final EmptySession INSTANCE = new EmptySession();

    private EmptySession() {
        // An expiry of 0 makes isExpired always true, on top of isEmpty.
        super("", 0L);
    }

    public static AccessToken get() {
        return INSTANCE;
    }
}
