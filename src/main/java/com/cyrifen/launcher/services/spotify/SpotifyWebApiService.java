/*
 * Declares the Retrofit endpoints, relative to the client's base URL, for the user's profile,
 * their playlists, a single track, a track search and one playlist's tracks. Every method takes
 * the full Authorization header value and sends a JSON content type header.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.PlaylistPage;
import com.cyrifen.launcher.services.spotify.model.Track;
import com.cyrifen.launcher.services.spotify.model.TrackItemsResponse;
import com.cyrifen.launcher.services.spotify.model.TrackSearchPage;
import com.cyrifen.launcher.services.spotify.model.UserProfile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This is a private service which handles Spotify API operations.
 */
interface SpotifyWebApiService {
    @Headers("Content-Type: application/json")
    @GET("me")
    Call<UserProfile> getUserProfile(@Header("Authorization") String authentication);

    @Headers("Content-Type: application/json")
    @GET("me/playlists")
    Call<PlaylistPage> getMyPlaylists(@Header("Authorization") String authentication, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("Content-Type: application/json")
    @GET("tracks/{id}")
    Call<Track> getTrackDetails(@Header("Authorization") String authentication, @Path("id") String trackId);

    @Headers("Content-Type: application/json")
    @GET("search?type=track")
    Call<TrackSearchPage> getTrackSearchResults(@Header("Authorization") String authentication, @Query("q") String artistTrack, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("Content-Type: application/json")
    @GET("users/{user}/playlists/{playlistId}/tracks")
    Call<TrackItemsResponse> getPlaylistTracks(@Header("Authorization") String authentication, @Path("user") String user, @Path("playlistId") String playlist);
}
