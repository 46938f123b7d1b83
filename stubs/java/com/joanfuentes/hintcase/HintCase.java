// Stand-in for HintCase's HintCase (com.joanfuentes:HintCase), which is not served here.
package com.joanfuentes.hintcase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A coach mark: show() lays a dimmed overlay on the root view, cuts a shape around the target and
 * shows the hint content. A tap anywhere on it closes it; when it has gone, the closed listener is
 * told.
 */
public class HintCase {
    private static final int BACKGROUND_COLOR = 0xcc000000;

    /**
     * Told when the hint has been closed.
     */
    public interface OnClosedListener {
        void onClosed();
    }

    private final ViewGroup parent;
    private View target;
    private Shape shape;
    private int offset;
    private ShapeAnimator showAnimator;
    private ShapeAnimator hideAnimator;
    private HintContentHolder hintBlock;
    private OnClosedListener onClosedListener;
    private HintCaseView hintCaseView;

    /**
     * The hint is laid over the root view of the given view.
     */
    public HintCase(View view) {
        View root = view.getRootView();
        parent = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) view;
    }

    public HintCase setTarget(View target, Shape shape) {
        this.target = target;
        this.shape = shape;
        this.offset = 0;
        return this;
    }

    /**
     * The shape is grown on every side by the dimension resource's size.
     */
    public HintCase setTarget(View target, Shape shape, int offsetResId) {
        setTarget(target, shape);
        this.offset = target.getResources().getDimensionPixelSize(offsetResId);
        return this;
    }

    /**
     * A rectangular shape, grown on every side by the dimension resource's size.
     */
    public HintCase setTarget(View target, int offsetResId) {
        return setTarget(target, new RectangularShape(), offsetResId);
    }

    public HintCase setShapeAnimators(ShapeAnimator showAnimator, ShapeAnimator hideAnimator) {
        this.showAnimator = showAnimator;
        this.hideAnimator = hideAnimator;
        return this;
    }

    public HintCase setHintBlock(HintContentHolder hintBlock) {
        this.hintBlock = hintBlock;
        return this;
    }

    public HintCase setOnClosedListener(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
        return this;
    }

    public OnClosedListener getOnClosedListener() {
        return onClosedListener;
    }

    /**
     * Adds the hint over the root view; does nothing while it is already shown.
     */
    public void show() {
        if (hintCaseView != null) {
            return;
        }
        hintCaseView = new HintCaseView(parent.getContext());
        if (hintBlock != null) {
            View content = hintBlock.getView(parent.getContext(), this, hintCaseView);
            hintCaseView.addView(content);
        }
        parent.addView(hintCaseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (shape != null && showAnimator != null) {
            showAnimator.animate(hintCaseView, shape, null);
        }
    }

    /**
     * Removes the hint, after the hide animation when there is one, and tells the closed listener.
     */
    public void hide() {
        final HintCaseView view = hintCaseView;
        if (view == null) {
            return;
        }
        hintCaseView = null;
        Runnable close = new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
                if (onClosedListener != null) {
                    onClosedListener.onClosed();
                }
            }
        };
        if (shape != null && hideAnimator != null) {
            hideAnimator.animate(view, shape, close);
        } else {
            close.run();
        }
    }

    /**
     * The overlay: a dimmed layer with the shape cleared out of it over the target, under the
     * hint content.
     */
    private class HintCaseView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] targetLocation = new int[2];
        private final int[] ownLocation = new int[2];

        HintCaseView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND_COLOR);
            if (target != null && shape != null) {
                target.getLocationInWindow(targetLocation);
                getLocationInWindow(ownLocation);
                float left = targetLocation[0] - ownLocation[0] - offset;
                float top = targetLocation[1] - ownLocation[1] - offset;
                shape.setBounds(left, top, left + target.getWidth() + 2 * offset, top + target.getHeight() + 2 * offset);
                shape.draw(canvas, clearPaint);
            }
        }
    }
}
