/*
 * Forwards a try-again click to ProgressIndicatorDialog.onRetryClicked with the RetryListener
 * captured when showRetry set up the button.
 */
package com.cyrifen.launcher.services.progressindicator;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final RetryListener listener;

    private RetryClickListener(RetryListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener forRetry(RetryListener listener) {
        return new RetryClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        ProgressIndicatorDialog.onRetryClicked(this.listener, view);
    }
}
