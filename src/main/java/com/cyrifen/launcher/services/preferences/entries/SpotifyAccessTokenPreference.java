/*
 * Persists the access token as JSON through a Moshi adapter for AccessToken. The
 * EmptySession.get() fallback is private here, so callers reach it only through getValue, reset or
 * isDefault.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.services.spotify.auth.token.AccessToken;
import com.cyrifen.launcher.services.spotify.auth.token.EmptySession;

public class SpotifyAccessTokenPreference extends JsonPreference<AccessToken> {
  private static final AccessToken defaultAccessToken = EmptySession.get();

  public SpotifyAccessTokenPreference(Context context) {
    super(context, "launcher.preferences", "SPOTIFY_ACCESS_TOKEN", defaultAccessToken,
        AccessToken.class);
  }
}
