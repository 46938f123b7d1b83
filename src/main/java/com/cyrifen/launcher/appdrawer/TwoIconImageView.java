/*
 * Image view that switches between two drawables, either at once or by fading out and back in.
 * Both drawables, their optional tints and the animated flag come from the TwoIconImageView
 * styleable; a missing drawable falls back to the image already set. showFirst and showSecond act
 * only when the other drawable is showing and no fade is running, and they return whether they
 * started a change.
 */
package com.cyrifen.launcher.appdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.launcher3.LauncherViewPropertyAnimator;
import com.android.launcher3.R;

public class TwoIconImageView extends TintedImageView {
    private Drawable firstDrawable, secondDrawable;

    private boolean animated;
    /**
     * animating becomes true when the fade-out starts and false when the fade-in ends, which
     * blocks switching in between.
     */
    private boolean showingFirst = true, animating = false;

    /**
     * These are built only when animated is true; animateTo is reached only in that case.
     */
    private final IconState firstState, secondState;

    public TwoIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before the states are built, because it sets animated and both drawables.
        // It is a separate private method from TintedImageView's, which the super constructor has
        // already run.
        initAttributes(context, attrs, defStyleAttr);
        if(animated) {
            firstState = new IconState(true, firstDrawable);
            secondState = new IconState(false, secondDrawable);
        } else {
            firstState = null;
            secondState = null;
        }
    }

    public TwoIconImageView(Context context) {
        this(context, null);
    }

    public TwoIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TwoIconImageView,
                defStyleAttr, 0);
        if (array != null) {
            // Indexes 0 to 4 follow the styleable's declared order. getDrawable returns the image
            // set from the view's own attributes, which may be null.
            if (array.hasValue(0)) {
                firstDrawable = array.getDrawable(0);
            } else {
                firstDrawable = getDrawable();
            }
            if (array.hasValue(2)) {
                secondDrawable = array.getDrawable(2);
            } else {
                secondDrawable = getDrawable();
            }
            // A color of 0 counts as no tint. tintDrawable also makes its result the current
            // image, and the setImageDrawable at the end then shows the first drawable again.
            if(firstDrawable != null && array.hasValue(1)) {
                final int tintColor = array.getColor(1, 0);
                if (tintColor != 0) {
                    tintDrawable(firstDrawable, tintColor);
                }
            }
            if(secondDrawable != null && array.hasValue(3)) {
                final int tintColor = array.getColor(3, 0);
                if (tintColor != 0) {
                    tintDrawable(secondDrawable, tintColor);
                }
            }
            if (array.hasValue(4)) {
                animated = array.getBoolean(4, false);
            } else {
                animated = false;
            }
            array.recycle();
        }
        if(firstDrawable != null) {
            setImageDrawable(firstDrawable);
        }
    }

    public boolean isShowingFirst() {
        return showingFirst;
    }

    /**
     * For example, if the view is animated, idle and showing the second drawable, this starts the
     * fade and returns true, but isShowingFirst stays false for about 300 ms until the fade-in
     * ends. A second call made meanwhile returns false.
     */
    public boolean showFirst() {
        boolean changed = false;
        if(!showingFirst && !animating) {
            if(animated) {
                animateTo(firstState);
            } else {
                setImageDrawable(firstDrawable);
                showingFirst = true;
            }
            changed = true;
        }
        return changed;
    }

    public boolean showSecond() {
        boolean changed = false;
        if(showingFirst && !animating) {
            if(animated) {
                animateTo(secondState);
            } else {
                setImageDrawable(secondDrawable);
                showingFirst = false;
            }
            changed = true;
        }
        return changed;
    }

    public Drawable getFirstDrawable() {
        return firstDrawable;
    }

    public Drawable getSecondDrawable() {
        return secondDrawable;
    }

    /**
     * Chains two 150 ms fades on this view. The fade-out to alpha 0 sets animating; its end swaps
     * in the target drawable and starts the fade-in to alpha 1, whose end clears animating and
     * records which drawable is shown.
     */
    private void animateTo(final IconState state) {
        final LauncherViewPropertyAnimator fadeIn = new LauncherViewPropertyAnimator(this);
        final LauncherViewPropertyAnimator fadeOut = new LauncherViewPropertyAnimator(this);

        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                showingFirst = state.isFirst();
            }
        });
        fadeIn.setDuration(150);
        fadeIn.alpha(1f);

        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setImageDrawable(state.getDrawable2());
                fadeIn.start();
            }
        });
        fadeOut.setDuration(150);
        fadeOut.alpha(0f);
        fadeOut.start();
    }

    private static class IconState {
        private final boolean first;
        private final Drawable drawable;

        public IconState(boolean first, Drawable drawable) {
            this.first = first;
            this.drawable = drawable;
        }

        public boolean isFirst() {
            return first;
        }

        public Drawable getDrawable2() {
            return drawable;
        }
    }
}
