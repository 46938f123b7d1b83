/*
 * Lets the user search tracks and returns the tapped track to the caller as the activity result.
 * The search view gets a TrackSearchDelegate and a listener. A track click in that listener
 * finishes with RESULT_OK and puts the track in an extra that getChosenTrack reads. The listener's
 * loadMore asks SpotifyManager for more tracks for the current query and refreshes the list from
 * the manager's tracks. Voice results come back through onActivityResult and become the query
 * text.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.StatusCallback;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.ArrayList;

public class SpotifySearchDialogActivity extends EventBusActivity {

    private SpotifySearchView searchView;

    public static Intent createIntent(final Context context) {
        return new Intent(context, SpotifySearchDialogActivity.class);
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        setupViews();
        setupTransparentSystemBarsForLmp(false, true, false);
    }

    protected int getLayoutResId() {
        return R.layout.activity_spotify_search;
    }

    private void setupViews() {
        searchView = (SpotifySearchView) findViewById(R.id.search_view);
        // The listener is set before the search configuration, because setting the configuration
        // starts the query pipeline.
        searchView.setSpotifySearchItemClickListener(new SearchResultsListener.NoOpListener() {
            @Override public void onTrackClick(final SpotifyTrack track) {
                finishWithTrack(track);
            }

            @Override public void loadMore(final MoreItemViewHolder.LoadMoreListener listener) {
                // searchView.query holds the last query text the search view recorded, so more
                // results are fetched for that same query.
                SpotifyManager.getInstance().searchTracksInBackground(searchView.query, new StatusCallback() {
                    @Override public void onComplete() {
                        // The load-more item stays at the end only while hasTracks returns false.
                        // scrollToTop is false, so the list keeps its place as results grow.
                        final boolean loadMoreRequired = !SpotifyManager.getInstance().hasTracks();
                        searchView.setResults(
                                SpotifyManager.getInstance().getTracks(),
                                loadMoreRequired, false);
                    }

                    @Override public void onError(final String message) {
                        // The load-more row is told the load ended before the failure notice is
                        // shown.
                        listener.onLoadComplete();
                        NotificationHelper.getInstance().show(
                                R.string.spotify_more_track_search_results_failed);
                    }
                });
            }
        });
        searchView.setSearchConfiguration(new TrackSearchDelegate());
    }

    private void finishWithTrack(final SpotifyTrack track) {
        final Intent data = new Intent();
        // This key must match the one getChosenTrack reads.
        data.putExtra("com.cyrifen.launcher.spotify_track_extra", track);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    @Override protected void onDestroy() {
        // Resets the results' click listener to a no-op, so the anonymous listener, which refers
        // to this activity, is released.
        searchView.clearResults();
        super.onDestroy();
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        handleVoiceResult(requestCode, resultCode, data);
    }

    private void handleVoiceResult(final int requestCode, final int resultCode, final Intent data) {
        // 9999 matches the request code of startVoiceSearch; the first non-empty recognized phrase
        // becomes the query text.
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

    public static SpotifyTrack getChosenTrack(final Intent data) {
        return data.getParcelableExtra("com.cyrifen.launcher.spotify_track_extra");
    }
}
