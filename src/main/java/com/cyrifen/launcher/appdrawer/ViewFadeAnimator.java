/*
 * Static helpers that fade a view in or out with ViewCompat animations, turning on the drawing
 * cache while the fade runs; fadeOut also hides the view at the end. A FadeCallback can veto each
 * default step by returning true. A null callback means no listener for fadeIn, but full default
 * handling for fadeOut.
 */
package com.cyrifen.launcher.appdrawer;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

public class ViewFadeAnimator {

    /** Makes the view visible and fades it in from transparent. */
    public static void fadeIn(View view, int duration, final FadeCallback callback) {
        // The view becomes visible at alpha 0 first, so the fade always runs from 0 to 1 whatever
        // its previous alpha was.
        view.setVisibility(View.VISIBLE);

        view.setAlpha(0f);
        ViewPropertyAnimatorListenerAdapter adapter = null;
        if (callback != null) {
            adapter = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    if(!callback.shouldSkipStart(view))
                        view.setDrawingCacheEnabled(true);
                }

                @Override
                public void onAnimationEnd(View view) {
                    if(!callback.shouldSkipEnd(view))
                        view.setDrawingCacheEnabled(false);
                }

                @Override
                public void onAnimationCancel(View view) {
                    if (callback.shouldSkipCancel(view)) {
                        return;
                    }
                }
            };
        }
        // With no callback, the listener is null, so no start or end handling runs for this fade.
        ViewCompat.animate(view).alpha(1f).setDuration(duration).setListener(adapter);
    }

    public static void fadeOut(
            final View view, int duration, long delay, final FadeCallback callback) {
        // Unlike fadeIn, this leaves visibility alone at the start. The view becomes INVISIBLE
        // only at the end: for example, a delay of 100 and a duration of 200 hide it about 300 ms
        // after the call.
        ViewCompat.animate(view).alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        if (callback == null || !callback.shouldSkipStart(view))
                            view.setDrawingCacheEnabled(true);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Returning true from shouldSkipEnd leaves the visibility unchanged, and
                        // the drawing cache as the start step left it.
                        if (callback == null || !callback.shouldSkipEnd(view)) {
                            view.setVisibility(View.INVISIBLE);
                            view.setDrawingCacheEnabled(false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        if (callback == null || callback.shouldSkipCancel(view))
                            return;
                    }
                });
    }

    public interface FadeCallback {
        /**
         * Called when the animation starts.
         * @return true to skip the default handling
         */
        public boolean shouldSkipStart(View view);

        /**
         * Called when the animation ends.
         * @return true to skip the default handling
         */
        public boolean shouldSkipEnd(View view);

        /**
         * Called when the animation is cancelled.
         * @return true to skip the default handling
         */
        public boolean shouldSkipCancel(View view);

        /**
         * Vetoes nothing: with fadeIn it turns on the cache handling that a null callback skips,
         * and with fadeOut it behaves like a null callback.
         */
        static class DefaultFadeCallback implements FadeCallback {

            @Override
            public boolean shouldSkipStart(View view) {
                return false;
            }

            @Override
            public boolean shouldSkipEnd(View view) {
                return false;
            }

            @Override
            public boolean shouldSkipCancel(View view) {
                return false;
            }
        }
    }
}
