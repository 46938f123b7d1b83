// Stand-in for HintCase's ShapeAnimator (com.joanfuentes:HintCase), which is not served here.
package com.joanfuentes.hintcase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a shape's reveal fraction from one value to another, redrawing the hint each frame.
 */
public abstract class ShapeAnimator {
    public static final int DEFAULT_ANIMATION_DURATION_IN_MILLISECONDS = 300;

    private final float fromFraction;
    private final float toFraction;

    protected ShapeAnimator(float fromFraction, float toFraction) {
        this.fromFraction = fromFraction;
        this.toFraction = toFraction;
    }

    void animate(final View view, final Shape shape, final Runnable onEnd) {
        shape.setRevealFraction(fromFraction);
        ValueAnimator animator = ValueAnimator.ofFloat(fromFraction, toFraction);
        // The duration is fixed at 300 ms in this stub, whereas the HintCase library's shape
        // animators can also be given a duration in milliseconds.
        animator.setDuration(DEFAULT_ANIMATION_DURATION_IN_MILLISECONDS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shape.setRevealFraction((Float) animation.getAnimatedValue());
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shape.setRevealFraction(toFraction);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}
