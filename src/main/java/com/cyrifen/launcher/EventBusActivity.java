package com.cyrifen.launcher;

import android.os.Bundle;

import com.android.launcher3.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Base class for Activities that need to use events to communicate.
 */
public class EventBusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses opt in to transparent system bars by overriding shouldUseTransparentBars.
        if (shouldUseTransparentBars()) {
            setupTransparentSystemBarsForLmp(true, true, true);
        }

        // Registered here and removed in onDestroy so that events stop reaching the screen once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // Finishes this screen when the workspace is shown
    public void onEvent(UiEvents.WorkspaceEvents.WorkspaceShownEvent event) {
        finishActivity();
    }

    /**
     * Subclasses can override this to change how the screen closes.
     */
    protected void finishActivity() {
        finish();
    }

    protected boolean shouldUseTransparentBars() {
        return false;
    }
}
