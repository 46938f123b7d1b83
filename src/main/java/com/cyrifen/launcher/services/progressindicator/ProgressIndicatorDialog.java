/*
 * Dialog-style activity that shows a progress ring and can switch to an error state with cancel
 * and try-again buttons. ProgressIndicatorService starts it for a result. The dialog registers
 * itself as the service's listener in onStart and withdraws in onStop, so the service's progress,
 * retry, determinate and success calls reach it only while it is started. Success finishes with
 * Activity.RESULT_OK (-1). Cancel, or a touch outside, finishes with no result set, which the
 * caller receives as RESULT_CANCELED.
 */
package com.cyrifen.launcher.services.progressindicator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;

public class ProgressIndicatorDialog extends EventBusActivity implements ProgressListener {
    CircularProgressView progressView;
    TextView titleView;
    TextView descriptionView;
    View buttonsLayout;
    View errorIcon;
    View tryAgainButton;
    View cancelButton;

    public static Intent createTitleIntent(Context context, int title) {
        Intent intent = new Intent(context, ProgressIndicatorDialog.class);
        intent.putExtra("EXTRA_TITLE", title);
        return intent;
    }

    /**
     * Passing maxProgress makes the dialog determinate, because setupProgress checks only whether
     * this extra is present.
     */
    public static Intent createProgressIntent(Context context, int title, int description, float maxProgress) {
        Intent intent = new Intent(context, ProgressIndicatorDialog.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_DESCRIPTION", description);
        intent.putExtra("EXTRA_MAX_VALUE", maxProgress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        showTitle();
        setupProgress();
        setupDescription();
        // A touch outside finishes without a result, so the service treats it as a cancel and runs
        // its result listener.
        setFinishOnTouchOutside(true);
        setupTransparentSystemBarsForLmp(false, true, false);
    }

    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.TextView_title);
        this.progressView = (CircularProgressView) findViewById(R.id.CircularProgressView_progress);
        this.errorIcon = findViewById(R.id.ImageView_errorIcon);
        this.descriptionView = (TextView) findViewById(R.id.TextView_description);
        this.buttonsLayout = findViewById(R.id.LinearLayout_buttons);
        this.tryAgainButton = findViewById(R.id.TextView_tryAgain);
        this.cancelButton = findViewById(R.id.TextView_cancel);
    }

    private void showTitle() {
        int titleId = getIntent().getIntExtra("EXTRA_TITLE", -1);
        if (titleId != -1) {
            this.titleView.setText(titleId);
        } else {
            this.titleView.setText("");
        }
    }

    private void setupProgress() {
        if (getIntent().hasExtra("EXTRA_MAX_VALUE")) {
            // Progress starts equal to the maximum, so with a maximum of 5 the ring opens at 5 of
            // 5 until onProgress sets a new value.
            float maxValue = getIntent().getFloatExtra("EXTRA_MAX_VALUE", -1.0f);
            this.progressView.setIndeterminate(false);
            this.progressView.setMaxProgress(maxValue);
            this.progressView.setProgress(maxValue);
        } else {
            this.progressView.setIndeterminate(true);
        }
        this.progressView.startAnimation();
    }

    private void setupDescription() {
        if (getIntent().hasExtra("EXTRA_DESCRIPTION")) {
            this.descriptionView.setText(getIntent().getIntExtra("EXTRA_DESCRIPTION", -1));
            this.descriptionView.setVisibility(View.VISIBLE);
            return;
        }
        this.descriptionView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop the service holds ProgressListener.NO_OP instead, so calls made while the
        // dialog is stopped are dropped.
        ProgressIndicatorService.getInstance().setListener((ProgressListener) this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ProgressIndicatorService.getInstance().resetListener();
    }

    protected int getLayoutId() {
        return R.layout.activity_dialog_progress_indicator_with_retry;
    }

    @Override
    public void onSuccess() {
        // The service runs its result listener only on cancel, so this success path does not
        // trigger it.
        setResult(-1);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    @Override
    public void onProgress(float progress) {
        // Negative values are ignored and leave the current progress unchanged.
        if (progress >= 0.0f) {
            this.progressView.setProgress(progress);
        }
    }

    @Override
    public void showRetry(int title, int description, RetryListener retryListener) {
        // Swaps the ring for the error icon and buttons, and showDeterminate reverses each of
        // these visibility changes. Click listeners are set again on every call, so the latest
        // retry listener is the one used.
        this.progressView.setVisibility(View.GONE);
        this.errorIcon.setVisibility(View.VISIBLE);
        this.buttonsLayout.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        this.descriptionView.setText(description);
        this.cancelButton.setOnClickListener(DialogCancelClickListener.forDialog(this));
        this.tryAgainButton.setOnClickListener(RetryClickListener.forRetry(retryListener));
    }

    void onCancelClicked(View view) {
        finish();
    }

    static void onRetryClicked(RetryListener retryListener, View view) {
        // Only runs the callback; the dialog stays in the error state until the service calls
        // showDeterminate or hide.
        retryListener.onRetry();
    }

    @Override
    public void showDeterminate(int title, int description, float maxProgress) {
        this.progressView.setVisibility(View.VISIBLE);
        this.errorIcon.setVisibility(View.GONE);
        this.buttonsLayout.setVisibility(View.GONE);
        this.titleView.setText(title);
        this.descriptionView.setText(description);
        this.progressView.setIndeterminate(false);
        this.progressView.setMaxProgress(maxProgress);
        this.progressView.setProgress(maxProgress);
    }
}
