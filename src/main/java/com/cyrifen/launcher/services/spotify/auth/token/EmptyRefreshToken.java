package com.cyrifen.launcher.services.spotify.auth.token;

/**
 * The refresh token of nobody signed in.
 */
public class EmptyRefreshToken extends RefreshToken {
    /**
     * One shared instance, whose empty token makes isEmpty true.
     */
    private static final EmptyRefreshToken INSTANCE = new EmptyRefreshToken();

    private EmptyRefreshToken() {
        super("");
    }

    public static RefreshToken get() {
        return INSTANCE;
    }
}
