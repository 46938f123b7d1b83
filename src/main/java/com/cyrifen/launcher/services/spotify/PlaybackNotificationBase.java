/*
 * Turns player play, pause and stop events into a single playback notification shown through
 * NotificationHelper. For play and pause, it builds a compat notification with a ticker and icons
 * and lets the subclass set the compact view on the builder. It then builds the notification and
 * lets the subclass set the big view on the result. Once onStop has run, the stopped flag stays
 * set and later play or pause events show nothing, so this instance never brings the notification
 * back.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

public abstract class PlaybackNotificationBase implements PlaybackListener2 {

    protected final Context context;
    private boolean stopped;

    public PlaybackNotificationBase(Context context) {
        this.context = context;
    }

    protected PendingIntent createServiceIntent(String action) {
        Intent intent = new Intent(context, SpotifyAndroidService.class);
        intent.setAction(action);
        // Every button uses request code 0 with FLAG_UPDATE_CURRENT. Intents that differ only by
        // action still give distinct PendingIntents, because the action takes part in intent
        // matching.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationCompat.Builder createNotificationBuilder(PlayState playState) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(context.getString(R.string.spotify_playback_notification_ticker))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_playlist_play_white_24dp);
        if (playState == PlayState.PLAYING) {
            // The notification is ongoing (cannot be swiped away) and gets the maximum priority
            // value 2 only while playing.
            builder.setPriority(2).setOngoing(true);
        }
        return builder;
    }

    @Override
    public void onStop() {
        stopped = true;
        NotificationHelper.getInstance().cancelPlayback();
    }

    @Override
    public void onPlay(SpotifyTrack track) {
        showNotification(PlayState.PLAYING, track);
    }

    @Override
    public void onPause(SpotifyTrack track) {
        showNotification(PlayState.PAUSED, track);
    }

    private void showNotification(PlayState playState, SpotifyTrack track) {
        if (stopped)
            return;

        NotificationCompat.Builder builder = createNotificationBuilder(playState);
        applyContentView(builder, playState, track);
        Notification notification = builder.build();
        applyBigContentView(notification, playState, track);
        NotificationHelper.getInstance().showNotification(notification);
    }

    protected abstract void applyBigContentView(Notification notification, PlayState playState, SpotifyTrack track);

    protected abstract void applyContentView(NotificationCompat.Builder builder, PlayState playState, SpotifyTrack track);
}
