package com.cyrifen.launcher.services.onboarding.agents;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.launcher3.PageIndicator;
import com.android.launcher3.Utilities;
import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.onboarding.BackgroundColorTransformer;
import com.cyrifen.launcher.services.onboarding.DescriptionPagerAdapter;
import com.cyrifen.launcher.services.onboarding.OnboardingController;
import com.cyrifen.launcher.services.onboarding.OnboardingPages;

/**
 * Onboarding screen that describes the agents in a pager with a page indicator.
 */
public class OnboardingAgentsActivity extends EventBusActivity {

    private OnboardingController adapter;
    private PageIndicator pageIndicator;
    /**
     * Moves the indicator marker whenever the pager settles on a new page.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        /**
         * Keeps the page indicator in sync with the pager.
         * @param position Position index of the page.
         */
        @Override
        public void onPageSelected(int position) {
            pageIndicator.setActiveMarker(position);
        }
    };

    private final OnboardingController.OnDoneListener onboardingCallback
            = OnboardingDoneCallback.create(this);

    /**
     * The agents helper is created only after the enter animations finish, so finishOnboarding
     * before then has no helper to call.
     */
    private final OnboardingAnimations.AnimationsFinishedListener transitionListener = new OnboardingAnimations.AnimationsFinishedListener() {
        @Override
        public void onFinished() {
            agentsHelper = new AgentsHelper(OnboardingAgentsActivity.this, adapter);
        }
    };

    private AgentsHelper agentsHelper;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_agents);
        // Circular reveal window transitions need Lollipop; older devices set up views and run
        // follow-up work in a post.
        if (Utilities.ATLEAST_LOLLIPOP) {
            enterWithTransition();
        } else {
            enterWithoutTransition();
        }
        setupTransparentSystemBarsForLmp(false, true, false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void enterWithTransition() {
        // The transition is held until views exist, then released once the reveal is configured.
        postponeEnterTransition();
        setupViews();
        OnboardingAnimations.setupEnterTransition(this, transitionListener);
        startPostponedEnterTransition();
    }

    private void enterWithoutTransition() {
        setupViews();
        // Posting waits until the indicator has been laid out.
        pageIndicator.post(PostSetupRunnable.create(this));
    }

    /**
     * Replays the enter animation sequence.
     */
    final void replayEnterAnimation() {
        OnboardingAnimations.playEnterAnimations(this, transitionListener);
    }

    /**
     * Setup all views needed for Activity operation.
     */
    private void setupViews() {
        // The same count sizes the pager, the indicator markers and the controller, so they stay
        // in step.
        int pagesCount = getResources().getInteger(R.integer.onboarding_agents_pages_count);
        setupPager((ViewPager) findViewById(R.id.ViewPager_descriptionPanel), findViewById(R.id.FrameLayout_content), pagesCount);
        setupPageIndicator(pagesCount);
        setupAdapter(pagesCount);
    }

    /**
     * Creates the onboarding controller.
     * @param pagesCount Number of available pages in pager.
     */
    private void setupAdapter(final int pagesCount) {
        this.adapter = new OnboardingController(this, pagesCount, this.onboardingCallback);
    }

    /**
     * Setup {@link android.support.v4.view.ViewPager} and its {@link android.support.v4.view.PagerAdapter}.
     * @param pager The ViewPager for displaying the descriptions.
     * @param scrollingBackground View updated by the pager's page transformer.
     * @param pagesCount Number of available pages in pager.
     */
    private void setupPager(final ViewPager pager, final View scrollingBackground, final int pagesCount) {
        String[] itemsDescriptions = getResources().getStringArray(R.array.onboarding_agents_descriptions);
        OnboardingPages descriptions = new OnboardingPages(itemsDescriptions);
        pager.setAdapter(new DescriptionPagerAdapter(descriptions, pagesCount));
        pager.addOnPageChangeListener(this.pageChangeListener);
        // Selected page 0 matches the indicator's first active marker.
        pager.setCurrentItem(0);
        // The transformer uses the same descriptions to update the background color as the pager
        // scrolls.
        pager.setPageTransformer(false, new BackgroundColorTransformer(scrollingBackground, descriptions));
    }

    /**
     * Setup {@link com.android.launcher3.PageIndicator} and its {@link com.android.launcher3.PageIndicator.PageMarkerResources}.
     * @param pagesCount Number of available pages in pager.
     */
    private void setupPageIndicator(final int pagesCount) {
        this.pageIndicator = (PageIndicator) findViewById(R.id.PageIndicator_onBoardingDescription);

        // One marker per page, each with the same current and default drawables.
        for(int i = 0; i < pagesCount; i++) {
            final PageIndicator.PageMarkerResources currentResources
                    = new PageIndicator.PageMarkerResources(R.drawable.ic_pageindicator_current,
                    R.drawable.ic_pageindicator_default);
            pageIndicator.addMarker(i, currentResources, true);
        }

        this.pageIndicator.setActiveMarker(0);
    }

    @Override
    public void onBackPressed() {
        // Nothing (prevents the user from leaving the Activity)
    }

    final void finishOnboarding() {
        // Throws if called before the enter animations have finished, since agentsHelper is still
        // null then.
        agentsHelper.onOnboardingFinished();
        OnboardingExit.start(this, ExitFinishedCallback.create(this));
    }

    void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        // Called after finish so the closing uses these animations.
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }
}
