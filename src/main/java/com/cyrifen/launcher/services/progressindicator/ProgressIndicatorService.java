/*
 * Starts ProgressIndicatorDialog for a result from the attached activity. It then passes later
 * progress, retry, determinate and hide calls to whichever ProgressListener the dialog registered.
 * The result listener given to a show method runs when the dialog ends canceled. The permission
 * hooks are empty: no permissions are requested and the request code is -1.
 */
package com.cyrifen.launcher.services.progressindicator;

import android.app.Activity;
import android.content.Intent;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;

public class ProgressIndicatorService extends BasePermissionService {
    /**
     * Only the most recent show call's listener is kept, since both show methods use request code
     * 10012.
     */
    private ResultListener resultListener;
    /**
     * Null until a dialog first starts, then NO_OP after that dialog stops.
     */
    private ProgressListener listener;

    public interface ResultListener {
        void onResult();
    }

    public static ProgressIndicatorService getInstance() {
        return ServiceHub.getInstance().progressService;
    }

    public void showWithTitle(int title, ResultListener resultListener) {
        // Does nothing when no activity is attached, leaving the previous result listener in
        // place.
        if (isActivityAttached()) {
            this.resultListener = resultListener;
            activityRef.get().startActivityForResult(ProgressIndicatorDialog.createTitleIntent(this.activityRef.get(), title), 10012);
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        }
    }

    @Override
    protected void onPermissionsGranted() {
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsDenied() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Dialog was dismissed without success
        if (requestCode == 10012 && resultCode == 0 && this.resultListener != null) {
            // A successful finish (-1) never reaches the result listener.
            this.resultListener.onResult();
        }
    }

    public void hide() {
        // After onStop this is NO_OP, so hiding a stopped dialog does nothing.
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    void resetListener() {
        this.listener = ProgressListener.NO_OP;
    }

    public void setProgress(float progress) {
        this.listener.onProgress(progress);
    }

    public void showDeterminateWithCallback(int title, int description, float maxSteps, ResultListener resultListener) {
        if (isActivityAttached()) {
            this.resultListener = resultListener;
            activityRef.get().startActivityForResult(ProgressIndicatorDialog.createProgressIntent(this.activityRef.get(), title, description, maxSteps), 10012);
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        }
    }

    public void showRetry(int title, int description, RetryListener retryListener) {
        this.listener.showRetry(title, description, retryListener);
    }

    public void showDeterminate(int title, int description, float maxProgress) {
        this.listener.showDeterminate(title, description, maxProgress);
    }
}
