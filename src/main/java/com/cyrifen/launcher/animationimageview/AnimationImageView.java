package com.cyrifen.launcher.animationimageview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Image view whose drawable level tracks a 0 to 100 percent value, with a timed sweep run on a
 * background thread.
 */
public class AnimationImageView extends ImageView {
    // 10000 corresponds to 100%
    private static final BigDecimal MAX_LEVEL = BigDecimal.valueOf(10000);
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private int progress;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps percent to drawable level. For example, 37 gives 37/100 = 0.37, times 10000 = 3700.
     * Values above 100 give levels above 10000.
     */
    public void setCurrentValue(int currentValue) {
        final int currentLevel = new BigDecimal(currentValue)
                .divide(HUNDRED).multiply(MAX_LEVEL)
                .intValue();
        setImageLevel(currentLevel);
    }

    /**
     * The loop runs off the calling thread. Every view change is posted through the handler, so
     * the handler should belong to the UI thread.
     */
    public void startAnimation(final Handler handler, final int resId, final AnimationEndListener animationEndListener) {
        setImageResource(resId);
        new Thread(StartAnimationRunnable.create(this, handler, animationEndListener)).start();
    }

    /**
     * Runs on the worker thread. It posts 100 updates about 3 ms apart, and each update reads the
     * shared progress field when it runs. The end is posted through the handler after the last
     * update, even after an interruption, because listeners touch views.
     */
    final void runAnimation(Handler handler, AnimationEndListener animationEndListener) {
        try {
            for (progress = 0; progress < 100; progress++) {
                TimeUnit.MILLISECONDS.sleep(3);
                handler.post(ProgressUpdateRunnable.create(this));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.post(animationEndListener::onAnimationEnd);
    }

    final void updateProgress() {
        setCurrentValue(progress);
    }

}
