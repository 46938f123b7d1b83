package com.android.launcher3.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher3.Utilities;

/**
 * Base of the launcher's activities: an AppCompat activity (support fragments) that can make
 * the system bars transparent.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Returns the activity itself, so callers get an activity context, not the application's.
     */
    public Context getContext() {
        return this;
    }

    /**
     * On Lollipop and later: makes the status bar and the navigation bar transparent (else
     * black), and lets the content draw behind them or not.
     */
    public void setupTransparentSystemBarsForLmp(boolean transparentStatusBar,
            boolean transparentNavigationBar, boolean drawBehindSystemBars) {
        // In this overload, a bar that is not transparent is black.
        setupTransparentSystemBarsForLmp(Color.BLACK, transparentStatusBar,
                transparentNavigationBar, drawBehindSystemBars);
    }

    /**
     * As above, with the colour the bars take where they are not transparent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupTransparentSystemBarsForLmp(int barColor, boolean transparentStatusBar,
            boolean transparentNavigationBar, boolean drawBehindSystemBars) {
        // The window bar colour calls exist only from Lollipop on; on earlier versions the bars
        // stay as the theme draws them.
        if (!Utilities.ATLEAST_LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // The translucent flags are cleared first, since while either is set the window ignores
        // the bar colours set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Without this flag the window does not paint the bar backgrounds, so the colours below
        // would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(transparentStatusBar ? Color.TRANSPARENT : barColor);
        window.setNavigationBarColor(transparentNavigationBar ? Color.TRANSPARENT : barColor);
        View decorView = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // Only the three layout flags are set or cleared; every other visibility bit already on
        // the decor view is kept.
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(drawBehindSystemBars
                ? visibility | layoutFlags : visibility & ~layoutFlags);
    }
}
