/*
 * ImageView that keeps one tint color, read from the TintedImageView styleable or set later, and
 * reapplies it whenever an image resource is set. Tinting wraps the drawable with DrawableCompat
 * and mutates it, so the tint does not spread to other users of the same resource, then installs
 * the result as the view's image.
 */
package com.cyrifen.launcher.appdrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.launcher3.R;

/**
 * An {@link ImageView} that tints its drawable with the color given in its attributes.
 */
public class TintedImageView extends ImageView {
    private int tintColor = Color.TRANSPARENT;

    public TintedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public TintedImageView(Context context) {
        this(context, null);
    }

    public TintedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Index 0 is the styleable's first attribute. When it is absent, the tint stays TRANSPARENT
     * until setTintColor is called.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintedImageView,
                defStyleAttr, 0);
        if (array != null) {
            if (array.hasValue(0)) {
                tintColor = array.getColor(0,
                        Color.TRANSPARENT);
                applyTint(getDrawable());
            }
            array.recycle();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        tintDrawable(getDrawable(), tintColor);
    }

    protected void applyTint(Drawable drawable) {
        tintDrawable(drawable, tintColor);
    }

    /**
     * The drawable must be non-null, because DrawableCompat.wrap needs one and callers pass
     * getDrawable().
     */
    protected void tintDrawable(Drawable drawable, int color) {
        final Drawable mutatedDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
        android.support.v4.graphics.drawable.DrawableCompat.setTint(mutatedDrawable, color);
        setImageDrawable(mutatedDrawable);
    }

    public void setTintColor(int color) {
        // Takes a color resource id rather than a color value, and resolves it through the context
        // before tinting.
        tintColor = android.support.v4.content.ContextCompat.getColor(getContext(), color);
        tintDrawable(getDrawable(), tintColor);
    }
}
