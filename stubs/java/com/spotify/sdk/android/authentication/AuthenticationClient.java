// Stand-in for the Spotify Android authentication library's AuthenticationClient, which is not served here.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the Spotify app's sign-in screen for a result and reads the answer out of that result. The
 * sign-in intent goes to the Spotify app (package com.spotify.music) with the request in its
 * EXTRA_* extras; the result carries EXTRA_CODE or EXTRA_ERROR. Nothing is kept here.
 */
public final class AuthenticationClient {
    public static final String ACTION_LOGIN = "com.spotify.sdk.android.authentication.LOGIN";
    public static final String SPOTIFY_PACKAGE = "com.spotify.music";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_RESPONSE_TYPE = "response_type";
    public static final String EXTRA_REDIRECT_URI = "redirect_uri";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_ERROR = "error";

    private AuthenticationClient() {
    }

    public static void openLoginActivity(Activity contextActivity, int requestCode, AuthenticationRequest request) {
        // Needs the Spotify app, else this throws; the Spotify library opens its own login
        // activity, which can sign in on the web instead.
        Intent intent = new Intent(ACTION_LOGIN)
                .setPackage(SPOTIFY_PACKAGE)
                .putExtra(EXTRA_CLIENT_ID, request.getClientId())
                .putExtra(EXTRA_RESPONSE_TYPE, request.getResponseType().name())
                .putExtra(EXTRA_REDIRECT_URI, request.getRedirectUri())
                .putExtra(EXTRA_SCOPES, request.getScopes());
        contextActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * A result other than RESULT_OK, or one without data, is EMPTY: the user backed out.
     */
    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null, null);
        }
        String error = intent.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null, error);
        }
        String code = intent.getStringExtra(EXTRA_CODE);
        if (code != null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.CODE, code, null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null, null);
    }
}
