// Stand-in for Android-SpeechRecognitionView's RecognitionProgressView, which is not served here.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of bars that moves with the loudness of speech. Set as a recognizer's listener, it
 * passes every recognition event on to the listener it was given, and while playing scales its
 * bars by the latest RMS level.
 */
public class RecognitionProgressView extends View implements RecognitionListener {
    private static final int[] DEFAULT_BAR_HEIGHTS_DP = {60, 76, 58, 80, 55};
    private static final float BAR_WIDTH_DP = 5;
    private static final float BAR_SPACING_DP = 11;
    /** RMS values from the recognizer fall roughly in this range, in dB. */
    private static final float MIN_RMS_DB = -2f;
    private static final float MAX_RMS_DB = 10f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int[] barMaxHeightsDp = DEFAULT_BAR_HEIGHTS_DP;
    private RecognitionListener recognitionListener;
    private boolean playing;
    private float level;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xff888888);
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        recognitionListener = listener;
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeightsDp = heights.clone();
        invalidate();
    }

    public void setSingleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Only sets a flag, so the bars move only when onRmsChanged arrives; the library starts its
     * own idle animation here.
     */
    public void play() {
        playing = true;
        invalidate();
    }

    /**
     * Stops the bars and lowers them to rest.
     */
    public void stop() {
        playing = false;
        level = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = barMaxHeightsDp.length;
        float barWidth = BAR_WIDTH_DP * density;
        float spacing = BAR_SPACING_DP * density;
        float totalWidth = count * barWidth + (count - 1) * spacing;
        float left = (getWidth() - totalWidth) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float maxHeight = barMaxHeightsDp[i] * density;
            float height = Math.max(barWidth, playing ? maxHeight * level : barWidth);
            float x = left + i * (barWidth + spacing);
            canvas.drawRoundRect(x, centerY - height / 2f, x + barWidth, centerY + height / 2f,
                    barWidth / 2f, barWidth / 2f, paint);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (recognitionListener != null) {
            recognitionListener.onReadyForSpeech(params);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        if (recognitionListener != null) {
            recognitionListener.onBeginningOfSpeech();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (recognitionListener != null) {
            recognitionListener.onRmsChanged(rmsdB);
        }
        level = Math.max(0f, Math.min(1f, (rmsdB - MIN_RMS_DB) / (MAX_RMS_DB - MIN_RMS_DB)));
        if (playing) {
            invalidate();
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (recognitionListener != null) {
            recognitionListener.onBufferReceived(buffer);
        }
    }

    @Override
    public void onEndOfSpeech() {
        // Only passes the event on; the library also switches its bars to a rotating animation at
        // this point.
        if (recognitionListener != null) {
            recognitionListener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int error) {
        if (recognitionListener != null) {
            recognitionListener.onError(error);
        }
    }

    @Override
    public void onResults(Bundle results) {
        if (recognitionListener != null) {
            recognitionListener.onResults(results);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (recognitionListener != null) {
            recognitionListener.onPartialResults(partialResults);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (recognitionListener != null) {
            recognitionListener.onEvent(eventType, params);
        }
    }
}
