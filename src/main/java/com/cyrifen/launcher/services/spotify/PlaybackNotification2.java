/*
 * Builds the compact and expanded layouts of the playlist playback notification from the current
 * track and play state, wiring each button to a service action string through createServiceIntent.
 * The two apply methods override hooks of PlaybackNotificationBase. They only fill new RemoteViews
 * and attach them to the builder or notification they are given. On stop, the library is refreshed
 * before the base stop logic runs.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.Locale;

public class PlaybackNotification2 extends PlaybackNotificationBase {

    public PlaybackNotification2(Context context) {
        super(context);
    }

    /**
     * The compact layout puts the track name on the first line and "artist - album" on the second.
     * It has a toggle, a skip-next and a close button, but no skip-previous button, unlike the big
     * layout.
     */
    @Override
    protected void applyContentView(android.support.v7.app.NotificationCompat.Builder builder, PlayState playState, SpotifyTrack track) {
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_playlist_playback);
        contentView.setTextViewText(R.id.TextView_trackTitle, getTitle(track));
        contentView.setTextViewText(R.id.TextView_trackDetails, getSubtitle(track));

        // The toggle shows the action that is available, not the current state. While PLAYING it
        // shows a pause icon that sends THING_SPOTIFY_PAUSE, and while PAUSED a play icon that
        // sends THING_SPOTIFY_RESUME. Both enum values are covered, so the button is always set.
        switch (playState) {
            case PLAYING:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_pause_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_PAUSE"));
                break;
            case PAUSED:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_play_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_RESUME"));
                break;
        }

        contentView.setOnClickPendingIntent(R.id.ImageView_skipNextButton, createServiceIntent("THING_SPOTIFY_NEXT"));

        contentView.setOnClickPendingIntent(R.id.ImageView_closeButton, createServiceIntent("THING_SPOTIFY_STOP"));

        builder.setContent(contentView);
    }

    /**
     * Joins artist and album with a dash: artist "X" and album "Y" give "X - Y". A null field is
     * printed as "null" by String.format.
     */
    private CharSequence getSubtitle(SpotifyTrack track) {
        return String.format(Locale.US, "%s - %s", track.artist, track.album);
    }

    private CharSequence getTitle(SpotifyTrack track) {
        return track.name;
    }

    /**
     * Asks the SpotifyManager singleton to refresh the library before the base class's own stop
     * handling runs.
     */
    @Override
    public void onStop() {
        SpotifyManager.getInstance().refreshLibrary();
        super.onStop();
    }

    /**
     * The expanded layout puts name, artist and album on three separate lines and uses the same
     * toggle logic as the compact view, plus a skip-previous button. The result is assigned
     * directly to the notification's bigContentView rather than going through the builder.
     */
    @Override
    protected void applyBigContentView(Notification notification, PlayState playState, SpotifyTrack track) {
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_playlist_playback_big);
        contentView.setTextViewText(R.id.TextView_trackTitle, getBigTitle(track));
        contentView.setTextViewText(R.id.TextView_trackDetailsFirstLine, getBigFirstLine(track));
        contentView.setTextViewText(R.id.TextView_trackDetailsSecondLine, getBigSecondLine(track));

        switch (playState) {
            case PLAYING:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_pause_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_PAUSE"));
                break;
            case PAUSED:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_play_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_RESUME"));
                break;
        }

        contentView.setOnClickPendingIntent(R.id.ImageView_skipPreviousButton, createServiceIntent("THING_SPOTIFY_PREVIOUS"));
        contentView.setOnClickPendingIntent(R.id.ImageView_skipNextButton, createServiceIntent("THING_SPOTIFY_NEXT"));

        contentView.setOnClickPendingIntent(R.id.ImageView_closeButton, createServiceIntent("THING_SPOTIFY_STOP"));

        notification.bigContentView = contentView;
    }

    private CharSequence getBigTitle(SpotifyTrack track) {
        return track.name;
    }

    private CharSequence getBigFirstLine(SpotifyTrack track) {
        return track.artist;
    }

    private CharSequence getBigSecondLine(SpotifyTrack track) {
        return track.album;
    }

}
