// Stand-in for the Spotify Android player SDK's Config, which is not served here.
package com.spotify.sdk.android.player;

import android.content.Context;

/**
 * What a player is made with: the context, the user's access token and the app's client id.
 */
public class Config {
    public final Context context;
    public final String oauthToken;
    public final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
