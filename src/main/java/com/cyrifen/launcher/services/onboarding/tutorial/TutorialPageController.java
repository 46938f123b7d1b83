/*
 * Keeps the tutorial page animations in step with the description ViewPager: a
 * PageSelectionListener reports each settled page, and showPage swaps the active Tutorial for the
 * one at that index. On each switch the outgoing page finishes its animations and returns an
 * Animator, which is handed to the incoming page so the new page plays after the old one's exit.
 * The constructor builds all three pages before showing page 0, because the switch methods use
 * those fields.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.onboarding.DoneStateListener;
import com.cyrifen.launcher.services.onboarding.PageSelectionListener;

/**
 * Switches the tutorial page animations when the selected description page changes.
 */
class TutorialPageController {
    private final DoneStateListener host;
    private final PageSelectionListener.PageSelectedCallback pageListener = new PageSelectionListener.PageSelectedCallback() {
        @Override
        public void onPageSettled(int page) {
            showPage(page);
        }
    };
    private LongPressPage introPage;
    private AppStreamTutorial middlePage;
    private HotseatTutorial lastPage;
    private Tutorial activePage;
    /**
     * -1 matches no page index, so the first settled page, including the constructor's call for
     * page 0, is never skipped as already shown.
     */
    private int currentPage = -1;

    TutorialPageController(Activity activity, DoneStateListener host) {
        this.host = host;
        attachPageListener(activity);
        createPages(activity);
        showFirstPage();
    }

    private void attachPageListener(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.ViewPager_descriptionPanel);
        pager.addOnPageChangeListener(new PageSelectionListener(pageListener));
    }

    private void createPages(Activity activity) {
        introPage = new LongPressPage(activity);
        middlePage = new AppStreamTutorial(activity);
        lastPage = new HotseatTutorial(activity, host);
    }

    private void showFirstPage() {
        pageListener.onPageSettled(0);
    }

    private void showPage(int page) {
        boolean sameAsActive = currentPage == page;
        if (!sameAsActive) {
            currentPage = page;
            switch (page) {
                case 0:
                    switchToIntro();
                    break;
                case 1:
                    switchToMiddle();
                    break;
                case 2:
                    switchToLast();
                    break;
                default:
                    // Indices outside 0 to 2 have no page and throw.
                    throw new IllegalStateException("Page " + page + " out of bounds max 2");
            }
        }
    }

    private void switchToIntro() {
        host.disableDone();
        // Null only on the first switch, so the intro starts its long press loop alone, with no
        // transition before it.
        if (activePage == null) {
            introPage.playWithIntro((Animator) null);
        } else {
            introPage.playWithIntro(activePage.finishAnimations());
        }
        activePage = introPage;
    }

    private void switchToMiddle() {
        host.disableDone();
        // Relies on activePage having been set by the constructor's page 0 call.
        middlePage.playAfter(activePage.finishAnimations());
        activePage = middlePage;
    }

    private void switchToLast() {
        // Done is left as it is here; only this page receives the host when it is built.
        lastPage.playAfter(activePage.finishAnimations());
        activePage = lastPage;
    }

}
