/*
 * Creates the notification specs for each ride case and turns a chosen spec into posted
 * notification views. A spec's show() calls setSpec, which reads the spec through
 * NotificationDescriptor into a fresh NotificationViews. show() then builds three RemoteViews and
 * hands them to NotificationHelper. The views sit in a field between those two calls, so setSpec
 * must run first, and a later setSpec replaces views not yet shown. Every spec is given the
 * application context and this factory.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.content.Context;
import android.widget.RemoteViews;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.uber.sdk.rides.client.model.RideEstimate;

public class NotificationFactory {

    private final Context context;
    private final NotificationHelper notificationFactory;
    /**
     * Holds the views for the spec set last; it is null until setSpec runs.
     */
    private NotificationViews builder;

    private NotificationFactory(Context context, NotificationHelper notificationFactory) {
        // The application context is kept so the specs and views built from it are not tied to one
        // activity.
        this.context = context.getApplicationContext();
        this.notificationFactory = notificationFactory;
    }

    public static NotificationFactory create(Context context, NotificationHelper notificationFactory) {
        return new NotificationFactory(context, notificationFactory);
    }

    /**
     * Both ride specs copy pickup, dropoff and product id from the trip; only the class built
     * differs, and with it the titles.
     */
    public NotificationSpec estimateNotification(RideTrip trip, RideEstimate estimate) {
        return new EstimateNotificationBuilder()
                .setContext(context)
                .setFactory(this)
                .setEstimate(estimate)
                .setFrom(trip.pickup)
                .setTo(trip.dropoff)
                .setProductId(trip.productId)
                .build();
    }

    public NotificationSpec bookingNotification(RideTrip trip, RideEstimate estimate) {
        return new RideRequestNotificationBuilder()
                .setContext(context)
                .setFactory(this)
                .setEstimate(estimate)
                .setFrom(trip.pickup)
                .setTo(trip.dropoff)
                .setProductId(trip.productId)
                .build();
    }

    /**
     * This spec and the next five are returned with no texts set. Callers must set the title, big
     * title and both descriptions before show(), or the base getters throw IllegalStateException.
     */
    public NotificationSpec defaultNotification() {
        return new DismissNotification(context, this);
    }

    public NotificationSpec retryNotification() {
        return new TripNotification(context, this);
    }

    public NotificationSpec fareExpiredNotification() {
        return new ReceiptNotification(context, this);
    }

    public NotificationSpec linkNotification(String payload) {
        return new TextNotification(context, this, payload);
    }

    public NotificationSpec accountNotification() {
        return new SimpleNotification(context, this);
    }

    /**
     * A spec whose button opens the ride in the Uber app; the caller sets its texts.
     */
    public NotificationSpec createSpec() {
        return new SimpleNotification(context, this);
    }

    public NotificationSpec surgeNotification(String statusText) {
        return new PayloadNotification(context, this, statusText);
    }

    /**
     * The only spec here with all texts preset. setNeutralRes reuses the title, which becomes the
     * heads-up title, and setActionRes reuses the description as the heads-up footer, because the
     * spec is not dismissible.
     */
    public NotificationSpec loginRequired() {
        return new DismissNotification(context, this)
                .title(R.string.uber_authentication_problem_notification_title)
                .bigTitle(R.string.uber_authentication_problem_notification_big_title)
                .smallDescription(R.string.uber_authentication_problem_notification_description)
                .bigDescription(R.string.uber_authentication_problem_notification_big_description)
                .setNeutralRes(R.string.uber_authentication_problem_notification_title)
                .setActionRes(R.string.uber_authentication_problem_notification_description)
                .setDismissible(false);
    }

    /**
     * Spec fields land in view slots under other names: the description feeds the collapsed text,
     * the big description the expanded text, the action or footer the heads-up text, and
     * neutralRes the heads-up title. Returns this so show() can be chained.
     */
    protected NotificationFactory setSpec(NotificationDescriptor spec) {
        builder = new NotificationViews(context);

        // The first two throw IllegalStateException from the base spec when neither a resource id
        // nor a string is given; the footer may stay null.
        applyBigDescription(spec);
        applyHeadsUp(spec);
        applyFooter(spec);

        // The negative button gets the spec's content intent, and isDismissible decides whether
        // the heads-up view reuses the expanded layout.
        builder
                .setTitle(spec.getTitleRes())
                .setBigTitle(spec.getBigTitleRes())
                .setDescription(spec.getNeutralRes())
                .setBig(spec.isDismissible())
                .setPositiveText(spec.getDefaultPositiveRes())
                .setPositiveIntent(spec.getPositiveIntent())
                .setNegativeText(spec.getDefaultNegativeRes())
                .setNegativeIntent(spec.getContentIntent())
                .setNeutralText(spec.getDefaultNeutralRes())
                .setNeutralIntent(spec.getNeutralIntent());

        return this;
    }

    private void applyBigDescription(NotificationDescriptor spec) {
        // A nonzero resource id wins over the string. For example, EstimateNotification yields 0
        // here, so its formatted string is used.
        if (spec.getDescriptionRes() != 0) {
            builder.setBigDescriptionRes(spec.getDescriptionRes());
        } else {
            builder.setBigDescription(spec.getDescription());
        }
    }

    private void applyHeadsUp(NotificationDescriptor spec) {
        if (spec.getBigDescriptionRes() != 0) {
            builder.setHeadsUpRes(spec.getBigDescriptionRes());
        } else {
            builder.setHeadsUp(spec.getBigDescription());
        }
    }

    private void applyFooter(NotificationDescriptor spec) {
        if (spec.getActionRes() != 0) {
            builder.setFooterRes(spec.getActionRes());
        } else {
            builder.setFooter(spec.getFooterText());
        }
    }

    public void show() {
        // Builds fresh RemoteViews from the current builder state each time it is called.
        postNotification(builder.build(), builder.buildExpanded(), builder.buildBig());
    }

    private void postNotification(RemoteViews remoteViews, RemoteViews expandedRemoteViews, RemoteViews bigContentRemoteViews) {
        // The expanded view goes to the big content slot and the view from buildBig to the
        // heads-up slot.
        this.notificationFactory.builder()
                .setContentView(remoteViews)
                .setBigContentView(expandedRemoteViews)
                .setHeadsUpContentView(bigContentRemoteViews)
                .setPriority(2)
                .show();
    }

}
