/*
 * Builds animators and records each one in a weak set until it ends or is cancelled, and
 * onDestroyActivity cancels those still running, then empties the set. The shared listener takes
 * an animator out when it finishes, so the set holds only live ones, and the weak keys let an
 * unreferenced animator be collected.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Makes the launcher's animators. Animators made here that are running when the launcher
 * activity is destroyed get cancelled, so none runs on against views that are gone.
 */
public class LauncherAnimUtils {
    /**
     * Used as a weak set: the values are always null, and an animator held nowhere else drops out.
     */
    private static final WeakHashMap<Animator, Object> sAnimators = new WeakHashMap<>();

    /**
     * One listener is shared by every recorded animator, and each end or cancel removes that
     * animator.
     */
    private static final Animator.AnimatorListener sEndAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            sAnimators.remove(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            sAnimators.remove(animation);
        }
    };

    private LauncherAnimUtils() {
    }

    public static void cancelOnDestroyActivity(Animator animator) {
        animator.addListener(sEndAnimListener);
        sAnimators.put(animator, null);
    }

    static void onDestroyActivity() {
        // Iterates a copy because cancel() fires onAnimationCancel, which removes from sAnimators,
        // and changing the map while walking its key set would throw.
        for (Animator animator : new ArrayList<>(sAnimators.keySet())) {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        sAnimators.clear();
    }

    public static AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        cancelOnDestroyActivity(animatorSet);
        return animatorSet;
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(target);
        animator.setPropertyName(propertyName);
        animator.setFloatValues(values);
        cancelOnDestroyActivity(animator);
        return animator;
    }
}
