package com.cyrifen.launcher.appdrawer.appgrid;

/**
 * What an EmptyView shows, as four immutable values: top is the image drawable, bottom the title
 * string, left the subtitle string (each a resource id, -1 for none) and right the visibility of
 * the progress bar.
 */
public class Spacing {
    private int top;
    private int left;
    private int bottom;
    private int right;

    /**
     * The order of the arguments is top, bottom, left, right, not the order of the fields.
     */
    private Spacing(int top, int bottom, int left, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public static class Builder {
        /**
         * Unset sides default to -1 (nothing shown), except right, which defaults to 4
         * (View.INVISIBLE); callers must set every side they care about.
         */
        private int top = -1;
        private int bottom = -1;
        private int left = -1;
        private int right = 4;

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Spacing build() {
            return new Spacing(top, bottom, left, right);
        }
    }
}
