/*
 * Wraps the Uber SDK login. init builds the token and login managers once, login starts the SDK
 * flow with a caller's callback, and onActivityResult hands the activity result to the SDK. The
 * callback field is one-shot: it is reset to EMPTY after each success, cancel or error, so a
 * result reaches only the caller of the latest login. A session exists only while an access token
 * is stored.
 */
package com.cyrifen.launcher.services.uber;

import android.app.Activity;
import android.content.Intent;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.AuthenticationCallback;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.uber.sdk.android.core.UberSdk;
import com.uber.sdk.android.core.auth.AccessTokenManager;
import com.uber.sdk.android.core.auth.AuthenticationError;
import com.uber.sdk.android.core.auth.LoginCallback;
import com.uber.sdk.android.core.auth.LoginManager;
import com.uber.sdk.android.core.utils.PackageManagers;
import com.uber.sdk.core.auth.AccessToken;
import com.uber.sdk.core.client.Session;

public class UberAuthManager {
    private LoginManager loginManager;
    private AccessTokenManager accessTokenManager;
    /**
     * SDK results that arrive with no login pending go to EMPTY rather than to a null field.
     */
    private AuthenticationCallback callback = AuthenticationCallback.EMPTY;
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginCancel() {
            // Cancel and error are not told apart, since both report the same failure string id.
            callback.onFailure(R.string.uber_authentication_failed);
            callback = AuthenticationCallback.EMPTY;
        }

        @Override
        public void onLoginError(AuthenticationError error) {
            callback.onFailure(R.string.uber_authentication_failed);
            callback = AuthenticationCallback.EMPTY;
        }

        @Override
        public void onLoginSuccess(AccessToken token) {
            callback.onSuccess();
            callback = AuthenticationCallback.EMPTY;
        }

        @Override
        public void onAuthorizationCodeReceived(String code) {}
    };

    public void init(Activity activity) {
        // Only the first call builds the managers; later calls, even with another Activity, keep
        // the first AccessTokenManager.
        if (loginManager == null) {
            accessTokenManager = new AccessTokenManager(activity);
            // 10003 is the request code of the login activity result
            loginManager = new LoginManager(accessTokenManager, loginCallback,
                    UberSdk.getDefaultSessionConfiguration(), 10003);
        }
    }

    public boolean hasAccessToken() {
        // This is false before init as well as when no token is stored.
        return accessTokenManager != null && accessTokenManager.getAccessToken() != null;
    }

    public void login(Activity activity, AuthenticationCallback callback) {
        if (this.loginManager == null) {
            throw new IllegalStateException("Initialize UberAuthManager before authentication process!");
        }
        // Without the Uber app the callback is neither stored nor called, and only a message is
        // shown.
        if (isUberInstalled(activity)) {
            this.callback = callback;
            this.loginManager.login(activity);
        } else {
            NotificationHelper.getInstance().showMessage("Uber is not installed");
        }
    }

    public void logout() {
        // Only the stored token is removed; the login manager stays, and getSession returns null
        // until a new token exists.
        if (accessTokenManager != null) {
            accessTokenManager.removeAccessToken();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (loginManager == null) {
            throw new IllegalStateException("UberAuthManager null while getting authentication results!");
        }
        loginManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    public Session getSession() {
        return loginManager != null && hasAccessToken() ? loginManager.getSession() : null;
    }

    public static boolean isUberInstalled(Activity activity) {
        return PackageManagers.getPackageInfo(activity, "com.ubercab") != null;
    }
}
