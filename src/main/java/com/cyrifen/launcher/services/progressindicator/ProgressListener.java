/*
 * Contract the dialog implements so the service can drive it. NO_OP ignores every call and takes
 * the dialog's place once it stops, so service calls made then are dropped.
 */
package com.cyrifen.launcher.services.progressindicator;

interface ProgressListener {
    public static final ProgressListener NO_OP = new ProgressListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void showRetry(int title, int description, RetryListener retryListener) {
        }

        @Override
        public void showDeterminate(int title, int description, float maxProgress) {
        }
    };

    void onProgress(float progress);

    void onSuccess();

    void showDeterminate(int title, int description, float maxProgress);

    void showRetry(int title, int description, RetryListener retryListener);
}
