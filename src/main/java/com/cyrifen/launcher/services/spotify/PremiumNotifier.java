/*
 * Shows a notification saying the Spotify subscription is not Premium, offering to get Premium or
 * to dismiss. show first registers one handler per action string with
 * NotificationClickListenerService. It then displays compact and expanded custom views whose
 * buttons fire pending intents created for those same strings, so each click is matched to its
 * handler by action string. Getting Premium opens the signup page, and both choices dismiss the
 * notification through NotificationHelper.
 */
package com.cyrifen.launcher.services.spotify;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationActionCallback;
import com.cyrifen.launcher.services.notification.NotificationActionListener;
import com.cyrifen.launcher.services.notification.NotificationClickListenerService;
import com.cyrifen.launcher.services.notification.NotificationHelper;

public class PremiumNotifier {

    /**
     * Action strings are built from the class name, so each pending intent and its registered
     * handler share the same key.
     */
    public static final String ACTION_GET_PREMIUM = PremiumNotifier.class.getName() + ".GET_PREMIUM";
    public static final String ACTION_CANCEL = PremiumNotifier.class.getName() + "CANCEL";
    private final Context context;

    public PremiumNotifier(Context context) {
        this.context = context;
    }

    /**
     * Handlers are registered before the notification is posted, so each action already has a
     * handler by the time either button can be tapped.
     */
    public void show() {
        NotificationClickListenerService.register(ACTION_GET_PREMIUM, createGetPremiumCallback());
        NotificationClickListenerService.register(ACTION_CANCEL, createCancelCallback());

        NotificationHelper.getInstance().newCustomNotification()
                          .setTitle(R.string.spotify_subscription_not_premium_notification_title)
                          .setContentView(buildSmallView())
                          .setBigContentView(buildBigView())
                          .show();
    }

    /**
     * Unlike cancel, this handler is wrapped in NotificationActionCallback together with the
     * helper instance, and it receives onGetPremium as a lambda taking the click bundle.
     */
    private NotificationActionListener createGetPremiumCallback() {
        final NotificationHelper notificationHelper = NotificationHelper.getInstance();
        return new NotificationActionCallback(notificationHelper, bundle -> onGetPremium(bundle));
    }

    /**
     * The bundle is ignored. The signup page is opened before the notification is dismissed.
     */
    static void onGetPremium(Bundle bundle) {
        SpotifyManager.getInstance().openSignupPageDefault();
        NotificationHelper.getInstance().dismiss();
    }

    static void onCancel(Bundle bundle) {
        NotificationHelper.getInstance().dismiss();
    }

    private NotificationActionListener createCancelCallback() {
        return bundle -> onCancel(bundle);
    }

    /**
     * The compact view shows the title and a short description, with image buttons for the two
     * actions.
     */
    RemoteViews buildSmallView() {
        final RemoteViews view = new RemoteViews("com.cyrifen.launcher", R.layout.layout_notification_with_buttons);
        view.setTextViewText(R.id.TextView_title, context.getString(R.string.spotify_subscription_not_premium_notification_title));
        view.setTextViewText(R.id.TextView_description, context.getString(R.string.spotify_subscription_not_premium_small_notification_description));

        view.setOnClickPendingIntent(R.id.ImageView_positiveButton, getGetPremiumIntent());
        view.setOnClickPendingIntent(R.id.ImageView_negativeButton, getCancelIntent());
        return view;
    }

    private PendingIntent getGetPremiumIntent() {
        return NotificationClickListenerService.createPendingIntent(context, ACTION_GET_PREMIUM);
    }

    private PendingIntent getCancelIntent() {
        return NotificationClickListenerService.createPendingIntent(context, ACTION_CANCEL);
    }

    /**
     * The expanded view shows a longer description and text options for the two actions. The
     * layout's neutral option is hidden because only two actions exist.
     */
    RemoteViews buildBigView() {
        final RemoteViews view = new RemoteViews("com.cyrifen.launcher", R.layout.layout_notification_with_buttons_big);
        view.setTextViewText(R.id.TextView_title, context.getString(R.string.spotify_subscription_not_premium_notification_title));
        view.setTextViewText(R.id.TextView_description, context.getString(R.string.spotify_subscription_not_premium_big_notification_description));
        view.setTextViewText(R.id.TextView_positiveOption, context.getString(R.string.spotify_subscription_not_premium_notification_positive_button));
        view.setTextViewText(R.id.TextView_negativeOption, context.getString(R.string.spotify_subscription_not_premium_notification_negative_button));

        view.setOnClickPendingIntent(R.id.TextView_positiveOption, getGetPremiumIntent());
        view.setOnClickPendingIntent(R.id.TextView_negativeOption, getCancelIntent());

        view.setViewVisibility(R.id.TextView_neutralOption, View.GONE);

        return view;
    }
}
