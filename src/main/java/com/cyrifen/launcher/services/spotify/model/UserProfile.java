package com.cyrifen.launcher.services.spotify.model;

/**
 * The Web API's answer to `me`: the current user's profile, of which the app reads the subscription.
 */
public class UserProfile {
    /**
     * Null when the answer has no product field.
     */
    public SubscriptionLevel product;
}
