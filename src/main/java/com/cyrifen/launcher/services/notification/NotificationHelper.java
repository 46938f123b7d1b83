/*
 * Toasts all pass through one private method that posts them to the main thread, with short toasts
 * for messages and long ones for errors. Each Builder is given its notification id when it is
 * created: either the fixed shared id or the next value of a counter. Only show() posts a
 * notification, and the id it uses is the one chosen when the builder was made. dismiss(),
 * cancel() and cancelPlayback() all cancel only the shared id.
 */
package com.cyrifen.launcher.services.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.util.UiThreads;

/**
 * Every notification and toast of the app. Notifications with buttons (ride, Premium offer,
 * playback) share one slot, so a new one replaces the last and dismiss removes it; plain ones
 * (reminders, sent messages, weather, lights, errors) each get their own id and stay until the
 * user clears them.
 */
public class NotificationHelper extends BasePermissionService {

    /**
     * Numbered notifications start one above this id, so the counter can never hand out the shared
     * slot's id.
     */
    private static final int ACTIVE_NOTIFICATION_ID = 1;

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * The counter exists only in memory, so numbering starts again at 2 each time a helper is
     * constructed.
     */
    private int nextId = ACTIVE_NOTIFICATION_ID + 1;

    public NotificationHelper(Context context) {
        // The application context outlives any activity that was passed in, and this helper is
        // kept by ServiceHub.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance() {
        // Returns the instance that ServiceHub builds, not a new helper.
        return ServiceHub.getInstance().notificationService;
    }

    //region Toasts

    public void show(int resId) {
        toast(context.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showMessage(int resId) {
        show(resId);
    }

    public void showMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void showError(int resId) {
        showError(context.getString(resId));
    }

    public void showError(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    /**
     * Posted to the main thread, since some callers report from the IO thread.
     */
    private void toast(CharSequence text, int duration) {
        // The context, text and duration are captured now, and the toast is shown whenever the
        // main thread runs the task.
        UiThreads.runOnUiThread(() -> Toast.makeText(context, text, duration).show());
    }

    //endregion

    //region Notifications

    public Builder builder() {
        // Returns a builder for the shared slot, the same as newCustomNotification(), so showing
        // it replaces whatever that slot holds.
        return new Builder(R.mipmap.ic_launcher, ACTIVE_NOTIFICATION_ID);
    }

    public Builder newCustomNotification() {
        return new Builder(R.mipmap.ic_launcher, ACTIVE_NOTIFICATION_ID);
    }

    public Builder newNotification() {
        // Each call takes a fresh id, so the first call gets 2 and the next gets 3, and these
        // never replace one another.
        return new Builder(R.mipmap.ic_launcher, nextId++);
    }

    public Builder errorBuilder() {
        // Differs from newNotification() only in its small icon; every builder below follows the
        // same pattern.
        return new Builder(R.drawable.ic_error_circle_outline_white, nextId++);
    }

    public Builder reminderNotification() {
        return new Builder(R.drawable.ic_action_time, nextId++);
    }

    public Builder smsNotification() {
        return new Builder(R.drawable.ic_action_text, nextId++);
    }

    public Builder spotifyNotification() {
        return new Builder(R.drawable.ic_action_spotify, nextId++);
    }

    public Builder weatherNotification() {
        return new Builder(R.drawable.ic_action_weather, nextId++);
    }

    public Builder weatherErrorNotification() {
        return new Builder(R.drawable.ic_action_weather, nextId++);
    }

    public Builder locationErrorNotification() {
        return new Builder(R.drawable.ic_action_location, nextId++);
    }

    /**
     * Shows a notification built elsewhere (playback) in the shared slot.
     */
    public void showNotification(Notification notification) {
        // Playback notifications built outside Builder still take the shared slot, so dismiss()
        // removes them as well.
        notificationManager.notify(ACTIVE_NOTIFICATION_ID, notification);
    }

    public void dismiss() {
        // Numbered notifications are never cancelled here and stay until the user clears them.
        notificationManager.cancel(ACTIVE_NOTIFICATION_ID);
    }

    public void cancel() {
        dismiss();
    }

    public void cancelPlayback() {
        dismiss();
    }

    //endregion

    @Override
    protected String[] getPermissions() {
        // Returns no permissions, and -1 below as the request code, because this service never
        // asks for any.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsGranted() {
        // No permissions
    }

    @Override
    protected void onPermissionsDenied() {
        // No permissions
    }

    /**
     * One notification being put together; show posts it under the id it was made with.
     */
    public class Builder {

        private final NotificationCompat.Builder builder;
        /**
         * Because the id is fixed, calling show() twice on one builder replaces the first
         * notification with the second.
         */
        private final int id;

        Builder(int smallIcon, int id) {
            this.id = id;
            builder = new NotificationCompat.Builder(context);
            // With auto-cancel set, tapping the notification removes it.
            builder.setSmallIcon(smallIcon).setAutoCancel(true);
        }

        public Builder setTicker(int resId) {
            return setTicker(context.getString(resId));
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setTitle(int resId) {
            builder.setContentTitle(context.getString(resId));
            return this;
        }

        /**
         * The format arguments fill the placeholders in the string resource.
         */
        public Builder setTitle(int resId, Object... formatArgs) {
            builder.setContentTitle(context.getString(resId, formatArgs));
            return this;
        }

        public Builder setText(int resId) {
            return setText(context.getString(resId));
        }

        public Builder setText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setMessage(int resId) {
            // Has the same effect as setText(resId).
            return setText(resId);
        }

        public Builder setContentView(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        public Builder setBigContentView(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        public Builder setHeadsUpContentView(RemoteViews views) {
            builder.setCustomHeadsUpContentView(views);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public void show() {
            // Each call builds a new Notification from the current settings.
            notificationManager.notify(id, builder.build());
        }
    }
}
