// Stand-in for the Uber Android SDK's LoginManager (core-android), which is not served here.
package com.uber.sdk.android.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.uber.sdk.core.auth.AccessToken;
import com.uber.sdk.core.auth.AccessTokenStorage;
import com.uber.sdk.core.auth.Scope;
import com.uber.sdk.core.client.AccessTokenSession;
import com.uber.sdk.core.client.SessionConfiguration;

/**
 * Runs the login: login opens the OAuth authorize page of the configuration's login host for a
 * result, and onActivityResult reads the outcome from the result intent's extras named here. A
 * token that comes back is stored and handed to the callback.
 */
public class LoginManager {
    /** String extras of a successful result; EXTRA_EXPIRES_IN is a long, EXTRA_SCOPE space-separated. */
    public static final String EXTRA_ACCESS_TOKEN = "com.uber.sdk.android.core.auth.EXTRA_ACCESS_TOKEN";
    public static final String EXTRA_EXPIRES_IN = "com.uber.sdk.android.core.auth.EXTRA_EXPIRES_IN";
    public static final String EXTRA_SCOPE = "com.uber.sdk.android.core.auth.EXTRA_SCOPE";
    public static final String EXTRA_REFRESH_TOKEN = "com.uber.sdk.android.core.auth.EXTRA_REFRESH_TOKEN";
    public static final String EXTRA_TOKEN_TYPE = "com.uber.sdk.android.core.auth.EXTRA_TOKEN_TYPE";
    /** String extra of a failed result: the OAuth error, e.g. "access_denied". */
    public static final String EXTRA_ERROR = "com.uber.sdk.android.core.auth.EXTRA_ERROR";

    private final AccessTokenStorage accessTokenStorage;
    private final LoginCallback callback;
    private final SessionConfiguration sessionConfiguration;
    private final int requestCode;

    public LoginManager(AccessTokenStorage accessTokenStorage, LoginCallback loginCallback,
            SessionConfiguration sessionConfiguration, int requestCode) {
        this.accessTokenStorage = accessTokenStorage;
        this.callback = loginCallback;
        this.sessionConfiguration = sessionConfiguration;
        this.requestCode = requestCode;
    }

    public void login(Activity activity) {
        Uri.Builder uri = Uri.parse(sessionConfiguration.getLoginHost()).buildUpon()
                .appendEncodedPath("oauth/v2/authorize")
                .appendQueryParameter("client_id", sessionConfiguration.getClientId())
                .appendQueryParameter("response_type", "token");
        if (sessionConfiguration.getScopes() != null && !sessionConfiguration.getScopes().isEmpty()) {
            uri.appendQueryParameter("scope", Scope.toStandardString(sessionConfiguration.getScopes()));
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), requestCode);
    }

    /**
     * Results for other request codes are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            String scope = data.getStringExtra(EXTRA_SCOPE);
            AccessToken accessToken = new AccessToken(data.getLongExtra(EXTRA_EXPIRES_IN, 0L),
                    Scope.parseScopes(scope == null ? "" : scope), token,
                    data.getStringExtra(EXTRA_REFRESH_TOKEN), data.getStringExtra(EXTRA_TOKEN_TYPE));
            accessTokenStorage.setAccessToken(accessToken);
            callback.onLoginSuccess(accessToken);
        } else if (error != null) {
            callback.onLoginError(AuthenticationError.fromString(error));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onLoginError(AuthenticationError.UNKNOWN);
        } else {
            callback.onLoginCancel();
        }
    }

    /**
     * A session that reads its token from this manager's storage.
     */
    public AccessTokenSession getSession() {
        return new AccessTokenSession(sessionConfiguration, accessTokenStorage);
    }
}
