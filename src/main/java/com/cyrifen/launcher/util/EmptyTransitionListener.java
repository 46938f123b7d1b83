/*
 * A listener whose two callbacks ignore their arguments; it can fill a required LayoutTransition
 * listener slot or be subclassed to override just one callback.
 */
package com.cyrifen.launcher.util;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public class EmptyTransitionListener implements LayoutTransition.TransitionListener {

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

    }

}
