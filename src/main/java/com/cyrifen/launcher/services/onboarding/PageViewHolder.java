/*
 * Holds a page's title background and description views so the page transformers can recolor them
 * without looking them up.
 */
package com.cyrifen.launcher.services.onboarding;

import android.widget.FrameLayout;
import android.widget.TextView;

public class PageViewHolder {

    public final FrameLayout titleBackground;
    public final TextView descriptionView;

    public PageViewHolder(FrameLayout titleBackground, TextView descriptionView) {
        super();
        this.titleBackground = titleBackground;
        this.descriptionView = descriptionView;
    }
}
