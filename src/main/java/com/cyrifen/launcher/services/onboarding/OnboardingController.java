/*
 * Drives the onboarding pager's navigation controls. It finds the arrows, the Done button and the
 * pager in the activity, wires their clicks and page changes, and on each selected page shows or
 * hides the arrows and Done. Other code toggles whether Done is usable through enableDone and
 * disableDone, which store a flag and re-run the page logic to refresh the button.
 */
package com.cyrifen.launcher.services.onboarding;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyrifen.launcher.R;

public class OnboardingController implements DoneStateListener {

    public interface OnDoneListener {

        void onDone();
    }

    final ViewPager pager;

    final int pageCount;

    final OnDoneListener doneListener;

    private final TextView doneButton;

    private final View leftArrow;

    private final View rightArrow;

    /**
     * The last page reported as selected; arrow clicks step from it.
     */
    int currentPage;

    private final int doneTextColorDisabled;

    private final int doneTextColorEnabled;

    /**
     * Forwards each selection, so currentPage and button visibility follow swipes as well as arrow
     * clicks.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            OnboardingController.this.onPageSelected(position);
        }
    };

    /**
     * False until enableDone is called, so Done starts disabled.
     */
    private boolean doneEnabled;

    public OnboardingController(Activity activity, int pageCount, OnDoneListener doneListener) {
        super();
        leftArrow = activity.findViewById(R.id.ImageView_arrowLeft);
        rightArrow = activity.findViewById(R.id.ImageView_arrowRight);
        doneButton = (TextView) activity.findViewById(R.id.TextView_done);

        this.pager = (ViewPager) activity.findViewById(R.id.ViewPager_descriptionPanel);

        this.pageCount = pageCount;
        this.doneListener = doneListener;

        pager.addOnPageChangeListener(pageListener);

        leftArrow.setOnClickListener(PreviousClickListener.create(this));
        rightArrow.setOnClickListener(NextClickListener.create(this));
        doneButton.setOnClickListener(DoneClickListener.create(doneListener));

        doneTextColorDisabled = ContextCompat.getColor(activity,
                R.color.onboarding_done_disabled_text_color);
        doneTextColorEnabled = ContextCompat.getColor(activity,
                R.color.onboarding_done_enabled_text_color);

        // Applies the first page's button layout at once, without waiting for a page event.
        onPageSelected(0);
    }

    final void onPreviousClick(View view) {
        goToPreviousPage();
    }

    void onNextClick(View view) {
        goToNextPage();
    }

    /**
     * Static and independent of the view, so the click listener needs only the done listener.
     */
    static void onDoneClick(OnDoneListener doneListener, View view) {
        doneListener.onDone();
    }

    private void goToPreviousPage() {
        // No bounds check here; the arrows are hidden on the first and last page, so they do not
        // offer moves off either end.
        int position = this.currentPage - 1;
        pager.setCurrentItem(position, true);
    }

    private void goToNextPage() {
        int position = this.currentPage + 1;
        pager.setCurrentItem(position, true);
    }

    void onPageSelected(int position) {
        currentPage = position;

        // With pageCount 3, page 2 is last; with pageCount 1, page 0 is both first and last, and
        // the first-page branch wins, hiding Done.
        final boolean lastPage = currentPage == pageCount - 1;
        final boolean firstPage = (currentPage <= 0);
        if (firstPage) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.INVISIBLE);
        } else {
            if (lastPage) {
                rightArrow.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
                // Done's enabled state and color are refreshed only while the last page is shown.
                updateDoneButton();
            } else {
                rightArrow.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Update the state of the Done button based on if done is enabled.
     */
    private void updateDoneButton() {
        if (doneEnabled) {
            doneButton.setEnabled(true);
            doneButton.setTextColor(doneTextColorEnabled);
        } else {
            doneButton.setEnabled(false);
            doneButton.setTextColor(doneTextColorDisabled);
        }
    }

    @Override
    public void enableDone() {
        doneEnabled = true;
        // Re-running the page logic refreshes the button when it is visible.
        onPageSelected(currentPage);
    }

    @Override
    public void disableDone() {
        doneEnabled = false;
        onPageSelected(currentPage);
    }
}
