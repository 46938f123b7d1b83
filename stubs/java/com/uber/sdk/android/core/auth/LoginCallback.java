// Stand-in for the Uber Android SDK's LoginCallback (core-android), which is not served here.
package com.uber.sdk.android.core.auth;

import com.uber.sdk.core.auth.AccessToken;

/**
 * Outcome of a login.
 */
public interface LoginCallback {
    void onLoginCancel();

    void onLoginError(AuthenticationError error);

    void onLoginSuccess(AccessToken accessToken);

    void onAuthorizationCodeReceived(String authorizationCode);
}
