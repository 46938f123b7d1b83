package com.cyrifen.launcher.services.spotify.model;

import com.squareup.moshi.Json;

/**
 * The user's subscription, the `product` of the Web API's profile; only PREMIUM may stream.
 */
public enum SubscriptionLevel {
    /**
     * A product value other than these three makes Moshi throw when reading the profile.
     */
    @Json(name = "free") FREE,
    @Json(name = "open") OPEN,
    @Json(name = "premium") PREMIUM
}
