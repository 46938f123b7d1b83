/*
 * Drives the app drawer screen, which holds a paging view, a tab bar, a page indicator, a carousel
 * strip and a search view. Pages 0 to 2 hold the app grid, and page 3 belongs to tab 1. The
 * constructor looks up the views and installs a page listener and a TabListener, which keep each
 * other in step through the shared currentTab and currentPage fields. Fragment lifecycle callbacks
 * swap the tab bar and the carousel and close search. On attach the pages are rebuilt when the
 * drawer layout has changed, and the screen is repainted when its colors have changed.
 */
package com.cyrifen.launcher.appdrawer;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.PageIndicator;
import com.android.launcher3.base.BaseActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselView;
import com.cyrifen.launcher.appdrawer.search.MaterialSearchView;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.services.onboarding.OnboardingTour;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.AppsListOnboardingDonePreference;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.UiThreads;

import java.util.ArrayList;

public class AppDrawerController implements AppDrawerFragmentCallbacks {

	final ApplicationDrawerViewPager viewPager;
	final MaterialSearchView searchView;
	/**
	 * Pixel height of the page indicator, used as top padding on grid pages so that grid content
	 * starts below the indicator.
	 */
	private int indicatorHeight;
	private final View carouselContainer;
	private final View divider;
	TabLayout tabLayout;
	private final PageIndicator pageIndicator;
	private ApiCarouselView carousel;
	/**
	 * The currently selected tab
	 */
	int currentTab = -1;
	/**
	 * Last grid page (0 to 2) that was selected; tab 0 returns to it, and attach falls back to it.
	 */
	public int currentPage = 0;
	private DrawerIcon drawerIcon;
	private ViewPager.SimpleOnPageChangeListener pageChangeListener;
	private BaseActivity activity;
	/**
	 * Derived from the adapter count in the constructor: with 4 pages this is 3, and
	 * penultimatePageIndex is 2.
	 */
	private int lastPageIndex;
	private int penultimatePageIndex;

	public AppDrawerController(View parent, BaseActivity activity) {
		this.activity = activity;
		viewPager = (ApplicationDrawerViewPager) parent.findViewById(R.id.ApplicationDrawerViewPager_appsCategories);
		// required to for init the viewPager children views
		viewPager.setupWithFragmentManagerWindowManagerAndTheme(activity);

		indicatorHeight = activity.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_height);

		pageIndicator = (PageIndicator) parent.findViewById(R.id.PageIndicator_appsCategories);
		setupPageIndicator();
		// Read only after the pager setup above, since the adapter count fixes both the last and
		// the penultimate index.
		lastPageIndex = viewPager.getAdapter().getCount() - 1;
		penultimatePageIndex = lastPageIndex - 1;
		tabLayout = (TabLayout) parent.findViewById(R.id.TabLayout_main);
		carouselContainer = parent.findViewById(R.id.LinearLayout_carouselView);
		carousel = (ApiCarouselView) parent.findViewById(R.id.ApiCarouselView_carousel);
		divider = parent.findViewById(R.id.View_divider);
		setupViewPager();

		searchView = (MaterialSearchView) parent.findViewById(R.id.MaterialSearchView_mainSearch);

		// Runs after every themed view has been looked up, because applyThemeColors would throw on
		// any view that is still null.
		applyThemeColors();

		VerificationController.VerificationResultListener vrl = AppDrawerController::onVerificationResult;
		VerificationController.getInstance().setResultListener(vrl);

