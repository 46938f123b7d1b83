/*
 * Collects a target alpha, duration, start delay and interpolator, then on start() copies them
 * onto the view's ViewPropertyAnimator and registers itself as that animator's listener. Each
 * callback from the view's animator updates the running flag and is passed on to this Animator's
 * own listeners, with this object as the source. Callers can therefore drive a view property
 * animation like any other Animator.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * A view's property animation usable as an {@link Animator}: listeners, duration, delay and
 * interpolator apply to the view's {@link ViewPropertyAnimator} when it starts.
 */
public class LauncherViewPropertyAnimator extends Animator implements Animator.AnimatorListener {
    private final View mTarget;
    private ViewPropertyAnimator mViewPropertyAnimator;
    private boolean mHasAlpha;
    private float mAlpha;
    /**
     * -1 marks the duration as unset, so start() keeps the view animator's own duration; any value
     * of 0 or more, including 0, is applied.
     */
    private long mDuration = -1;
    private long mStartDelay;
    private TimeInterpolator mInterpolator;
    private boolean mRunning;

    public LauncherViewPropertyAnimator(View target) {
        mTarget = target;
    }

    /**
     * Only records the target; nothing moves until start(), and alpha is left alone unless this
     * was called.
     */
    public LauncherViewPropertyAnimator alpha(float value) {
        mHasAlpha = true;
        mAlpha = value;
        return this;
    }

    @Override
    public long getStartDelay() {
        return mStartDelay;
    }

    @Override
    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    @Override
    public Animator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void start() {
        // Every start() fetches the view's animator again and overwrites mViewPropertyAnimator, so
        // settings changed since the last start take effect.
        mViewPropertyAnimator = mTarget.animate();
        if (mHasAlpha) {
            mViewPropertyAnimator.alpha(mAlpha);
        }
        if (mDuration >= 0) {
            mViewPropertyAnimator.setDuration(mDuration);
        }
        if (mInterpolator != null) {
            mViewPropertyAnimator.setInterpolator(mInterpolator);
        }
        // Unlike duration and interpolator, the delay is applied on every start, including a delay
        // of 0.
        mViewPropertyAnimator.setStartDelay(mStartDelay);
        // Routing callbacks through this object lets the overrides below keep mRunning current and
        // re-send each event with this wrapper as the source.
        mViewPropertyAnimator.setListener(this);
        mViewPropertyAnimator.start();
    }

    @Override
    public void cancel() {
        // Before the first start() there is no view animator yet, so the call does nothing.
        if (mViewPropertyAnimator != null) {
            mViewPropertyAnimator.cancel();
        }
    }

    private ArrayList<AnimatorListener> listeners() {
        ArrayList<AnimatorListener> listeners = getListeners();
        // Iterating a copy lets a listener add or remove listeners during its callback;
        // getListeners() returns null when no listener was added.
        return listeners == null ? new ArrayList<AnimatorListener>() : new ArrayList<>(listeners);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mRunning = true;
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationStart(this);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mRunning = false;
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationEnd(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mRunning = false;
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationCancel(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // A repeat leaves mRunning unchanged.
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationRepeat(this);
        }
    }
}
