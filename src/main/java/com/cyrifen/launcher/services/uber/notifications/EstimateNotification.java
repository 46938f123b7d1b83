/*
 * Shows a ride estimate as a notification whose positive action requests the ride for the stored
 * pickup, dropoff and product. Titles come from fixed string resources. The description, big
 * description and footer are each built by formatText, which fills one format string with fare,
 * duration, distance and pickup wait. Missing trip or pickup data shows as "--". The spec is not
 * dismissible, so NotificationViews builds a separate heads-up layout from the neutral text and
 * footer.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.R;
import com.uber.sdk.rides.client.model.RideEstimate;
import com.uber.sdk.rides.client.model.RideEstimate.Estimate;
import com.uber.sdk.rides.client.model.RideEstimate.Trip;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EstimateNotification extends LocationNotification {

    private final RideEstimate estimate;

    EstimateNotification(Context context, NotificationFactory factory, RideEstimate estimate, LatLng from, LatLng to, String productId) {
        super(context, factory, from, to, productId);
        this.estimate = estimate;
    }

    @Override
    public int getTitleRes() {
        return R.string.uber_estimate_notification_title;
    }

    @Override
    public int getBigTitleRes() {
        return R.string.uber_estimate_notification_big_title;
    }

    /**
     * Returning 0 skips the base class check and makes NotificationFactory.applyHeadsUp use
     * getBigDescription instead.
     */
    @Override
    public int getBigDescriptionRes() {
        return 0;
    }

    /**
     * getDescriptionRes is inherited and returns 0 here because this string is non-null, so
     * NotificationFactory puts this text in the collapsed view.
     */
    @Override
    public String getDescription() {
        return formatText(estimate, R.string.uber_estimate_notification_description);
    }

    @Override
    public String getBigDescription() {
        return formatText(estimate, R.string.uber_estimate_notification_big_description);
    }

    /**
     * NotificationFactory passes this to setDescription, so the heads-up view's title repeats the
     * big title.
     */
    @Override
    public int getNeutralRes() {
        return getBigTitleRes();
    }

    /**
     * actionRes is never set on this spec, so NotificationFactory.applyFooter falls back to this
     * text.
     */
    @Override
    public String getFooterText() {
        return formatText(estimate, R.string.uber_estimate_notification_heads_up_description);
    }

    /**
     * This feeds setBig(false), so buildBig builds its own layout instead of reusing the expanded
     * one.
     */
    @Override
    public boolean isDismissible() {
        return false;
    }

    /**
     * The format string at res takes four arguments in the order fare, duration, distance, pickup.
     * The estimate and its price part must be non-null; only the trip and pickup wait are
     * null-checked.
     */
    private String formatText(RideEstimate estimate, int res) {
        Estimate price = estimate.getEstimate();
        Trip trip = estimate.getTrip();

        String fare = price.getDisplay();
        String duration = formatDuration(trip);
        String distance = formatDistance(trip);
        String pickup = formatPickup(estimate);

        return String.format(Locale.getDefault(), context.getString(res), fare, duration, distance, pickup);
    }

    private String formatPickup(RideEstimate estimate) {
        String result;
        Integer pickupEstimate = estimate.getPickupEstimate();

        if (pickupEstimate != null) {
            // For example, a wait of 4 gives "4" followed by the plural form chosen for 4 minutes.
            result = pickupEstimate + " " + pluralMinutes(pickupEstimate);
        } else {
            result = "--";
        }

        return result;
    }

    private String formatDistance(Trip trip) {
        String result;

        if (trip != null) {
            float distanceEstimate = trip.getDistanceEstimate();
            // Formatted to one decimal in the default locale; for example, 2.44 miles gives "2.4"
            // plus the plural word for miles.
            result = String.format(Locale.getDefault(), "%.1f %s", distanceEstimate, distanceUnitPlural(trip));
        } else {
            result = "--";
        }

        return result;
    }

    private String formatDuration(Trip trip) {
        String result;

        if (trip != null) {
            // The duration is in seconds and is truncated to whole minutes, so 150 s becomes 2.
            int minutes = (int) TimeUnit.SECONDS.toMinutes(trip.getDurationEstimate());
            result = minutes + " " + pluralMinutes(minutes);
        } else {
            result = "--";
        }

        return result;
    }

    private String pluralMinutes(int minutes) {
        return context.getResources().getQuantityString(R.plurals.minutes, minutes);
    }

    private String distanceUnitPlural(Trip trip) {
        // The plural form uses the distance rounded up, so 1.2 picks the form for 2. Any unit
        // other than "mile", compared ignoring case, gets kilometers.
        int distanceEstimate = (int) Math.ceil(trip.getDistanceEstimate());

        return "mile".equalsIgnoreCase(trip.getDistanceUnit()) ? context.getResources().getQuantityString(R.plurals.miles, distanceEstimate) : context.getResources().getQuantityString(R.plurals.kilometers, distanceEstimate);
    }

}
