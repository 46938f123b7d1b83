/*
 * Drives the drawer controller's pager by writing its package-visible fields when a tab is
 * selected. Tab 0 returns to the remembered grid page, and tab 1 jumps to page 3. Tab 2 opens the
 * search view without changing currentTab, then reselects the previous tab after 100 ms, so the
 * search tab does not stay selected.
 */
package com.cyrifen.launcher.appdrawer;

import android.support.design.widget.TabLayout;

import com.cyrifen.launcher.UiEvents.AppListEvents;
import com.cyrifen.launcher.UiEvents.AppSearchEvents;

/**
 * {@link android.support.design.widget.TabLayout.OnTabSelectedListener} that controls the current visible tab on the {@link ApplicationDrawerViewPager}
 *
 * @see AppDrawerController
 */
class TabListener implements android.support.design.widget.TabLayout.OnTabSelectedListener {

    final AppDrawerController controller;

    TabListener(AppDrawerController controller) {
        this.controller = controller;
    }

    /**
     * Re-selects the current tab.
     */
    final void selectCurrentTab() {
        // Relies on currentTab already holding a valid tab index.
        controller.tabLayout.getTabAt(controller.currentTab).select();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                controller.viewPager.setCurrentItem(controller.currentPage);
                controller.currentTab = 0;
                // Only tab 0 posts the app-list event; tab 1 just moves the pager.
                AppListEvents.post();
                break;
            case 1:
                controller.viewPager.setCurrentItem(3);
                controller.currentTab = 1;
                break;
            case 2:
                // Re-select the current tab shortly after the search is opened
                controller.tabLayout.postDelayed(this::selectCurrentTab, 100L);
                controller.searchView.showSearch(true);
                AppSearchEvents.post();
                break;
        }
    }
}
