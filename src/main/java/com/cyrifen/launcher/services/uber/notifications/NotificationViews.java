/*
 * Collects resolved texts and button intents for one notification and renders them into three
 * RemoteViews: a collapsed layout with image buttons, and a larger layout with text options, used
 * for the expanded and heads-up views. Resource ids are resolved with context.getString as soon as
 * they are set. A button or option shows only when both its text and intent are non-null;
 * otherwise it is set to GONE. The divider in the larger layout hides when no option shows. All
 * setters must run before the build methods, which read the fields when they are called.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.cyrifen.launcher.R;

class NotificationViews {

    private final Context context;
    private String titleText;
    private String bigTitleText;
    /**
     * Used as the heads-up title when big is false.
     */
    private String descriptionText;
    /**
     * Description of the collapsed view.
     */
    private String bigDescriptionText;
    /**
     * Description of the expanded view.
     */
    private String headsUpText;
    /**
     * Description of the heads-up view when big is false.
     */
    private String footerText;
    /**
     * When true, buildBig returns the expanded layout instead of building its own.
     */
    private boolean big = false;
    private String positiveText = null;
    private PendingIntent positiveIntent = null;
    private String negativeText = null;
    private PendingIntent negativeIntent = null;
    private String neutralText = null;
    private PendingIntent neutralIntent = null;

    NotificationViews(Context context) {
        this.context = context;
    }

    NotificationViews setTitle(int titleRes) {
        this.titleText = context.getString(titleRes);
        return this;
    }

    NotificationViews setBigTitle(int bigTitleRes) {
        this.bigTitleText = context.getString(bigTitleRes);
        return this;
    }

    NotificationViews setDescription(int descriptionRes) {
        // An id of 0 leaves descriptionText null on a fresh instance, so the heads-up title gets
        // no text.
        if (descriptionRes != 0) {
            this.descriptionText = context.getString(descriptionRes);
        }
        return this;
    }

    NotificationViews setBigDescription(String description) {
        this.bigDescriptionText = description;
        return this;
    }

    NotificationViews setBigDescriptionRes(int descriptionRes) {
        // Unlike setDescription, the resource setters have no 0 check; NotificationFactory calls
        // them only with nonzero ids.
        this.bigDescriptionText = context.getString(descriptionRes);
        return this;
    }

    NotificationViews setHeadsUp(String description) {
        this.headsUpText = description;
        return this;
    }

    NotificationViews setHeadsUpRes(int descriptionRes) {
        this.headsUpText = context.getString(descriptionRes);
        return this;
    }

    NotificationViews setFooter(String description) {
        this.footerText = description;
        return this;
    }

    NotificationViews setFooterRes(int descriptionRes) {
        this.footerText = context.getString(descriptionRes);
        return this;
    }

    NotificationViews setBig(boolean big) {
        this.big = big;
        return this;
    }

    NotificationViews setPositiveText(int positiveTextRes) {
        this.positiveText = context.getString(positiveTextRes);
        return this;
    }

    NotificationViews setPositiveIntent(PendingIntent positiveIntent) {
        this.positiveIntent = positiveIntent;
        return this;
    }

    NotificationViews setNegativeText(int negativeTextRes) {
        this.negativeText = context.getString(negativeTextRes);
        return this;
    }

    NotificationViews setNegativeIntent(PendingIntent negativeIntent) {
        this.negativeIntent = negativeIntent;
        return this;
    }

    NotificationViews setNeutralText(int neutralTextRes) {
        this.neutralText = context.getString(neutralTextRes);
        return this;
    }

    NotificationViews setNeutralIntent(PendingIntent neutralIntent) {
        this.neutralIntent = neutralIntent;
        return this;
    }

    RemoteViews build() {
        // The package name must be the one that owns the layout resources. The collapsed view
        // shows the title, bigDescriptionText, and only the positive and negative image buttons,
        // with no neutral button or divider.
        RemoteViews view = new RemoteViews("com.cyrifen.launcher", R.layout.layout_notification_with_buttons);

        applyTitle(view);
        applyDescription(view, bigDescriptionText);
        applyPositiveButton(view);
        applyNegativeButton(view);

        return view;
    }

    RemoteViews buildExpanded() {
        // The expanded view shows the big title, headsUpText, and all three text options with the
        // divider.
        RemoteViews view = new RemoteViews("com.cyrifen.launcher", R.layout.layout_notification_with_buttons_big);
        applyBigTitle(view);
        applyDescription(view, headsUpText);
        applyDivider(view);

        return view;
    }

    public RemoteViews buildBig() {
        RemoteViews view;

        // when big is set, the expanded layout is reused as is
        if (big) {
            view = buildExpanded();
        } else {
            // The heads-up view when not big uses descriptionText as its title and footerText
            // below it, with the same options as the expanded view.
            view = new RemoteViews("com.cyrifen.launcher", R.layout.layout_notification_with_buttons_big);
            applyDescriptionAsTitle(view);
            applyDescription(view, footerText);
            applyDivider(view);
        }

        return view;
    }

    private void applyDivider(RemoteViews view) {
        // Each option is applied before the results are combined. For example, if only the
        // negative option is visible, the divider still shows.
        boolean positiveVisible = applyPositiveOption(view);
        boolean negativeVisible = applyNegativeOption(view);
        boolean neutralVisible = applyNeutralOption(view);
        boolean visible = positiveVisible | negativeVisible | neutralVisible;
        setDividerVisible(view, visible);
    }

    private void applyTitle(RemoteViews view) {
        view.setTextViewText(R.id.TextView_title, titleText);
    }

    private void applyBigTitle(RemoteViews view) {
        view.setTextViewText(R.id.TextView_title, bigTitleText);
    }

    private void applyDescriptionAsTitle(RemoteViews view) {
        view.setTextViewText(R.id.TextView_title, descriptionText);
    }

    private void applyDescription(RemoteViews view, String description) {
        view.setTextViewText(R.id.TextView_description, description);
    }

    private void applyPositiveButton(RemoteViews view) {
        // The image button is hidden unless both text and intent are set, even though this layout
        // never displays the text.
        if (hasPositiveButton()) {
            view.setOnClickPendingIntent(R.id.ImageView_positiveButton, positiveIntent);
        } else {
            view.setViewVisibility(R.id.ImageView_positiveButton, View.GONE);
        }
    }

    private void applyNegativeButton(RemoteViews view) {
        if (hasNegativeButton()) {
            view.setOnClickPendingIntent(R.id.ImageView_negativeButton, negativeIntent);
        } else {
            view.setViewVisibility(R.id.ImageView_negativeButton, View.GONE);
        }
    }

    private boolean applyPositiveOption(RemoteViews view) {
        boolean visible;

        if (hasPositiveButton()) {
            view.setTextViewText(R.id.TextView_positiveOption, positiveText);
            view.setOnClickPendingIntent(R.id.TextView_positiveOption, positiveIntent);
            visible = true;
        } else {
            view.setViewVisibility(R.id.TextView_positiveOption, View.GONE);
            visible = false;
        }

        return visible;
    }

    private boolean hasPositiveButton() {
        // NotificationFactory always sets a positive text, so here the intent decides.
        // DismissNotification returns a null intent and so loses its positive button.
        return positiveText != null && positiveIntent != null;
    }

    private boolean applyNegativeOption(RemoteViews view) {
        boolean visible;

        if (hasNegativeButton()) {
            view.setTextViewText(R.id.TextView_negativeOption, negativeText);
            view.setOnClickPendingIntent(R.id.TextView_negativeOption, negativeIntent);
            visible = true;
        } else {
            view.setViewVisibility(R.id.TextView_negativeOption, View.GONE);
            visible = false;
        }

        return visible;
    }

    private boolean hasNegativeButton() {
        return negativeText != null && negativeIntent != null;
    }

    private boolean applyNeutralOption(RemoteViews view) {
        boolean visible;

        // Same rule as the other options, with the test inverted. Every spec in this package
        // returns a null neutral intent, so this option is hidden for all of them.
        if (neutralText == null || neutralIntent == null) {
            view.setViewVisibility(R.id.TextView_neutralOption, View.GONE);
            visible = false;
        } else {
            view.setTextViewText(R.id.TextView_neutralOption, neutralText);
            view.setOnClickPendingIntent(R.id.TextView_neutralOption, neutralIntent);
            visible = true;
        }

        return visible;
    }

    private void setDividerVisible(RemoteViews view, boolean visible) {
        view.setViewVisibility(R.id.TextView_divider, visible ? View.VISIBLE : View.GONE);
    }

}
