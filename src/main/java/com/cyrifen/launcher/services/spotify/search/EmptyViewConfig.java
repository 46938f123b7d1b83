/*
 * Holds the title and subtitle string resource ids for an empty results view. A config is made
 * only through the nested Builder, and the search delegates build a fresh one for the no-input
 * case and for the no-results case.
 */
package com.cyrifen.launcher.services.spotify.search;

public class EmptyViewConfig {

    public static class Builder {

        /**
         * Both ids start at -1 and stay -1 unless a setter is called, so a built config carries -1
         * for any text that was never chosen.
         */
        private int titleResId;
        private int subtitleResId;

        public Builder() {
            this.titleResId = -1;
            this.subtitleResId = -1;
        }

        public Builder setTitle(int resId) {
            this.titleResId = resId;
            return this;
        }

        public Builder setSubtitle(int resId) {
            this.subtitleResId = resId;
            return this;
        }

        public EmptyViewConfig build() {
            return new EmptyViewConfig(this.titleResId, this.subtitleResId);
        }
    }

    private int subtitleResId;
    private int titleResId;

    /**
     * Private, so configs come only from Builder.build, which passes the builder's current ids.
     */
    private EmptyViewConfig(int titleResId, int subtitleResId) {
        this.subtitleResId = subtitleResId;
        this.titleResId = titleResId;
    }

    public int getSubtitleResId() {
        return this.subtitleResId;
    }

    public int getTitleResId() {
        return this.titleResId;
    }
}
