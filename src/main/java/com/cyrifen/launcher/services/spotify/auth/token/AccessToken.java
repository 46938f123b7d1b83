package com.cyrifen.launcher.services.spotify.auth.token;

/**
 * The Web API access token of the signed-in user and when it stops being accepted (epoch millis).
 * Kept in the preferences as JSON.
 */
public class AccessToken {
    private final String token;
    private final long expiresAt;

    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    /**
     * True when there is no token, as before sign-in and after sign-out.
     */
    public boolean isEmpty() {
        // A null token and an empty string both count as empty.
        return token == null || token.isEmpty();
    }

    public boolean isExpired() {
        // Expired from the exact millisecond of expiresAt on. EmptySession's 0 is always past.
        return System.currentTimeMillis() >= expiresAt;
    }
}
