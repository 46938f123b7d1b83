/*
 * Coordinates the launcher's Spotify features around an attached activity: sign-in, picking a
 * track or playlist through dialog activities, paged track searches, playlist loading,
 * subscription checks and the signup page. Most entry points first run authenticate, which needs
 * an attached activity and network access, then either authorizes through the installed Spotify
 * app or starts an install flow. Picker dialogs are started for a result; the chosen item comes
 * back through onActivityResult, which hands it to the callback stored when the dialog opened and
 * then resets the matching paged list. Search results and playlists live in two shared PagedList
 * objects that other methods page, read and filter, while fetched tracks and playlist contents are
 * passed on to the PlayerEvents object.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.StateCallback;
import com.cyrifen.launcher.services.googleplay.dialog.GooglePlayDialogActivity;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.auth.SpotifyAuthenticator;
import com.cyrifen.launcher.services.spotify.model.Page;
import com.cyrifen.launcher.services.spotify.model.PagedList;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;
import com.cyrifen.launcher.services.spotify.model.SubscriptionLevel;
import com.cyrifen.launcher.services.spotify.model.Track;
import com.cyrifen.launcher.services.spotify.model.TrackItem;
import com.cyrifen.launcher.services.spotify.playlists.SpotifyPlaylistsDialogActivity;
import com.cyrifen.launcher.services.spotify.search.SpotifySearchDialogActivity;
import com.cyrifen.launcher.util.AuthLauncher;
import com.cyrifen.launcher.util.IntentUtils;
import com.cyrifen.launcher.util.UiThreads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpotifyManager extends BasePermissionService {
    private final Context context;
    /**
     * Waits for the playlist dialog result (request code 10002). It is set when the dialog opens
     * and cleared once a result is delivered, so only one playlist pick can be pending; a second
     * open replaces the first listener.
     */
    private TrackListener2 pendingPlaylistCallback;
    /**
     * Same role as pendingPlaylistCallback, but for the track search dialog (request code 10001).
     */
    private TrackListener pendingSearchCallback;


    private final SpotifyApiClient apiClient;

    final SpotifyAuthenticator authManager;
    final PlayerEvents library;
    /**
     * Shared playlist pages; filled by PlaylistLoader, read by filterPlaylists and hasPlaylists,
     * and reset after each playlist dialog closes.
     */
    final PagedList<Playlist> playlists;
    /**
     * Shared track search pages; replaced by a fresh search, appended by a follow-up page, and
     * reset on an empty term or after the search dialog closes.
     */
    final PagedList<SpotifyTrack> tracks;

    public SpotifyManager(Context context,
                          SpotifyApiClient apiClient,
                          SpotifyAuthenticator authManager,
                          PlayerEvents library,
                          PagedList<Playlist> playlists,
                          PagedList<SpotifyTrack> tracks) {
        this.context = context;
        this.apiClient = apiClient;
        this.authManager = authManager;
        this.library = library;
        this.playlists = playlists;
        this.tracks = tracks;
    }

    /**
     * Returns the instance held by ServiceHub rather than creating one here.
     */
    public static SpotifyManager getInstance() {
        return ServiceHub.getInstance().spotifyService;
    }

    public void authenticate(final StateCallback onComplete) {
        // With no attached activity the method returns without calling either callback method, so
        // a caller waiting on onComplete gets no answer.
        if (!isActivityAttached()) {
            return;
        } else if (!Utilities.isInternetEnabled(activityRef.get())) {
            NotificationHelper.getInstance().show(R.string.spotify_internet_failed);
            return;
        }

        if (SpotifyAuthenticator.isSpotifyInstalled(activityRef.get())) {
            authManager.authorize(onComplete);
        } else {
            // Without the Spotify app, AuthLauncher runs with a follow-up that opens the Google
            // Play install dialog through postDelayedRefresh.
            AuthLauncher.launch(activityRef.get(), () -> postDelayedRefresh());
        }
    }

    // Opens the Google Play install dialog after a short delay.
    final void postDelayedRefresh() {
        // Posts to the UI thread with a delay of 100 rather than opening the dialog immediately.
        UiThreads.runOnUiThreadDelayed(() -> launchGooglePlayInstall(), 100L);
    }

    final void launchGooglePlayInstall() {
        if (isActivityAttached()) {
            // Request code 10016 is matched in onActivityResult, which shows a not-installed
            // notice whatever result code comes back.
            activityRef.get().startActivityForResult(GooglePlayDialogActivity.createIntent(activityRef.get(), 1),
                    10016);
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.thing_fade_out);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The authenticator sees every result first, including codes it does not own, before the
        // picker codes are checked.
        authManager.onActivityResult(requestCode, resultCode, data);

        // A search result is only acted on while a callback is pending; otherwise it falls through
        // to the later checks.
        if (requestCode == 10001 && pendingSearchCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                SpotifyTrack track = SpotifySearchDialogActivity.getChosenTrack(data);
                pendingSearchCallback.onTrackChosen(track);
            } else {
                pendingSearchCallback.onCancelled();
            }

            // Resetting means the next search dialog starts from an empty list; clearing the
            // callback keeps a later result with the same code from firing it again.
            tracks.reset();
            pendingSearchCallback = null;
        } else if (requestCode == 10002 && pendingPlaylistCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                Playlist playlist = SpotifyPlaylistsDialogActivity.getChosenPlaylist(data);
                pendingPlaylistCallback.onItem(playlist);
            } else {
                pendingPlaylistCallback.onComplete();
            }

            // Same cleanup as the search branch, applied to the playlist list and callback.
            playlists.reset();
            pendingPlaylistCallback = null;
        } else if (requestCode == 10016) {
            NotificationHelper.getInstance().show(R.string.error_spotify_not_install);
        }
    }

    void refreshLibrary() {
        library.onPlaybackError2();
    }

    void clearLibrary() {
        library.onPlaybackStopped();
    }

    void syncLibrary() {
        library.onPlaybackResumed();
    }

    public void openSpotifyApp() {
        AgentDialogBase.dismiss();
    }

    public void showPlaybackChooser(TrackListener trackListener, TrackListener2 playlistListener) {
        if (isActivityAttached()) {
            // The chooser gets both listeners, so either a track or a playlist pick can follow
            // from it.
            new PlaybackActionChooser(activityRef.get(), trackListener, playlistListener).show(activityRef.get());
        }
    }

    void openPlaylistPicker(TrackListener2 listener) {
        if (!isActivityAttached()) {
            return;
        }

        // Stored before the dialog starts so onActivityResult can find it when the result arrives.
        pendingPlaylistCallback = listener;
        activityRef.get().startActivityForResult(SpotifyPlaylistsDialogActivity.createIntent(activityRef.get()),
                10002);
        activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    void openTrackPicker(TrackListener listener) {
        if (!isActivityAttached()) {
            return;
        }

        pendingSearchCallback = listener;
        final Intent intent = SpotifySearchDialogActivity.createIntent(activityRef.get());
        activityRef.get().startActivityForResult(intent, 10001);
        activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
    }

    public void searchTracksWithAuth(TrackListener listener) {
        if (Utilities.isInternetEnabled(activityRef.get())) {
            authenticateThenSearch(listener);
        } else {
            NotificationHelper.getInstance().show(R.string.spotify_internet_failed);
        }
    }

    private void authenticateThenSearch(final TrackListener listener) {
        // On success the track picker opens on whatever thread delivers the callback; on failure
        // only a notice is shown and the listener is not told.
        authenticate(new StateCallback() {
            @Override
            public void onEvent() {
                openTrackPicker(listener);
            }

            @Override
            public void onEventWithCode(int code) {
                NotificationHelper.getInstance().show(R.string.spotify_authentication_failed);
            }
        });
    }

    /**
     * The access token is read at call time, so a search made after a re-login uses the new token.
     */
    private void searchTracksPage(CharSequence term, int offset, SpotifyApiClient.ResultCallback<Page<SpotifyTrack>> callback) {
        apiClient.searchTracks(authManager.getAccessToken(), term.toString(), offset, callback);
    }

    private void loadTrackSearch(CharSequence term) {
        searchTracksPage(term, 0, new SpotifyApiClient.ResultCallback<Page<SpotifyTrack>>() {
            @Override
            public void onSuccess(Page<SpotifyTrack> page) {
                // A fresh search replaces whatever pages were held before.
                tracks.setPage(page);
            }

            @Override
            public void onError(String errorMessage) {
                // A failed first page clears the list so stale results from an earlier term are
                // not shown.
                tracks.reset();
                NotificationHelper.getInstance().show(R.string.error_get_track_search_results);
            }
        });
    }

    private void loadMoreTrackSearch(CharSequence term) {
        // The offset comes from the list itself; a failure here leaves the already loaded items in
        // place.
        searchTracksPage(term, tracks.getNextOffset(), new SpotifyApiClient.ResultCallback<Page<SpotifyTrack>>() {
            @Override
            public void onSuccess(Page<SpotifyTrack> page) {
                tracks.appendPage(page);
            }

            @Override
            public void onError(String errorMessage) {
                NotificationHelper.getInstance().show(R.string.spotify_more_track_search_results_failed);
            }
        });
    }

    public void searchTracksInBackground(CharSequence term, StatusCallback callback) {
        // The search runs on the IO thread; only the completion callback returns to the main
        // thread.
        LauncherApplication.IO_THREAD.post(() -> searchTracksAndNotify(term, callback));
    }

    final void searchTracksAndNotify(CharSequence term, StatusCallback callback) {
        // Passing false requests the next page to append, not a fresh first page; onComplete is
        // then posted after searchTracks returns.
        searchTracks(term, false);
        LauncherApplication.MAIN_THREAD.post(callback::onComplete);
    }

    public void logout() {
        authManager.logout();
    }

    public void fetchPlaylistsWithAuth(TrackListener2 listener) {
        if (Utilities.isInternetEnabled(activityRef.get())) {
            fetchPlaylistsAfterAuth(listener);
        } else {
            NotificationHelper.getInstance().show(R.string.spotify_internet_failed);
        }
    }

    private void fetchPlaylistsAfterAuth(final TrackListener2 listener) {
        authenticate(new StateCallback() {
            @Override
            public void onEvent() {
                // Both branches post to the main thread, and on failure the listener still gets
                // onComplete so it can finish.
                LauncherApplication.MAIN_THREAD.post(() -> openPlaylistPicker(listener));
            }

            @Override
            public void onEventWithCode(int code) {
                NotificationHelper.getInstance().show(R.string.spotify_authentication_failed);
                LauncherApplication.MAIN_THREAD.post(listener::onComplete);
            }
        });
    }

    void loadPlaylists() {
        library.onPlaybackPaused();
    }

    void loadSavedTracks() {
        library.onPlaybackStarted();
    }

    /**
     * Once authorized, the track identified by name is loaded on the IO thread; an authorization
     * failure does nothing.
     */
    public void fetchSubscription(final String name) {
        authenticate(new StateCallback() {
            @Override
            public void onEvent() {
                LauncherApplication.IO_THREAD.post(() -> loadTrack(name));
            }

            @Override
            public void onEventWithCode(int code) {
            }
        });
    }

    void loadTrack(String name) {
        // The token is read again in onSuccess and passed along with the track to the library; a
        // fetch error produces no callback.
        apiClient.fetchTrack(authManager.getAccessToken(), name, new SpotifyApiClient.ResultCallback<Track>() {
            @Override
            public void onSuccess(Track track) {
                library.onTrackChanged(authManager.getAccessToken(), track);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Same pattern as fetchSubscription: authorize, then load the playlist's tracks on the IO
     * thread, ignoring an authorization failure.
     */
    public void fetchPlaylistTracks(final String name, final String userId, final String playlistId) {
        authenticate(new StateCallback() {
            @Override
            public void onEvent() {
                LauncherApplication.IO_THREAD.post(() -> loadPlaylistTracks(name, userId, playlistId));
            }

            @Override
            public void onEventWithCode(int code) {
            }
        });
    }

    void loadPlaylistTracks(final String name, final String userId, final String playlistId) {
        apiClient.fetchPlaylistTracks(authManager.getAccessToken(), userId, playlistId, new SpotifyApiClient.ResultCallback<List<TrackItem>>() {
            @Override
            public void onSuccess(List<TrackItem> trackItems) {
                library.onPlaylistLoaded(authManager.getAccessToken(), name, trackItems);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    public void fetchPlaylists(ListCallback callback) {
        // A new PlaylistLoader is made on each call but fills the same shared playlists list.
        new PlaylistLoader(apiClient, playlists, authManager).load(callback);
    }

    public List<Playlist> filterPlaylists(CharSequence term) {
        // Both sides are upper-cased, making this a case-insensitive prefix match; for example
        // "ro" becomes "RO" and matches "Rock Mix" but not "Hard Rock". An empty term matches
        // every playlist, and the original order is kept.
        final String upper = term.toString().toUpperCase();
        final ArrayList<Playlist> filteredPlaylists = new ArrayList<>();

        for (Playlist next : playlists.getItems()) {
            final String name = next.name.toUpperCase();

            if (name.startsWith(upper)) {
                filteredPlaylists.add(next);
            }
        }

        return filteredPlaylists;
    }

    public List<SpotifyTrack> searchTracks(CharSequence term, boolean refresh) {
        // A null or empty term clears held results and returns an empty list without calling the
        // API.
        if (TextUtils.isEmpty(term)) {
            tracks.reset();
            return Collections.emptyList();
        }

        // refresh true loads the first page and replaces the list; false loads from the next
        // offset and appends.
        if (refresh) {
            loadTrackSearch(term);
        } else {
            loadMoreTrackSearch(term);
        }

        // Returns the list as it stands now; whether the requested page is already in it depends
        // on whether apiClient calls back before returning.
        return tracks.getItems();
    }

    @Override
    public void attachActivity(Activity activity) {
        // The base class records the activity first, then the authenticator is bound to it;
        // detachActivity undoes these steps in reverse order.
        super.attachActivity(activity);
        authManager.attach(activity);
    }

    @Override
    public void detachActivity(Activity activity) {
        authManager.detach();
        super.detachActivity(activity);
    }

    @Override
    protected int getRequestCode() {
        // Together with the null permission list and the empty grant and deny handlers, no runtime
        // permission is requested for this service.
        return -1;
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected void onPermissionsGranted() {
    }

    @Override
    protected void onPermissionsDenied() {
    }

    public boolean hasPlaylists() {
        // Both conditions must hold before the playlists count as available.
        return playlists.isLoaded() && playlists.isFullyLoaded();
    }

    public boolean hasTracks() {
        return tracks.isFullyLoaded();
    }

    public List<? extends Parcelable> getTracks() {
        return tracks.getItems();
    }

    public void checkSubscription(final PlaybackListener listener) {
        String token = authManager.getAccessToken();

        apiClient.fetchSubscriptionLevel(token, new SpotifyApiClient.ResultCallback<SubscriptionLevel>() {
            @Override
            public void onSuccess(SubscriptionLevel level) {
                // FREE and OPEN both count as not premium, PREMIUM triggers onPremium, and any
                // other level calls neither method.
                switch (level) {
                    case FREE:
                    case OPEN: {
                        listener.onNotPremium();
                        break;
                    }
                    case PREMIUM: {
                        listener.onPremium();
                        break;
                    }
                    default: {

                    }
                }

            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }

    public void openSignupPage() {
        // Shows PremiumNotifier using the context passed to the constructor instead of an
        // activity.
        new PremiumNotifier(context).show();
    }

    void openSignupPageDefault() {
        // Uses the stored context and always asks for a new task.
        openSignupPage(context, true);
    }

    public void openSignupPage(Context context, boolean newTask) {
        Intent intent = IntentUtils.viewIntent("https://www.spotify.com/pl/signup/");
        if (newTask) {
            // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
            // context that is not an activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
