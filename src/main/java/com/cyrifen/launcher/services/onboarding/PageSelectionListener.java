/*
 * Reports a page only once scrolling stops, by remembering the latest selected page and passing it
 * on when the scroll state turns idle.
 */
package com.cyrifen.launcher.services.onboarding;

import android.support.v4.view.ViewPager;

public class PageSelectionListener implements ViewPager.OnPageChangeListener {

    private final PageSelectedCallback controller;

    private int selectedPage;

    public PageSelectionListener(PageSelectedCallback controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only send event when no more scrolling.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Fires on every idle state, so the same page can be reported again; before any
            // selection it reports page 0.
            controller.onPageSettled(selectedPage);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
    }

    public interface PageSelectedCallback {

        public void onPageSettled(int position);
    }
}
