/*
 * Wraps the Spotify Web API. One Retrofit service, built at construction over an OkHttp client
 * that uses the given authenticator, serves playlist pages, track search pages, single tracks,
 * playlist tracks and the user's subscription level. Each call takes the raw access token, sends
 * it as a Bearer Authorization header, and reports through ResultCallback either a converted
 * result or an error message. Playlist, search and track calls run synchronously and throw
 * IllegalStateException on the main thread, so callers must run them in the background. The
 * subscription check is enqueued instead and answers on Retrofit's callback thread.
 */
package com.cyrifen.launcher.services.spotify;

import android.os.Looper;

import com.cyrifen.launcher.services.spotify.auth.SpotifyAuthenticator;
import com.cyrifen.launcher.services.spotify.model.Page;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.PlaylistPage;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;
import com.cyrifen.launcher.services.spotify.model.SubscriptionLevel;
import com.cyrifen.launcher.services.spotify.model.Track;
import com.cyrifen.launcher.services.spotify.model.TrackItem;
import com.cyrifen.launcher.services.spotify.model.TrackItemsResponse;
import com.cyrifen.launcher.services.spotify.model.TrackSearchPage;
import com.cyrifen.launcher.services.spotify.model.UserProfile;
import com.cyrifen.launcher.util.ResponseUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class SpotifyApiClient {

    private final SpotifyWebApiService api;

    public SpotifyApiClient(SpotifyAuthenticator authenticator) {
        OkHttpClient client = new OkHttpClient().newBuilder().authenticator(authenticator).build();
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("launcher.spotify.url", "https://api.spotify.com/v1/"))
                .addConverterFactory(MoshiConverterFactory.create())
                .client(client)
                .build()
                .create(SpotifyWebApiService.class);
    }

    void fetchPlaylists(String authToken, int offset, final ResultCallback<Page<Playlist>> callback) {
        // Page size is fixed at 50 and offset selects the page, so offset 100 asks for items 101
        // to 150.
        Call<PlaylistPage> call = api.getMyPlaylists(authHeader(authToken), 50, offset);
        executeSync(call, new ResultCallback<PlaylistPage>() {
            @Override
            public void onSuccess(PlaylistPage result) {
                callback.onSuccess(result.toPage());
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Runs the call on the current thread. A non-2xx response is reported with its error body as
     * the message. A network or I/O failure is reported with the exception message, which may be
     * null.
     */
    private <T> void executeSync(Call<T> call, ResultCallback<T> callback) {
        checkNotMainThread();
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                callback.onSuccess(response.body());
            } else {
                callback.onError(ResponseUtils.readErrorBody(response));
            }
        } catch (IOException io) {
            callback.onError(io.getMessage());
        }
    }

    private <T> void enqueueAsync(Call<T> call, final ResultCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(ResponseUtils.readErrorBody(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * The query is sent as given, with Retrofit URL-encoding it, and results are paged 50 at a
     * time like playlists.
     */
    void searchTracks(String authToken, String query, int offset, final ResultCallback<Page<SpotifyTrack>> callback) {
        Call<TrackSearchPage> call = api.getTrackSearchResults(authHeader(authToken), query, 50, offset);
        executeSync(call, new ResultCallback<TrackSearchPage>() {
            @Override
            public void onSuccess(TrackSearchPage results) {
                callback.onSuccess(results.toPage());
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    private String authHeader(String authToken) {
        return "Bearer " + authToken;
    }

    void fetchTrack(String authToken, String trackId, ResultCallback<Track> callback) {
        Call<Track> call = api.getTrackDetails(authHeader(authToken), trackId);
        executeSync(call, callback);
    }

    /**
     * Only the response's items list is passed on. No limit or offset is sent, so which and how
     * many tracks come back is left to the server's defaults.
     */
    void fetchPlaylistTracks(String authToken, String owner, String id, final ResultCallback<List<TrackItem>> callback) {
        Call<TrackItemsResponse> call = api.getPlaylistTracks(authHeader(authToken), owner, id);
        executeSync(call, new ResultCallback<TrackItemsResponse>() {
            @Override
            public void onSuccess(TrackItemsResponse response) {
                callback.onSuccess(response.items);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    void fetchSubscriptionLevel(String token, final ResultCallback<SubscriptionLevel> callback) {
        Call<UserProfile> call = api.getUserProfile(authHeader(token));
        enqueueAsync(call, new ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile result) {
                callback.onSuccess(result.product);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    private void checkNotMainThread() {
        // Compares the main looper with the current thread's looper. A thread without a looper
        // gets null, which never equals the main looper, so such threads pass the check.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new IllegalStateException("Called on main thread");
        }
    }

    /**
     * Result-or-error callback used by every call here, with one of its two methods invoked per
     * request.
     */
    interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(String message);
    }
}
