/*
 * Declares the lifecycle, back-press and state hooks that each drawer page answers, plus the
 * CarouselItem value type. The NO_OP implementation ignores every lifecycle call and attach. It
 * reports page type 1, no carousel view, and false for back handling, loading and emptiness, so it
 * can be held where no real page exists.
 */
package com.cyrifen.launcher.appdrawer;

import android.content.Intent;

import com.android.launcher3.base.BaseActivity;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselView;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsPresenter;
import com.cyrifen.launcher.task.Agent;

/**
 * Callbacks implemented by the fragment pages of the app drawer.
 */
public interface AppDrawerFragmentCallbacks {
    AppDrawerFragmentCallbacks NO_OP = new AppDrawerFragmentCallbacks() {
        @Override
        public int getPageType() {
            return 1;
        }

        @Override
        public ApiCarouselView getApiCarouselView() {
            // Callers of getApiCarouselView must handle null, because this implementation returns
            // it.
            return null;
        }

        @Override
        public boolean handleBackPressed() {
            return false;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onHide() {

        }

        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResume() {

        }

        // The activity is ignored, so NO_OP never binds to anything.
        @Override
        public void attach(BaseActivity activity) {

        }
    };

    int getPageType();

    ApiCarouselView getApiCarouselView();

    boolean handleBackPressed();

    void onPause();

    void onResume();

    void onShow();

    void onHide();

    boolean isLoading();

    boolean isEmpty();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onStart();

    void onStop();

    /** Agent slot and grid position of a carousel item. */
    class CarouselItem {
        /**
         * Never null: both branches of the constructor assign a slot.
         */
        public final AgentDetailsPresenter.AgentSlot itemModel;
        public final int column;
        public final int row;
        public final boolean visible;

        /**
         * A non-null model is stored as model.copy() at the given position. A null model gets a
         * placeholder Agent built from -1L, an empty string, ACTIVE and false, in slot position
         * -1. The column, row and visible values are kept in both cases.
         */
        public CarouselItem(Agent model, int position, int column, int row, boolean visible) {
            this.column = column;
            this.row = row;
            this.visible = visible;
            if (model != null) {
                this.itemModel = new AgentDetailsPresenter.AgentSlot(model.copy(), position);
            } else {
                final Agent emptyModel = new Agent(-1L, "", Agent.AgentState.ACTIVE, false);
                this.itemModel = new AgentDetailsPresenter.AgentSlot(emptyModel, -1);
            }
        }
    }

    /**
     * Binds the given activity to the fragment.
     * @param launcherActivity the activity to bind to.
     */
    void attach(final BaseActivity launcherActivity);
}
