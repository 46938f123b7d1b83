/*
 * An Animator subclass passes every call through to an inner animator, except pause and resume,
 * which it ignores. When a listener is added, the wrapper creates a forwarder for it and attaches
 * that forwarder to the inner animator. The forwarder calls the listener with the wrapper as the
 * animation, so the inner animator never reaches the caller's code. Listener bookkeeping lives in
 * the wrapper's map, and the inner animator holds only the forwarders.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the onboarding window transitions.
 */
public final class TransitionUtils {

    private TransitionUtils() {
    }

    /**
     * Runs an animator for a transition without ever pausing it: the transition framework pauses
     * and resumes its animators, which a circular reveal animator does not support. Everything
     * else goes to the wrapped animator, and listeners are told with the wrapper as the animation.
     */
    public static class WrappedAnimator extends Animator {
        private final Animator animator;
        /**
         * Maps each caller's listener to its forwarder; the linked order makes getListeners()
         * return listeners in the order they were added.
         */
        private final Map<AnimatorListener, AnimatorListener> listeners = new LinkedHashMap<>();

        public WrappedAnimator(final Animator animator) {
            this.animator = animator;
        }

        @Override
        public void addListener(final AnimatorListener listener) {
            // Adding the same listener twice is ignored, so its callbacks never run twice.
            if (!listeners.containsKey(listener)) {
                final AnimatorListener forwarder = new ListenerForwarder(this, listener);
                listeners.put(listener, forwarder);
                animator.addListener(forwarder);
            }
        }

        @Override
        public void removeListener(final AnimatorListener listener) {
            // Removing a listener that was never added does nothing.
            final AnimatorListener forwarder = listeners.remove(listener);
            if (forwarder != null) {
                animator.removeListener(forwarder);
            }
        }

        @Override
        public void removeAllListeners() {
            // super clears the base class's own lists, such as pause listeners, which are not
            // forwarded. The last call also removes any listener attached straight to the inner
            // animator, not only the forwarders.
            super.removeAllListeners();
            listeners.clear();
            animator.removeAllListeners();
        }

        @Override
        public ArrayList<AnimatorListener> getListeners() {
            // Returns the caller's listeners, not the forwarders, in a new list, so changing that
            // list leaves the registrations as they are.
            return new ArrayList<>(listeners.keySet());
        }

        @Override
        public void pause() {
            // Not supported by the wrapped reveal animator.
        }

        @Override
        public void resume() {
            // Not supported by the wrapped reveal animator.
        }

        @Override
        public boolean isPaused() {
            // Always false, because pause() never pauses anything.
            return false;
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void end() {
            animator.end();
        }

        @Override
        public long getStartDelay() {
            return animator.getStartDelay();
        }

        @Override
        public void setStartDelay(final long startDelay) {
            animator.setStartDelay(startDelay);
        }

        @Override
        public Animator setDuration(final long duration) {
            animator.setDuration(duration);
            // Returns the wrapper rather than the inner animator, so chained calls keep going
            // through the wrapper.
            return this;
        }

        @Override
        public long getDuration() {
            return animator.getDuration();
        }

        @Override
        public void setInterpolator(final TimeInterpolator interpolator) {
            animator.setInterpolator(interpolator);
        }

        @Override
        public TimeInterpolator getInterpolator() {
            return animator.getInterpolator();
        }

        @Override
        public boolean isRunning() {
            return animator.isRunning();
        }

        @Override
        public boolean isStarted() {
            return animator.isStarted();
        }

        @Override
        public void setTarget(final Object target) {
            animator.setTarget(target);
        }

        @Override
        public void setupStartValues() {
            animator.setupStartValues();
        }

        @Override
        public void setupEndValues() {
            animator.setupEndValues();
        }
    }

    /**
     * Hands the wrapped animator's callbacks to a listener of the wrapper.
     */
    private static final class ListenerForwarder implements Animator.AnimatorListener {
        private final Animator wrapper;
        private final Animator.AnimatorListener listener;

        ListenerForwarder(final Animator wrapper, final Animator.AnimatorListener listener) {
            this.wrapper = wrapper;
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(final Animator animation) {
            // Passing the wrapper lets a listener match the animation to the object it registered
            // with, for example to call removeListener from inside a callback.
            listener.onAnimationStart(wrapper);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            listener.onAnimationEnd(wrapper);
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            listener.onAnimationCancel(wrapper);
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
            listener.onAnimationRepeat(wrapper);
        }
    }
}
