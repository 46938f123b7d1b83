/*
 * Implements every LauncherCallbacks hook with an empty body or a neutral default, for subclasses
 * to override.
 */
package com.cyrifen.launcher;

import android.content.Intent;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherCallbacks;

import java.util.ArrayList;

/**
 * Launcher callbacks that add nothing: the launcher behaves as it does without callbacks.
 * Subclasses override what they change.
 */
public class BaseLauncherCallbacks implements LauncherCallbacks {

    @Override
    public void onHomeIntent() {
    }

    @Override
    public boolean shouldMoveToDefaultScreenOnHomeIntent() {
        // True lets a home intent move the launcher to its default screen.
        return true;
    }

    @Override
    public boolean shouldDelayHomeIntent() {
        // False means the home intent is handled at once.
        return false;
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public boolean hasFirstRunActivity() {
        return false;
    }

    @Override
    public Intent getFirstRunActivity() {
        // Null matches hasFirstRunActivity returning false.
        return null;
    }

    @Override
    public void onClickSettingsButton(View view) {
    }

    @Override
    public void onComponentsRemoved(ArrayList<AppInfo> components) {
    }
}
