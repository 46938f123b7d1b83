package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.cyrifen.launcher.R;

/**
 * Exit animation of the agents introduction: the bottom panel and then the phone frame slide down
 * out of the screen.
 */
final class OnboardingExit {

    /**
     * Told once the exit animation has ended.
     */
    interface ExitListener {
        void onExitFinished();
    }

    private OnboardingExit() {
    }

    /**
     * The listener is told when the animation ends, also when it is ended early.
     */
    static void start(final Activity activity, final ExitListener listener) {
        final View bottomPanel = activity.findViewById(R.id.FrameLayout_bottomPanel);
        final View phoneFrame = activity.findViewById(R.id.NestedScrollView_animationPanel);
        final Animator bottomPanelSlide = slideDown(bottomPanel, activity.getResources()
                .getInteger(R.integer.onboarding_exit_animation_bottom_panel_slide_down_duration));
        final Animator phoneFrameSlide = slideDown(phoneFrame, activity.getResources()
                .getInteger(R.integer.onboarding_exit_animation_phone_frame_slide_down_duration));
        final AnimatorSet exit = new AnimatorSet();
        // The bottom panel slides first and the phone frame only after it. The total time is the
        // sum of both durations.
        exit.playSequentially(bottomPanelSlide, phoneFrameSlide);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Fires once for each time start runs, so calling start twice tells the listener
                // twice.
                listener.onExitFinished();
            }
        });
        exit.start();
    }

    /**
     * Moves the view down by its own height from where it is now.
     */
    private static Animator slideDown(final View view, final int duration) {
        // The height is read when the animator is built, so a view that has not been laid out has
        // height 0 and does not move. The animation runs from the current translation to that
        // height, e.g. from 0 to 300 for a view 300 px tall.
        final Animator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight());
        animator.setDuration(duration);
        return animator;
    }
}
