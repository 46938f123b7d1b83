/*
 * Lets the user pick one of their playlists and returns it to the caller as the activity result.
 * onCreate binds the views, configures the search view with a playlist delegate and starts the
 * load. During the load the progress spinner shows, a task on the IO thread calls
 * fetchUserPlaylists, and the callback posts the outcome back to the main thread. Choosing a
 * playlist with tracks finishes with RESULT_OK and puts the playlist in an extra that
 * getChosenPlaylist reads. The back button finishes with RESULT_CANCELED.
 */
package com.cyrifen.launcher.services.spotify.playlists;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.search.PlaylistSearchDelegate;
import com.cyrifen.launcher.services.spotify.search.SearchResultsListener;
import com.cyrifen.launcher.services.spotify.search.SpotifySearchView;

import java.util.ArrayList;
import java.util.List;

public class SpotifyPlaylistsDialogActivity extends EventBusActivity {

    /**
     * Package-private, like emptyPlaylistsView, so PlaylistsLoadCallback can update them directly.
     */
    SpotifySearchView searchView;

    View emptyPlaylistsView;
    View goBackButton;

    public static Intent createIntent(final Context context) {
        return new Intent(context, SpotifyPlaylistsDialogActivity.class);
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        // Views are bound first because every later setup step reads these fields.
        bindViews();
        setupViews();
        setupListeners();
        setupTransparentSystemBarsForLmp(false, true, false);
    }

    protected int getLayoutResId() {
        return R.layout.activity_spotify_playlists;
    }

    private void bindViews() {
        searchView = (SpotifySearchView) findViewById(R.id.search_view);
        emptyPlaylistsView = findViewById(R.id.Layout_emptyPlaylists);
        goBackButton = findViewById(R.id.TextView_goBackButton);
    }

    private void setupViews() {
        setupSearchItemClickListener();
        setupSearchConfiguration();
        // Loading comes last, after the click listener and search delegate are in place, so
        // results arriving on the main thread meet a fully configured view.
        loadPlaylists();
    }

    private void setupListeners() {
        goBackButton.setOnClickListener(GoBackClickListener.create(this));
    }

    void onGoBackClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
        // Called after finish so the given animations replace the default exit transition.
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    private void setupSearchItemClickListener() {
        searchView.setSpotifySearchItemClickListener(new SearchResultsListener.NoOpListener() {
            @Override public void onPlaylistClick(final Playlist playlist) {
                // Only playlists with at least one track can be chosen; an empty one just shows a
                // short toast, and the dialog stays open.
                if (playlist.trackCount > 0) {
                    finishWithPlaylist(playlist);
                } else {
                    Toast.makeText(SpotifyPlaylistsDialogActivity.this,
                            R.string.spotify_playlist_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupSearchConfiguration() {
        final Resources resources = getResources();
        final PlaylistSearchDelegate configuration = new PlaylistSearchDelegate(resources);
        searchView.setSearchConfiguration(configuration);
    }

    private void loadPlaylists() {
        searchView.showProgress();

        LauncherApplication.IO_THREAD.post(LoadPlaylistsTask.create(this));
    }

    /**
     * Runs on the IO thread via LoadPlaylistsTask; each call creates a new callback that refers
     * back to this activity.
     */
    final void fetchUserPlaylists() {
        final SpotifyManager manager = SpotifyManager.getInstance();
        manager.fetchPlaylists(new PlaylistsLoadCallback(this));
    }

    /**
     * Returns true as soon as one playlist has a track count above zero. For example, counts 0, 0,
     * 3 return true on the third; an empty list returns false.
     */
    boolean hasPlaylists(final List<Playlist> playlists) {
        for (final Playlist playlist : playlists) {
            if (playlist.trackCount > 0) {
                return true;
            }
        }
        return false;
    }

    void finishWithPlaylist(final Playlist playlist) {
        final Intent data = new Intent();
        // This key must match the one getChosenPlaylist reads.
        data.putExtra("com.cyrifen.launcher.spotify_chosen_playlist_extra", playlist);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    @Override protected void onDestroy() {
        // Swaps the results' click listener for a no-op, so the anonymous listener above, which
        // refers to this activity, is released.
        searchView.clearResults();
        super.onDestroy();
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        handleVoiceResult(requestCode, resultCode, data);
    }

    private void handleVoiceResult(final int requestCode, final int resultCode, final Intent data) {
        // 9999 is the request code that startVoiceSearch in SpotifySearchView uses. Only the first
        // recognized phrase is used, and setting it as the query text feeds the normal search
        // flow.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            final ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                final String result = results.get(0);
                if (!TextUtils.isEmpty(result)) {
                    searchView.setQuery(result);
                }
            }
        }
    }

    public static Playlist getChosenPlaylist(final Intent data) {
        return data.getParcelableExtra("com.cyrifen.launcher.spotify_chosen_playlist_extra");
    }
}
