package com.cyrifen.launcher.services.spotify.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.StateCallback;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.spotify.auth.thingapi.ThingAuthClient;
import com.cyrifen.launcher.services.spotify.auth.token.AccessToken;
import com.cyrifen.launcher.services.spotify.auth.token.RefreshToken;
import com.cyrifen.launcher.util.DebugLog;
import com.cyrifen.launcher.util.PackageUtils;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Keeps the user's Spotify session. Signing in goes through the Spotify app, which hands back an
 * authorization code; the app's token service swaps it for an access and a refresh token, both kept
 * in the preferences. An expired or rejected access token is renewed with the refresh token; as
 * OkHttp's authenticator it retries a rejected Web API request once with the renewed token.
 */
public class SpotifyAuthenticator implements Authenticator {

    /**
     * Must differ from other request codes the hosting activity receives, since onActivityResult
     * filters on it.
     */
    static final int REQUEST_CODE_LOGIN = 10019;
    private static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    private static final String REDIRECT_URI = "YOUR_SPOTIFY_REDIRECT_URI";
    private static final String[] SCOPES = {"user-read-private", "playlist-read-private", "streaming"};
    private static final String SPOTIFY_PACKAGE = "com.spotify.music";

    private final ThingAuthClient authClient;
    private final PreferenceStore storage;
    /**
     * Weak, so a kept authenticator does not hold a finished activity alive. It is null after
     * detach.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Told the outcome of the sign-in screen that is open, null when none is.
     */
    private StateCallback pendingCallback;

    public SpotifyAuthenticator(Context context, ThingAuthClient authClient, PreferenceStore storage) {
        this.authClient = authClient;
        this.storage = storage;
    }

    public static boolean isSpotifyInstalled(Context context) {
        return PackageUtils.isPackageInstalled(context, SPOTIFY_PACKAGE);
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void detach() {
        activityRef = null;
    }

    /**
     * The stored access token, empty when nobody is signed in.
     */
    public String getAccessToken() {
        return storage.spotifyAccessToken.getValue().getToken();
    }

    /**
     * Calls onEvent at once while the access token is good; otherwise renews it with the refresh
     * token, or opens the sign-in when there is none or renewing fails, and then calls onEvent on
     * the main thread, or onEventWithCode with the failure's message resource.
     */
    public void authorize(final StateCallback callback) {
        final AccessToken accessToken = storage.spotifyAccessToken.getValue();
        if (!accessToken.isEmpty() && !accessToken.isExpired()) {
            // Called straight away on the caller's thread, not posted, unlike every other path
            // here.
            callback.onEvent();
        } else if (!storage.spotifyRefreshToken.getValue().isEmpty()) {
            // Renewing blocks on the network, so it runs on the IO thread. Only its outcome goes
            // back to the main thread.
            LauncherApplication.IO_THREAD.post(() -> {
                if (refreshAccessToken() != null) {
                    LauncherApplication.MAIN_THREAD.post(callback::onEvent);
                } else {
                    // A failed renewal falls back to the sign-in screen rather than reporting
                    // failure.
                    LauncherApplication.MAIN_THREAD.post(() -> openLogin(callback));
                }
            });
        } else {
            LauncherApplication.MAIN_THREAD.post(() -> openLogin(callback));
        }
    }

    private void openLogin(StateCallback callback) {
        final Activity activity = activityRef != null ? activityRef.get() : null;
        // There is no attached activity to show the sign-in from, so failure is reported at once.
        if (activity == null) {
            callback.onEventWithCode(R.string.spotify_authentication_failed);
            return;
        }
        // Replaces any callback still waiting on an earlier sign-in screen.
        pendingCallback = callback;
        AuthenticationRequest request = new AuthenticationRequest.Builder(CLIENT_ID,
                AuthenticationResponse.Type.CODE, REDIRECT_URI)
                .setScopes(SCOPES)
                .build();
        AuthenticationClient.openLoginActivity(activity, REQUEST_CODE_LOGIN, request);
    }

    /**
     * Takes the result of the sign-in screen; results for other request codes are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOGIN || pendingCallback == null) {
            return;
        }
        final StateCallback callback = pendingCallback;
        // Cleared before the response is handled, so a repeated result cannot call the same
        // callback twice.
        pendingCallback = null;

        final AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, data);
        if (response.getType() == AuthenticationResponse.Type.CODE) {
            final String code = response.getCode();
            LauncherApplication.IO_THREAD.post(() -> swapCode(code, callback));
        } else {
            DebugLog.logVerbose("SPOTIFY", "sign-in ended: " + response.getType() + " " + response.getError());
            callback.onEventWithCode(R.string.spotify_authentication_failed);
        }
    }

    private void swapCode(String code, final StateCallback callback) {
        try {
            // The tokens are stored before onEvent is posted, so the callback already sees the new
            // access token.
            store(authClient.swap(code));
            LauncherApplication.MAIN_THREAD.post(callback::onEvent);
        } catch (IOException e) {
            DebugLog.logVerbose("SPOTIFY", "token swap failed: " + e.getMessage());
            LauncherApplication.MAIN_THREAD.post(
                    () -> callback.onEventWithCode(R.string.spotify_authentication_failed));
        }
    }

    /**
     * Blocking: renews the access token with the stored refresh token and keeps it. Returns the new
     * token, or null when there is no refresh token or the token service refused.
     */
    synchronized String refreshAccessToken() {
        // Synchronized, so OkHttp calls refused together renew one after another and their stores
        // do not interleave.
        final RefreshToken refreshToken = storage.spotifyRefreshToken.getValue();
        if (refreshToken.isEmpty()) {
            return null;
        }
        try {
            ThingAuthClient.Tokens tokens = authClient.refresh(refreshToken.getToken());
            store(tokens);
            return tokens.accessToken;
        } catch (IOException e) {
            DebugLog.logVerbose("SPOTIFY", "token refresh failed: " + e.getMessage());
            return null;
        }
    }

    private void store(ThingAuthClient.Tokens tokens) {
        // For example, an expires_in of 3600 gives now + 3,600,000 ms. An answer without
        // expires_in leaves 0, so the token counts as expired at once.
        storage.spotifyAccessToken.setValue(
                new AccessToken(tokens.accessToken, System.currentTimeMillis() + tokens.expiresIn * 1000L));
        // An answer without a refresh token keeps the stored one.
        if (tokens.refreshToken != null) {
            storage.spotifyRefreshToken.setValue(new RefreshToken(tokens.refreshToken));
        }
    }

    /**
     * Forgets both tokens, so the next authorize opens the sign-in again.
     */
    public void logout() {
        storage.spotifyAccessToken.reset();
        storage.spotifyRefreshToken.reset();
    }

    /**
     * A Web API request answered 401 is sent again once with a renewed token; a renewed request
     * that is refused again, or no renewal, gives up.
     */
    @Override
    public Request authenticate(Route route, Response response) {
        // Set when this 401 answers a request already retried here, so each request is retried at
        // most once.
        if (response.priorResponse() != null) {
            return null;
        }
        final String token = refreshAccessToken();
        if (token == null) {
            return null;
        }
        // header replaces any Authorization header the request already carried.
        return response.request().newBuilder().header("Authorization", "Bearer " + token).build();
    }
}
