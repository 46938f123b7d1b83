/*
 * Base of every notification spec here. It holds the texts as string resource ids set through
 * chained setters, supplies default button texts, and answers the NotificationDescriptor getters
 * read by NotificationFactory.setSpec. Subclasses provide the positive and neutral intents and may
 * override getters to return built strings. The title, big title, description and big description
 * getters throw IllegalStateException when nothing is set, so these must be set or overridden
 * before show().
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

import com.cyrifen.launcher.R;

public abstract class NotificationSpec implements NotificationDescriptor {

    private final NotificationFactory factory;
    protected final Context context;
    private int titleRes;
    private int bigTitleRes;
    private int descriptionRes;
    private int bigDescriptionRes;
    private int neutralRes;
    private int actionRes;
    /**
     * Defaults to true, which makes NotificationViews reuse the expanded layout as the heads-up
     * view.
     */
    private boolean dismissible = true;

    public NotificationSpec(Context context, NotificationFactory factory) {
        this.factory = factory;
        this.context = context.getApplicationContext();
    }

    @Override
    public int getDefaultPositiveRes() {
        return R.string.uber_notification_positive_button_text;
    }

    @Override
    public int getDefaultNegativeRes() {
        return R.string.uber_notification_negative_button_text;
    }

    @Override
    public int getDefaultNeutralRes() {
        return R.string.uber_notification_neutral_button_text_surge;
    }

    @Override
    public PendingIntent getContentIntent() {
        return NotificationIntents.createDismissIntent(context);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getBigDescription() {
        return null;
    }

    @Override
    public int getTitleRes() {
        if (this.titleRes == 0) {
            throw new IllegalStateException("Title for notification not set!");
        }
        return this.titleRes;
    }

    @Override
    public int getBigTitleRes() {
        if (this.bigTitleRes == 0) {
            throw new IllegalStateException("Big title for notification not set!");
        }
        return this.bigTitleRes;
    }

    @Override
    public int getBigDescriptionRes() {
        // This passes when either the resource or the string override is present. It returns 0
        // when only the string exists, which tells the factory to use getBigDescription.
        if (this.bigDescriptionRes == 0 && getBigDescription() == null) {
            throw new IllegalStateException("Big description for notification not set!");
        }
        return this.bigDescriptionRes;
    }

    @Override
    public int getDescriptionRes() {
        if (this.descriptionRes == 0 && getDescription() == null) {
            throw new IllegalStateException("Description for notification not set!");
        }
        return this.descriptionRes;
    }

    @Override
    public int getNeutralRes() {
        // Stays 0 when unset; NotificationViews then skips its description text, which is the
        // heads-up title.
        return this.neutralRes;
    }

    @Override
    public String getFooterText() {
        return null;
    }

    @Override
    public int getActionRes() {
        return actionRes;
    }

    @Override
    public boolean isDismissible() {
        return dismissible;
    }

    /**
     * The setters return NotificationSpec, so a chain cannot continue with subclass-only methods.
     */
    public NotificationSpec title(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public NotificationSpec bigTitle(int bigTitleRes) {
        this.bigTitleRes = bigTitleRes;
        return this;
    }

    public NotificationSpec smallDescription(int descriptionRes) {
        this.descriptionRes = descriptionRes;
        return this;
    }

    public NotificationSpec bigDescription(int bigDescriptionRes) {
        this.bigDescriptionRes = bigDescriptionRes;
        return this;
    }

    public NotificationSpec setNeutralRes(int neutralRes) {
        this.neutralRes = neutralRes;
        return this;
    }

    public NotificationSpec setActionRes(int actionRes) {
        this.actionRes = actionRes;
        return this;
    }

    public NotificationSpec setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public void show() {
        // Loads this spec into its factory and posts it at once; the factory keeps only the last
        // spec loaded.
        factory.setSpec(this).show();
    }

}
