package com.cyrifen.launcher.services.spotify.auth.token;

/**
 * The refresh token of the signed-in user, with which the token service renews the access token.
 * Kept in the preferences as JSON.
 */
public class RefreshToken {
    private final String token;

    /**
     * null is accepted. isEmpty treats it like an empty token, and getToken then returns null.
     */
    public RefreshToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * True when there is no token, as before sign-in and after sign-out.
     */
    public boolean isEmpty() {
        return token == null || token.isEmpty();
    }
}
