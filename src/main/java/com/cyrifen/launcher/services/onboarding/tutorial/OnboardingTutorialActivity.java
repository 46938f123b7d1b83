/*
 * Hosts the onboarding tutorial. onCreate inflates the layout, builds a description pager and one
 * indicator dot per page from the same page count, and creates the OnboardingController with a
 * done listener made for this activity. startEnterAnimation plays the enter sequence, and when it
 * ends, finishListener constructs a TutorialPageController from this activity and that controller.
 * launchHome plays the exit animation. Selecting a page in the pager moves the indicator's active
 * dot, keeping the two in step.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.launcher3.PageIndicator;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.services.onboarding.OnboardingController;

/**
 * Activity displaying the onboarding tutorial.
 */
public class OnboardingTutorialActivity extends EventBusActivity {

    /**
     * Assigned in onCreate and read when the enter animation ends, so the enter animation has to
     * finish after onCreate for the page controller to receive a non-null value.
     */
    private com.cyrifen.launcher.services.onboarding.OnboardingController controller;
    private PageIndicator pageIndicator;
    /**
     * Pager positions and indicator markers share indices, because setupPageIndicator adds one
     * marker per page starting at 0.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pageIndicator.setActiveMarker(position);
        }
    };

    private final TutorialAnimations.AnimationEndCallback finishListener = new TutorialAnimations.AnimationEndCallback() {
        @Override
        public void onTransitionEnd() {
            // A new page controller is built from this activity and the onboarding controller, and
            // the instance is not kept in a field here.
            new TutorialPageController(OnboardingTutorialActivity.this, controller);
        }
    };
    private final OnboardingController.OnDoneListener controllerCallback;

    /**
     * controllerCallback is final and needs this activity, so it is built in the constructor,
     * before onCreate passes it to the OnboardingController.
     */
    public OnboardingTutorialActivity() {
        super();
        controllerCallback = TutorialDoneListener.create(this);
    }

    @Override
    protected boolean shouldUseTransparentBars() {
        // Returns the superclass decision unchanged.
        return super.shouldUseTransparentBars();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_tutorial);
        setupViews();
        // Posting to the indicator queues the runnable on the main thread, so it runs after
        // onCreate returns rather than inside it.
        pageIndicator.post(ActivityEndRunnable.create(this));
        setupTransparentSystemBarsForLmp(false, true, false);
    }

    /**
     * Not calling the superclass keeps the activity from finishing or navigating back.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored during the tutorial.
    }

    final void startEnterAnimation() {
        // finishListener is notified when the whole enter sequence ends.
        TutorialAnimations.playEnterAnimation(this, finishListener);
    }

    final void launchHome() {
        // Passes a callback made for this activity to the exit animation.
        TutorialExitAnimations.playExit(this, FinishActivityCallback.create(this));
    }

    private void setupViews() {
        // One integer resource sizes the pager, the indicator and the controller, which keeps
        // their page counts equal.
        final int pagesCount = getResources().getInteger(R.integer.onboarding_tutorial_pages_count);
        final ViewPager pager = (ViewPager) findViewById(R.id.ViewPager_descriptionPanel);
        final View content = findViewById(R.id.FrameLayout_content);
        setupPager(pager, content, pagesCount);
        setupPageIndicator(pagesCount);
        createController(pagesCount);
    }

    private void createController(int pagesCount) {
        controller = new OnboardingController(this, pagesCount, controllerCallback);
    }

    private void setupPager(ViewPager pager, View content, int pagesCount) {
        final String[] texts = getResources().getStringArray(R.array.onboarding_tutorial_descriptions);
        // The same pages object feeds both the adapter and the transformer that is attached with
        // the content view.
        final com.cyrifen.launcher.services.onboarding.OnboardingPages pages = new com.cyrifen.launcher.services.onboarding.OnboardingPages(texts);
        final com.cyrifen.launcher.services.onboarding.DescriptionPagerAdapter adapter = new com.cyrifen.launcher.services.onboarding.DescriptionPagerAdapter(pages, pagesCount);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0);
        // false keeps the pager's normal child drawing order.
        pager.setPageTransformer(false, new com.cyrifen.launcher.services.onboarding.BackgroundColorTransformer(content, pages));
    }

    private void setupPageIndicator(int pagesCount) {
        pageIndicator = (PageIndicator) findViewById(R.id.PageIndicator_onBoardingDescription);

        // Dots
        for (int i = 0; i < pagesCount; ++i) {
            // Every marker uses the same current and default drawables, and index i matches pager
            // position i.
            PageIndicator.PageMarkerResources markerResources = new PageIndicator.PageMarkerResources(
                    R.drawable.ic_pageindicator_current,
                    R.drawable.ic_pageindicator_default);

            pageIndicator.addMarker(i, markerResources, true);
        }

        // Matches the pager's first item, set earlier with setCurrentItem(0).
        pageIndicator.setActiveMarker(0);
    }


}
