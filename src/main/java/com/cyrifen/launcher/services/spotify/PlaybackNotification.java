/*
 * Fills in the playback notification's two layouts for a track. The compact view shows the title
 * and an "artist - album" line, and the big view shows title, artist and album on separate lines.
 * Both views get a play/pause button whose icon and service action follow the play state, plus a
 * close button that sends the stop action to SpotifyAndroidService. The base class decides when
 * these views are built and shows the result. Stopping also asks the manager to refresh the
 * library before the base cancels the notification.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.Notification;
import android.content.Context;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.Locale;

public class PlaybackNotification extends PlaybackNotificationBase {

    public PlaybackNotification(Context context) {
        super(context);
    }

    @Override
    protected void applyContentView(NotificationCompat.Builder builder, PlayState playState, SpotifyTrack track) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_track_playback);
        contentView.setTextViewText(R.id.TextView_trackTitle, getTrackTitle(track));
        contentView.setTextViewText(R.id.TextView_trackDetails, getDetails(track));
        // Only PAUSED and PLAYING are handled. For any other PlayState value, the button keeps the
        // layout's default image and gets no click action.
        switch (playState) {
            case PAUSED:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_play_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_RESUME"));
                break;
            case PLAYING:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_pause_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_PAUSE"));
                break;
        }
        contentView.setOnClickPendingIntent(R.id.ImageView_closeButton, createServiceIntent("THING_SPOTIFY_STOP"));

        builder.setContent(contentView);
    }

    private CharSequence getTrackTitle(SpotifyTrack track) {
        return track.name;
    }

    private CharSequence getDetails(SpotifyTrack track) {
        // Locale.US keeps the format independent of the device locale. For artist "A" and album
        // "B" this gives "A - B", and a null field prints as "null".
        return String.format(Locale.US, "%s - %s", track.artist, track.album);
    }

    @Override
    public void onStop() {
        // This runs before super.onStop, so the library refresh is requested before the stopped
        // flag is set and the notification is cancelled.
        SpotifyManager.getInstance().refreshLibrary();
        super.onStop();
    }

    @Override
    protected void applyBigContentView(Notification notification, PlayState playState, SpotifyTrack track) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_track_playback_big);
        contentView.setTextViewText(R.id.TextView_trackTitle, getBigTitle(track));
        contentView.setTextViewText(R.id.TextView_trackDetailsFirstLine, getFirstLine(track));
        contentView.setTextViewText(R.id.TextView_trackDetailsSecondLine, getSecondLine(track));
        switch (playState) {
            case PAUSED:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_play_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_RESUME"));
                break;
            case PLAYING:
                contentView.setImageViewResource(R.id.ImageView_pausePlayButton, R.drawable.ic_pause_gray_24dp);
                contentView.setOnClickPendingIntent(R.id.ImageView_pausePlayButton, createServiceIntent("THING_SPOTIFY_PAUSE"));
                break;
        }
        contentView.setOnClickPendingIntent(R.id.ImageView_closeButton, createServiceIntent("THING_SPOTIFY_STOP"));

        // The big view is assigned to the built notification because the base class builds it
        // before calling this method.
        notification.bigContentView = contentView;
    }

    private CharSequence getBigTitle(SpotifyTrack track) {
        return track.name;
    }

    private CharSequence getFirstLine(SpotifyTrack track) {
        return track.artist;
    }

    private CharSequence getSecondLine(SpotifyTrack track) {
        return track.album;
    }
}
