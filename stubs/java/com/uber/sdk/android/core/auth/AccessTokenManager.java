// Stand-in for the Uber Android SDK's AccessTokenManager (core-android), which is not served here.
package com.uber.sdk.android.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.uber.sdk.core.auth.AccessToken;
import com.uber.sdk.core.auth.AccessTokenStorage;
import com.uber.sdk.core.auth.Scope;

/**
 * Keeps the user's access token in the app's preferences.
 */
public class AccessTokenManager implements AccessTokenStorage {
    private static final String PREFS = "uberSdkAccessTokenManager";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_IN = "expiresIn";
    private static final String KEY_SCOPES = "scopes";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_TOKEN_TYPE = "tokenType";

    private final SharedPreferences prefs;

    public AccessTokenManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored token, or null when none is stored.
     */
    @Override
    public AccessToken getAccessToken() {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            return null;
        }
        return new AccessToken(prefs.getLong(KEY_EXPIRES_IN, 0L), Scope.parseScopes(prefs.getString(KEY_SCOPES, "")),
                token, prefs.getString(KEY_REFRESH_TOKEN, null), prefs.getString(KEY_TOKEN_TYPE, null));
    }

    @Override
    public void setAccessToken(AccessToken accessToken) {
        prefs.edit()
                .putString(KEY_TOKEN, accessToken.getToken())
                .putLong(KEY_EXPIRES_IN, accessToken.getExpiresIn())
                .putString(KEY_SCOPES, accessToken.getScopes() == null ? "" : Scope.toStandardString(accessToken.getScopes()))
                .putString(KEY_REFRESH_TOKEN, accessToken.getRefreshToken())
                .putString(KEY_TOKEN_TYPE, accessToken.getTokenType())
                .apply();
    }

    @Override
    public void removeAccessToken() {
        prefs.edit().clear().apply();
    }
}
