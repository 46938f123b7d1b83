/*
 * Persists the refresh token as JSON for RefreshToken. Its private static defaultValue, taken from
 * EmptyRefreshToken.get(), hides the inherited protected field by name. It is passed up to the
 * base class, so both fields hold the same object.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.services.spotify.auth.token.EmptyRefreshToken;
import com.cyrifen.launcher.services.spotify.auth.token.RefreshToken;

public class SpotifyRefreshTokenPreference extends JsonPreference<RefreshToken> {

  private static final RefreshToken defaultValue = EmptyRefreshToken.get();

  public SpotifyRefreshTokenPreference(Context context) {
    super(context, "launcher.preferences", "SPOTIFY_REFRESH_TOKEN", defaultValue,
        RefreshToken.class);
  }
}
