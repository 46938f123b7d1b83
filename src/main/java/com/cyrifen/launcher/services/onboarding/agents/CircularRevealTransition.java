/*
 * Window visibility transition that clips a view to a growing circle when it appears and a
 * shrinking circle when it disappears. Callers set the center and radii before the transition
 * runs. On each appear or disappear, captureCenter resolves the center once and it is then reused,
 * while maxRadius reaches the farthest corner from it. The platform circular-reveal animator is
 * returned wrapped in TransitionUtils.WrappedAnimator.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CircularRevealTransition extends Visibility {
    /**
     * Reveal origin in the target view's own coordinates. Once resolved, it is kept for every
     * later animation of this transition.
     */
    private Point center;
    private float startRadius;
    private float endRadius;
    private int anchorId = -1;
    private View anchorView;

    public void setCenter(final Point center) {
        this.center = center;
    }

    public void setStartRadius(final float startRadius) {
        this.startRadius = startRadius;
    }

    public void setEndRadius(final float endRadius) {
        this.endRadius = endRadius;
    }

    @Override
    public Animator onAppear(final ViewGroup sceneRoot, final View view, TransitionValues startValues, TransitionValues endValues) {
        // A null or zero-sized view gets no animator, so its visibility changes without the
        // reveal.
        if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
            return null;
        }
        captureCenter(sceneRoot, view);
        // Appearing grows from startRadius to the farthest corner; the stored endRadius is used
        // only when disappearing.
        Animator anim = ViewAnimationUtils.createCircularReveal(view, center.x, center.y, startRadius, maxRadius(view));
        return new TransitionUtils.WrappedAnimator(anim);
    }

    @Override
    public Animator onDisappear(final ViewGroup sceneRoot, final View view, TransitionValues startValues, TransitionValues endValues) {
        if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
            return null;
        }
        captureCenter(sceneRoot, view);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, center.x, center.y, maxRadius(view), endRadius);
        return new TransitionUtils.WrappedAnimator(anim);
    }

    /**
     * Resolution order: an explicitly set center wins. Otherwise the center of an anchor view
     * (given directly or found by id under the scene root) is used, converted from window
     * coordinates into the target's coordinates. Failing both, the target's pivot is used, rounded
     * to whole pixels.
     */
    private void captureCenter(final ViewGroup sceneRoot, final View view) {
        if (center == null) {
            if (anchorView != null || anchorId != -1) {
                View anchor;
                if (anchorView != null) {
                    anchor = anchorView;
                } else {
                    anchor = sceneRoot.findViewById(anchorId);
                }
                if (anchor != null) {
                    int[] anchorLocation = new int[2];
                    anchor.getLocationInWindow(anchorLocation);
                    int anchorCenterX = anchorLocation[0] + anchor.getWidth() / 2;
                    int anchorCenterY = anchorLocation[1] + anchor.getHeight() / 2;
                    int[] targetLocation = new int[2];
                    view.getLocationInWindow(targetLocation);
                    center = new Point(anchorCenterX - targetLocation[0], anchorCenterY - targetLocation[1]);
                }
            }
            if (center == null) {
                center = new Point(Math.round(view.getPivotX()), Math.round(view.getPivotY()));
            }
        }
    }

    private float maxRadius(final View view) {
        // Distance to the farthest corner, so the circle covers the whole view: a 400x300 view
        // with center (100,50) gives hypot(300,250) ≈ 390.5.
        return (float) Math.hypot(Math.max(center.x, view.getWidth() - center.x), Math.max(center.y, view.getHeight() - center.y));
    }
}
