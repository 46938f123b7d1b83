/*
 * Base for settings fragments that gives any transition animation from the support Fragment a
 * transparent background color.
 */
package com.cyrifen.launcher.settings.base;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;

public class BaseFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        // The guard keeps a null result from super from being dereferenced, so only a non-null
        // animation gets the background.
        if (a != null) {
            a.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        return a;
    }

}
