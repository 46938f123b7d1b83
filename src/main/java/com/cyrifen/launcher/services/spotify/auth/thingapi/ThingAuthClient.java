package com.cyrifen.launcher.services.spotify.auth.thingapi;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the app's own Spotify token service, which keeps the app's client secret: it swaps the
 * authorization code of a Spotify sign-in for an access and a refresh token (POST `swap`, form
 * field `code`) and renews the access token (POST `refresh`, form field `refresh_token`). The
 * service's address is not in the app; it is read from the system property
 * launcher.spotify.auth.url (ending in a slash). Calls block: run them off the main thread.
 */
public class ThingAuthClient {

    /**
     * Read once, when the client is made. Setting the property later does not change this
     * instance.
     */
    private final String baseUrl = System.getProperty("launcher.spotify.auth.url");
    private final OkHttpClient client = new OkHttpClient();
    private final JsonAdapter<Tokens> adapter = new Moshi.Builder().build().adapter(Tokens.class);

    public Tokens swap(String code) throws IOException {
        return post("swap", new FormBody.Builder().add("code", code).build());
    }

    /**
     * The answer may hold no new refresh token; the old one then stays good.
     */
    public Tokens refresh(String refreshToken) throws IOException {
        return post("refresh", new FormBody.Builder().add("refresh_token", refreshToken).build());
    }

    private Tokens post(String path, RequestBody body) throws IOException {
        if (baseUrl == null) {
            throw new IOException("No Spotify token service address (launcher.spotify.auth.url)");
        }
        // The base and path are joined as plain strings. A base ending in /auth without the slash
        // joined with swap gives /authswap.
        Response response = client.newCall(new Request.Builder().url(baseUrl + path).post(body).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Spotify token service answered " + response.code());
            }
            // fromJson gives null for a JSON null body. A missing expires_in stays 0.
            Tokens tokens = adapter.fromJson(response.body().source());
            if (tokens == null || tokens.accessToken == null) {
                throw new IOException("Spotify token service sent no access token");
            }
            return tokens;
        } finally {
            // Closed on every path, including the throws above, so the connection is released.
            response.close();
        }
    }

    /**
     * The token service's answer: the access token, for how many seconds it holds, and the
     * refresh token.
     */
    public static class Tokens {
        @Json(name = "access_token") public String accessToken;
        @Json(name = "expires_in") public long expiresIn;
        @Json(name = "refresh_token") public String refreshToken;
    }
}