		// Cached layout snapshot; attach compares a fresh one against it to detect layout changes.
		drawerIcon = LauncherAppState.getInstance().getDeviceProfile().iconsUpdater.getAppAppDrawerDrawerIcon();
	}

	private static void onVerificationResult(VerificationController.VerificationResult result) {
		switch (result) {
			default:
				return;
		}
	}

	private void setupPageIndicator() {
		// One marker for each grid page 0 to 2; page 3 needs none because the indicator is hidden
		// there.
		pageIndicator.addMarker(0, new PageIndicator.PageMarkerResources(R.drawable.ic_pageindicator_current_grey, R.drawable.ic_pageindicator_default_grey), true);
		pageIndicator.addMarker(1, new PageIndicator.PageMarkerResources(R.drawable.ic_pageindicator_current_grey, R.drawable.ic_pageindicator_default_grey), true);
		pageIndicator.addMarker(2, new PageIndicator.PageMarkerResources(R.drawable.ic_pageindicator_current_grey, R.drawable.ic_pageindicator_default_grey), true);
		pageIndicator.setActiveMarker(0);
	}

	private void showOnboarding() {
		AppsListOnboardingDonePreference appListOg = PreferenceStore.getInstance().appsListOnboardingDone;
		if (!appListOg.getValue()) {
			final View view = activity.getWindow().getDecorView();
			UiThreads.runOnUiThreadDelayed(() -> showAppListStep(view), 200L);
			// Stored before the delayed step runs, so reselecting grid pages within the 200 ms
			// delay cannot schedule the tour twice.
			appListOg.setValue(true);
		}
	}

	private static void showAppListStep(View view) {
		OnboardingTour.getInstance().showAppListStep(view);
	}

	/**
	 * Sets up the viewpager with default pages and adapter
	 */
	private void setupViewPager() {

		// Keeps the swipe locks, tab selection, padding and indicator in step with the page being
		// shown.
		pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				AnalyticsService.getInstance().trackTab(position);

				// The last page locks both directions. Any other page re-enables paging, and the
				// second flag is false only on the penultimate page; for example, lastPageIndex 3
				// passes false at position 2.
				if (position == lastPageIndex) {
					viewPager.lockPaging();
				}
				// Block swiping forward onto the last page
				else {
					boolean allowRight = position != penultimatePageIndex;
					viewPager.setPagingEnabled(true, allowRight);
				}

				switch (position) {
					case 0:
					case 1:
					case 2:
						currentPage = position;
						TabLayout.Tab tab = tabLayout.getTabAt(0);
						tab.select();

						// Padding is changed only when it differs, so repeated grid selections
						// leave it alone.
						if (viewPager.getPaddingTop() == 0) {
							viewPager.setPadding(0, indicatorHeight, 0, 0);
						}

						pageIndicator.setVisibility(View.VISIBLE);
						pageIndicator.setActiveMarker(position);

						// Moves the pager back to currentPage only when it shows some other page,
						// and never when it is on page 3.
						if (viewPager.getCurrentItem() != currentPage) {
							if (viewPager.getCurrentItem() != 3) {
								viewPager.setCurrentItem(currentPage);
							}
						}
						// Called on every grid page, but it shows the tour only while the
						// preference is still false.
						showOnboarding();
						break;
					case 3:
					default:
						// Page 3 and any higher page drop the top padding and hide the indicator;
						// INVISIBLE keeps the indicator's layout space.
						if (viewPager.getPaddingTop() != 0) {
							viewPager.setPadding(0, 0, 0, 0);
						}

						pageIndicator.setVisibility(View.INVISIBLE);
						break;
				}
			}
		};
		viewPager.addOnPageChangeListener(pageChangeListener);
		tabLayout.addOnTabSelectedListener(new TabListener(this));

		// Starts on tab 1; when this changes the selection, TabListener moves the pager to page 3,
		// which the page listener above then handles.
		currentTab = 1;
		tabLayout.getTabAt(currentTab).select();
	}

	@Override
	public boolean handleBackPressed() {
		// Returning true consumes the back press to close search; returning false lets the caller
		// go on with its own back handling after the agent details collapse.
		if (searchView.isSearchOpen()) {
			searchView.closeSearch();
			return true;
		} else {
			ActionPanelService.getInstance().collapseAgentDetails();
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes speech recognizer results for request code 9999 and puts the first, best-ranked
		// match into the search view; missing, empty or blank results are ignored.
		if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() > 0) {
				String match = results.get(0);
				if (!TextUtils.isEmpty(match)) {
					searchView.setQuery(match, true);
				}
			}
		}
	}

	@Override
	public void onResume() {
		hideSearch(true);
	}

	@Override
	public void onPause() {

	}

	/**
	 * Hides the search view if it is open
	 *
	 * @param isAutoScroll true if scroll is happening automatically
	 */
	public void hideSearch(boolean isAutoScroll) {
		if (searchView.isSearchOpen()) {
			searchView.closeSearch();
		}
	}

	@Override
	public void onStart() {
		// While the screen is started, the carousel replaces the tab bar; onStop swaps them back.
		tabLayout.setVisibility(View.GONE);
		carouselContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		carouselContainer.setVisibility(View.GONE);
		tabLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public int getPageType() {
		// Is -1 until setupViewPager sets tab 1.
		return currentTab;
	}

	@Override
	public ApiCarouselView getApiCarouselView() {
		return carousel;
	}

	@Override
	public void onDestroy() {
		if (carousel != null) {
			carousel.recenter();
		}
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onHide() {
		// Broadcasts a RefreshEvent on the default EventBus to any subscribers.
		de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());
	}

	/**
	 * Refreshes data only if user has changed the settings' layout old vs new.
	 *
	 * @param baseActivity {@link BaseActivity}
	 */
	@Override
	public void attach(BaseActivity baseActivity) {
		// Fresh snapshot from the current device profile, compared with the cached one using
		// equals over its layout fields.
		DrawerIcon newDrawerIcon = LauncherAppState.getInstance().getDeviceProfile().iconsUpdater.getAppAppDrawerDrawerIcon();
		ColorItemGroup colorItemGroup = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);

		if (!newDrawerIcon.equals(drawerIcon)) {
			// copy for next time
			drawerIcon = newDrawerIcon;
			// refresh
			viewPager.setupTabs(baseActivity, false);

			// Tab 1 lives on page 3; otherwise the pager returns to the last grid page, so
			// currentTab 0 with currentPage 2 gives page 2.
			int targetPage = currentTab == 1 ? 3 : currentPage;
			viewPager.setCurrentItem(targetPage);

			// clear previous search results; the results grid takes the new layout too
			searchView.setDrawerIcon(newDrawerIcon);
			searchView.clearResults();
		}

		// The dirty flag is cleared after the refresh, so the next attach repaints only if the
		// colors change again.
		if (colorItemGroup.isDirty()) {
			refresh();
			colorItemGroup.setDirty(false);
		}
	}

	/**
	 * Repaints the themed views, then the search colors, then reloads the pager's data.
	 */
	public void refresh() {
		applyThemeColors();
		searchView.refreshColors();
		viewPager.refreshData();
	}

	@Override
	public void onShow() {
		ActionPanelService.getInstance().refreshAgentDetails();
		hideSearch(false);
	}

	public TabLayout getTabLayout() {
		return tabLayout;
	}

	public ApplicationDrawerViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Applies the theme's tab colors
	 */
	public void applyThemeColors() {
		ColorItemGroup colorItemGroup = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
		// Color index 1 tints the carousel strip and the tab bar, and index 0 tints the divider
		// and the pager.
		carouselContainer.setBackgroundColor(colorItemGroup.getColorAt(1));
		carousel.setBackgroundColor(colorItemGroup.getColorAt(1));
		divider.setBackgroundColor(colorItemGroup.getColorAt(0));
		viewPager.setBackgroundColor(colorItemGroup.getColorAt(0));
		tabLayout.setBackgroundColor(colorItemGroup.getColorAt(1));
	}

	/**
	 * Event with no payload, posted by onHide; subscribers only need its type.
	 */
	public static class RefreshEvent {}

}
