/*
 * Exercises the Spotify features the way a user would: typing a command on the Agents page,
 * tapping its placeholder token and signing in through the Spotify login. It then works the search
 * or playlists dialog and reads back the command text, draft tokens, stored tokens, notifications
 * and toasts. Started activities are found by request code through user.started and answered with
 * user.answer, which passes the result back to the launcher. Device.spotify holds the server's
 * tracks, playlists, tokens and account type, and tearDown puts the account back to free. The
 * Steps region holds the shared navigation and the readers of dialog rows.
 */
package com.cyrifen.launcher.spotify;

import static com.cyrifen.launcher.User.activeNotification;
import static com.cyrifen.launcher.User.findText;
import static com.cyrifen.launcher.User.tap;
import static com.cyrifen.launcher.User.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PlaybackItem;
import com.cyrifen.launcher.rules.payload.SpotifyPlaylistPayload;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.spotify.playlists.SpotifyPlaylistsDialogActivity;
import com.cyrifen.launcher.services.spotify.search.SpotifySearchDialogActivity;
import com.cyrifen.launcher.services.verification.VerificationSuccessActivity;
import com.cyrifen.launcher.services.verification.VerificationWarningActivity;
import com.spotify.sdk.android.authentication.AuthenticationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Spotify jobs, from the Agents page of the launcher against the Web API stand-in: signing in
 * and out, choosing a track or a playlist, and the playback agent on a premium and on a free
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyJobsTest {

    private User user;
    /** How the launcher started the track search or the playlists dialog, to answer it. */
    private ShadowActivity.IntentForResult searchStarted;
    /**
     * Set by openPlaylists, as searchStarted is by openTrackSearch, and handed back to user.answer
     * together with the open dialog.
     */
    private ShadowActivity.IntentForResult playlistsStarted;

    @Before
    public void setUp() {
        // Spotify is installed before start so the launcher can aim its login at the Spotify
        // package, which the first test checks.
        Device.installApp("com.spotify.music", "Spotify");
        user = User.start().openAgents();
    }

    @After
    public void tearDown() {
        user.close();
        // Device.spotify outlives each test, so a premium account set by one test must not carry
        // into the next.
        Device.spotify.setPremium(false);
    }

    @Test
    public void loginStoresTheTokensAndLogoutInTheAccountsSettingsClearsThem() {
        // Tapping the "a song" token of a typed command is what first asks for a login, started
        // with request code 10019 at the Spotify package.
        user.type("play a song");
        user.tapToken("a song");
        ShadowActivity.IntentForResult login = user.started(10019);
        assertEquals("com.spotify.music", login.intent.getPackage());

        signIn(login);

        PreferenceStore prefs = PreferenceStore.getInstance();
        assertFalse(prefs.spotifyAccessToken.getValue().isEmpty());
        assertFalse(prefs.spotifyRefreshToken.getValue().isEmpty());
        // Once signed in, the launcher goes on to the track search (10001), and this line only
        // checks that it was started.
        user.started(10001);

        // The settings button opens settings with request 42. Its Agents container lists the
        // accounts, and row 1 signs out of Spotify.
        user.activity().findViewById(R.id.settings_button).performClick();
        ShadowActivity.IntentForResult settings = user.started(42);
        Activity settingsScreen = user.open(settings).get();
        settingsScreen.findViewById(R.id.FrameLayout_settingAgentsContainer).performClick();
        // pass lets the click's work and the list's layout run before the holder is looked up.
        user.pass(100);
        RecyclerView accounts = (RecyclerView) settingsScreen.findViewById(R.id.BinderRecyclerView_settingsContainersList);
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        user.pass(100);

        // Signing out empties both tokens and reports the cleared cache in a toast.
        assertTrue(prefs.spotifyAccessToken.getValue().isEmpty());
        assertTrue(prefs.spotifyRefreshToken.getValue().isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.spotify_cache_cleared),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackSearchListsMatchesLoadsMoreAndTheChosenTrackBecomesATrackToken() {
        // All 55 tracks match "echo", which is more than the first page of results holds.
        for (int i = 1; i <= 55; i++) {
            Device.spotify.addTrack("echo" + i, "Echo " + i, "Loop Choir", "Echoes");
        }
        SpotifySearchDialogActivity search = openTrackSearch();
        assertEquals(string(R.string.empty_view_title_text_spotify_search_no_input), emptyTitle(search));

        query(search, "mara quill");
        // Each query replaces the list with the server's matches for that text.
        assertEquals(titles("Low Tide Lanterns", "Harbour Lights", "Paper Kites"), rows(search));

        query(search, "echo");
        RecyclerView results = results(search);
        // For 55 matches the first page shows 51 rows. Tapping row 50, the last, loads the rest,
        // after which there are exactly 55 rows and the last one shows Echo 55.
        assertEquals(51, results.getAdapter().getItemCount());
        results.scrollToPosition(50);
        user.pass(16);
        results.findViewHolderForAdapterPosition(50).itemView.performClick();
        // Device.idle lets loading the next page finish before the count is read.
        Device.idle();
        assertEquals(55, results.getAdapter().getItemCount());
        assertEquals("Echo 55", rowTitle(results, 54));

        // An empty query clears the results and shows the no-input empty view again, not the
        // no-results one.
        query(search, "");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.Layout_emptyView).getVisibility());
        assertEquals(string(R.string.empty_view_title_text_spotify_search_no_input), emptyTitle(search));

        query(search, "paper kites");
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row sets the dialog's result, and user.answer returns it to the launcher
        // through the request that opened the dialog.
        user.answer(searchStarted, search);

        // The placeholder in the command text is replaced with the track title, and a TRACK token
        // carries its playback id.
        assertEquals("play Paper Kites", user.command().trim());
        Token track = token(TokenType.TRACK);
        assertEquals("3cPaperKites", ((PlaybackItem) track.getValue().getPayload()).getPlaybackId());
    }

    @Test
    public void aQueryWithoutMatchesShowsTheNoResultsView() {
        SpotifySearchDialogActivity search = openTrackSearch();
        query(search, "no such song");
        assertEquals(0, results(search).getAdapter().getItemCount());
        // An empty result after a real query shows the no-results title rather than the no-input
        // one.
        assertEquals(string(R.string.empty_view_title_text_spotify_search_no_results), emptyTitle(search));
    }

    @Test
    public void playlistsDialogListsTheUsersPlaylistsAndTheChoiceBecomesAPlaylistToken() {
        SpotifyPlaylistsDialogActivity playlists = openPlaylists();
        // The list includes a playlist that has no tracks.
        assertEquals(titles("Commute", "Evening", "Empty for now", "Quiet Finds"), playlistRows(playlists));

        // Row 3 is Quiet Finds, whose token carries both the playlist id and its owner id.
        results(playlists).findViewHolderForAdapterPosition(3).itemView.performClick();
        user.answer(playlistsStarted, playlists);

        assertEquals("play Quiet Finds", user.command().trim());
        SpotifyPlaylistPayload playlist = (SpotifyPlaylistPayload) token(TokenType.PLAYLIST).getValue().getPayload();
        assertEquals("pl4Quiet", playlist.getId());
        assertEquals("curator", playlist.getOwnerId());
    }

    @Test
    public void playlistNamesFilterByTheirStartAndAnEmptyPlaylistCannotBeChosen() {
        SpotifyPlaylistsDialogActivity playlists = openPlaylists();
        // Filtering matches the start of a name. "ev" keeps Evening, while "ning" keeps nothing
        // even though it occurs inside Evening, and the no-results view shows.
        query(playlists, "ev");
        assertEquals(titles("Evening"), playlistRows(playlists));
        query(playlists, "ning");
        assertEquals(titles(), playlistRows(playlists));
        assertEquals(string(R.string.empty_view_title_text_spotify_playlists_no_results), emptyTitle(playlists));

        query(playlists, "empty");
        // Choosing the empty playlist leaves the dialog open and only shows a toast.
        results(playlists).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(playlists.isFinishing());
        assertEquals(string(R.string.spotify_playlist_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaylistAgentOnAPremiumAccountPlaysAndItsNotificationPausesResumesAndSkips() {
        // Set before the agent is verified, so verification finds a premium account.
        Device.spotify.setPremium(true);
        SpotifyPlaylistsDialogActivity playlists = openPlaylists();
        // Row 0 is Commute, whose playback starts with Northbound.
        results(playlists).findViewHolderForAdapterPosition(0).itemView.performClick();
        user.answer(playlistsStarted, playlists);

        // tapDoneAndVerify returns the verification activity the launcher started for the new
        // agent.
        ShadowActivity.IntentForResult verification = user.tapDoneAndVerify();

        assertEquals(VerificationSuccessActivity.class.getName(), verification.intent.getComponent().getClassName());
        user.await(() -> activeNotification() != null);
        Notification playing = activeNotification();
        assertEquals("Northbound", text(playing.contentView, R.id.TextView_trackTitle));
        assertEquals("The Lindens - Northbound", text(playing.contentView, R.id.TextView_trackDetails));
        // While a track plays, the notification is ongoing. Pausing clears that flag but keeps the
        // track shown, and playing again sets the flag back.
        assertTrue((playing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        tap(playing.contentView, R.id.ImageView_pausePlayButton);
        Notification paused = activeNotification();
        assertEquals("Northbound", text(paused.contentView, R.id.TextView_trackTitle));
        assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);

        tap(paused.contentView, R.id.ImageView_pausePlayButton);
        assertTrue((activeNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Skip moves on to the playlist's next track, Glass City.
        tap(activeNotification().contentView, R.id.ImageView_skipNextButton);
        assertEquals("Glass City", text(activeNotification().contentView, R.id.TextView_trackTitle));
    }

    @Test
    public void onAFreeAccountVerificationReportsPremiumRequiredAndTheAgentOpensThePremiumNotice() {
        // The account is left free, so verification warns instead of succeeding.
        SpotifySearchDialogActivity search = openTrackSearch();
        query(search, "copper sky");
        results(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        user.answer(searchStarted, search);

        ShadowActivity.IntentForResult verification = user.tapDoneAndVerify();

        assertEquals(VerificationWarningActivity.class.getName(), verification.intent.getComponent().getClassName());
        Activity warnings = user.open(verification).get();
        assertNotNull(findText(warnings.getWindow().getDecorView(), string(R.string.spotify_subscription_not_premium)));

        // Taking the warning's positive action and answering verification keeps the agent. When it
        // runs, it posts the premium notice.
        findText(warnings.getWindow().getDecorView(), string(R.string.verification_warning_positive_action)).performClick();
        user.answer(verification, warnings);

        user.await(() -> activeNotification() != null);
        Notification notice = activeNotification();
        assertEquals(string(R.string.spotify_subscription_not_premium_notification_title),
                text(notice.contentView, R.id.TextView_title));
        // The notice's positive button opens a spotify.com page through ACTION_VIEW and removes
        // the notice.
        tap(notice.contentView, R.id.ImageView_positiveButton);
        Intent signup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signup.getAction());
        assertTrue(signup.getDataString().contains("spotify.com"));
        assertNull(activeNotification());
    }

    // region Rules

    @Test
    public void aCancelledLoginStoresNoTokensAndOpensNoSearch() {
        user.type("play a song");
        user.tapToken("a song");
        // An answer of RESULT_CANCELED with no data is what a dismissed login returns.
        user.answer(user.started(10019), Activity.RESULT_CANCELED, null);

        assertTrue(PreferenceStore.getInstance().spotifyAccessToken.getValue().isEmpty());
        // No search dialog follows a failed login, and the only trace left is the failure toast.
        assertNull(shadowOf(user.activity()).getNextStartedActivityForResult());
        assertEquals(string(R.string.spotify_authentication_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedAccessTokenIsRenewedWithTheRefreshToken() {
        SpotifySearchDialogActivity search = openTrackSearch();
        String before = PreferenceStore.getInstance().spotifyAccessToken.getValue().getToken();
        // The server now rejects the stored access token, so the next query has to renew it before
        // it gets results.
        Device.spotify.expireAccessTokens();

        query(search, "night bus");

        assertEquals(titles("Night Bus Home"), rows(search));
        // The renewed token is stored in place of the old one.
        assertNotEquals(before, PreferenceStore.getInstance().spotifyAccessToken.getValue().getToken());
    }

    // endregion

    // region Steps

    private void signIn(ShadowActivity.IntentForResult login) {
        // Answers with OK and a fresh authorization code, which the launcher exchanges for the
        // tokens it stores.
        user.answer(login, Activity.RESULT_OK,
                new Intent().putExtra(AuthenticationClient.EXTRA_CODE, Device.spotify.newAuthorizationCode()));
    }

    /**
     * Reaches an open search dialog: type a command, tap its song token and sign in. It then opens
     * the activity started with request 10001 and passes a second so the dialog settles.
     */
    private SpotifySearchDialogActivity openTrackSearch() {
        user.type("play a song");
        user.tapToken("a song");
        signIn(user.started(10019));
        searchStarted = user.started(10001);
        SpotifySearchDialogActivity search = (SpotifySearchDialogActivity) user.open(searchStarted).get();
        user.pass(1000);
        return search;
    }

    /**
     * The same path for the playlists dialog, which opens with request 10002.
     */
    private SpotifyPlaylistsDialogActivity openPlaylists() {
        user.type("play a playlist");
        user.tapToken("a playlist");
        signIn(user.started(10019));
        playlistsStarted = user.started(10002);
        SpotifyPlaylistsDialogActivity playlists = (SpotifyPlaylistsDialogActivity) user.open(playlistsStarted).get();
        user.pass(1000);
        return playlists;
    }

    /** Types into the dialog's search field and lets the debounce pass. */
    private void query(Activity dialog, String text) {
        ((EditText) dialog.findViewById(R.id.EditText_query)).setText(text);
        // The wait must outlast the field's debounce, or the list is read before the query runs.
        user.pass(1000);
    }

    private static RecyclerView results(Activity dialog) {
        return (RecyclerView) dialog.findViewById(R.id.RecyclerView_searchResults);
    }

    /**
     * Reads each row's title in adapter order, and rowTitle brings each row into view first.
     */
    private List<String> rows(Activity dialog) {
        RecyclerView results = results(dialog);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            titles.add(rowTitle(results, i));
        }
        return titles;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row is
     * scrolled to and given a frame before its holder is read.
     */
    private String rowTitle(RecyclerView results, int position) {
        results.scrollToPosition(position);
        user.pass(16);
        return ((TextView) results.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.TextView_trackTitle)).getText().toString();
    }

    /**
     * Reads holders without scrolling, so every playlist row must already be laid out.
     */
    private static List<String> playlistRows(Activity dialog) {
        RecyclerView results = results(dialog);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            names.add(((TextView) results.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.TextView_playlistName)).getText().toString());
        }
        return names;
    }

    private static String emptyTitle(Activity dialog) {
        return ((TextView) dialog.findViewById(R.id.text_empty_title)).getText().toString();
    }

    /**
     * Returns the first draft token of the resolved type, and fails the test with the whole token
     * list when none matches.
     */
    private Token token(TokenType type) {
        for (Token token : user.draftTokens()) {
            if (token.getResolvedType() == type) {
                return token;
            }
        }
        throw new AssertionError("no " + type + " token in " + user.draftTokens());
    }

    /**
     * Wraps expected strings in a list so they compare element by element with the rows read.
     */
    private static List<String> titles(String... titles) {
        return Arrays.asList(titles);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // endregion
}
