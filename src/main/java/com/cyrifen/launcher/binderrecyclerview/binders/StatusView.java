/*
 * Draws an agent's status mark. setState stores the state, shows the child progress spinner only
 * for STANDING_BY and redraws. onDraw paints either a ringed circle for draft, a filled circle for
 * done or warning, or a tinted pause icon. Sizes come from onSizeChanged, which must run before
 * drawing so that the center and radii are set.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.cyrifen.launcher.R;

public class StatusView
        extends FrameLayout {
    private final int doneColor;
    private final int draftFillColor;
    private final int draftStrokeColor;
    private final int warningColor;
    /**
     * Inset in pixels from the view's edge to the outer circle.
     */
    private final int padding;
    /**
     * Width in pixels of the draft ring, the gap between the outer and inner radius.
     */
    private final int strokeWidth;
    /**
     * SRC_IN keeps the icon's shape and replaces its color with the paused color.
     */
    private final PorterDuffColorFilter pausedFilter;
    private CircularProgressView progress;
    private float centerX;
    private float centerY;
    private float outerRadius;
    private float innerRadius;
    private Paint paint;
    /**
     * Starts as DRAFT, so an unset view draws the draft ring.
     */
    private State state;
    private Bitmap icon;

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = State.DRAFT;
        paint = new Paint();
        // This color is only a placeholder; every circle draw sets its own color first.
        paint.setColor(Color.CYAN);
        paint.setAntiAlias(true);
        // FrameLayout skips onDraw by default as a ViewGroup; without this line no status would be
        // drawn.
        setWillNotDraw(false);
        Context c = context;
        int get1 = R.color.agents_list_agent_status_done_color;
        doneColor = ContextCompat.getColor(c, get1);
        get1 = R.color.agents_list_agent_status_draft_fill_color;
        draftFillColor = ContextCompat.getColor(c, get1);
        get1 = R.color.agents_list_agent_status_draft_stroke_color;
        draftStrokeColor = ContextCompat.getColor(c, get1);
        get1 = R.color.agents_list_agent_status_warning_color;
        warningColor = ContextCompat.getColor(c, get1);
        strokeWidth = context.getResources()
                             .getDimensionPixelSize(R.dimen.list_item_agent_status_circle_stroke_width);
        padding = context.getResources()
                         .getDimensionPixelSize(R.dimen.list_item_agent_status_circle_padding);

        int colorRes = R.color.agents_list_agent_status_paused_color;
        int pausedColor = ContextCompat.getColor(c, colorRes);
        pausedFilter = new PorterDuffColorFilter(pausedColor, PorterDuff.Mode.SRC_IN);
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setState uses this child, so the inflated layout must contain it before setState is
        // called.
        progress = (CircularProgressView) findViewById(R.id.CircularProgressView_progress);
        progress.setVisibility(View.INVISIBLE);
    }

    public void setState(State newState) {
        state = newState;

        setProgressBar(newState);

        invalidate();
    }

    private void setProgressBar(State newState) {
        boolean _isStandingBy = newState == State.STANDING_BY;
        progress.setVisibility(_isStandingBy ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int origHeight = heightMeasureSpec;

        // the height spec is used for both dimensions
        super.onMeasure(origHeight, origHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;

        outerRadius = w / 2f - padding;
        // With w = 40, padding = 4 and strokeWidth = 2, outerRadius is 16 and innerRadius 14,
        // leaving a 2 px draft ring.
        innerRadius = outerRadius - strokeWidth;

        // The icon is scaled once to the first size; later size changes keep that bitmap.
        if (icon == null) {
            // The icon is padding larger on each side: w = 40 and padding = 4 give a 48 px bitmap,
            // drawn from -4 to 44 so it stays centered on 20.
            int iconSize = w + (padding * 2);
            icon = loadIcon(getContext(), R.drawable.ic_pause_circle_outline_white_18dp, iconSize);
        }
    }

    private Bitmap loadIcon(Context context, int drawableResId, int width) {
        Bitmap loaded = BitmapFactory.decodeResource(context.getResources(),
                                                     drawableResId,
                                                     null);
        // Scaled to a square with filtering on; the decoded bitmap's own shape is not kept.
        return Bitmap.createScaledBitmap(loaded, width, width, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        switch (state) {
            case STANDING_BY:
                // Nothing is drawn, because the progress spinner made visible in setState is shown
                // instead.
                break;
            case DRAFT:
                drawDraft(canvas);
                break;
            case DONE:
                drawDone(canvas);
                break;
            case WARNING:
                drawWarning(canvas);
                break;
            case PAUSED:
                drawPaused(canvas);
                break;
        }
    }

    private void drawDraft(Canvas canvas) {
        // The stroke-colored outer circle is drawn first and the fill-colored inner circle over
        // it, so only a ring of the stroke color stays visible.
        paint.setColor(draftStrokeColor);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);

        paint.setColor(draftFillColor);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }

    private void drawDone(Canvas canvas) {
        paint.setColor(doneColor);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }

    private void drawPaused(Canvas canvas) {
        // The paint is shared, so the filter is set only for the bitmap and cleared afterwards;
        // otherwise later circle draws would be tinted too.
        paint.setColorFilter(pausedFilter);
        if (icon != null) {
            canvas.drawBitmap(icon, -padding, -padding, paint);
        }
        paint.setColorFilter(null);
    }

    private void drawWarning(Canvas canvas) {
        paint.setColor(warningColor);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }

    public enum State {
        STANDING_BY,
        DRAFT,
        DONE,
        WARNING,
        PAUSED
    }
}
