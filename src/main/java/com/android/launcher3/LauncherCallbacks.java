package com.android.launcher3;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * What an app built on the launcher adds to it; set before the launcher is created.
 */
public interface LauncherCallbacks {

    /** Home was pressed while the launcher is the home app. */
    void onHomeIntent();

    /**
     * Whether pressing home also scrolls the workspace back to its default page.
     */
    boolean shouldMoveToDefaultScreenOnHomeIntent();

    /** Whether the home intent is handled a little later, letting what is on screen finish. */
    boolean shouldDelayHomeIntent();

    /** Whether the overview shows a settings button. */
    boolean hasSettings();

    /** Whether a first-run activity is shown the first time the launcher starts. */
    boolean hasFirstRunActivity();

    /** The first-run activity to start, or null. */
    Intent getFirstRunActivity();

    /**
     * The settings button was clicked; it is only shown when hasSettings returns true.
     */
    void onClickSettingsButton(View v);

    /** Apps were uninstalled or disabled. */
    void onComponentsRemoved(ArrayList<AppInfo> components);
}
