// Stand-in for Google Play services' analytics HitBuilders (play-services-analytics), which is not served here.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps, keyed by Measurement Protocol parameter names.
 */
public class HitBuilders {
    /** Keys of the hit maps. */
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";
    /** Prefix of a custom dimension key, followed by its index. */
    public static final String CUSTOM_DIMENSION_PREFIX = "&cd";

    /**
     * Common part of the builders: the parameters and custom dimensions.
     */
    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();

        protected HitBuilder(String hitType) {
            params.put(HIT_TYPE, hitType);
        }

        protected final void set(String key, String value) {
            params.put(key, value);
        }

        @SuppressWarnings("unchecked")
        public T setCustomDimension(int index, String dimension) {
            params.put(CUSTOM_DIMENSION_PREFIX + index, dimension);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    /**
     * A screen view hit.
     */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    /**
     * An event hit: category, action, label and value.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            set(EVENT_CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set(EVENT_ACTION, action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set(EVENT_LABEL, label);
            return this;
        }

        public EventBuilder setValue(long value) {
            set(EVENT_VALUE, Long.toString(value));
            return this;
        }
    }
}
