/*
 * Adapts the pager's transform callback: reads the page index and view holder that the adapter
 * stored as tags on each page view, and passes them with the scroll offset to the subclass hook.
 */
package com.cyrifen.launcher.services.onboarding;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyrifen.launcher.R;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public static boolean isInRange(float position) {
        return position <= 1.0 && position >= -1.0;
    }

    public static boolean isNegative(float position) {
        return position < 0.0f;
    }

    public static boolean isNonNegative(float position) {
        return position >= 0.0f;
    }

    @Override
    public void transformPage(View page, float position) {
        // Needs both tags set first; a missing index tag fails when unboxed.
        int index = (int) page.getTag(R.id.pager_item_tag_page_index);
        PageViewHolder pageViewHolder = (PageViewHolder) page.getTag(
                R.id.pager_item_tag_page_view_holder);

        transformPageViews(pageViewHolder, index, position);
    }

    protected abstract void transformPageViews(PageViewHolder holder, int index, float position);
}
