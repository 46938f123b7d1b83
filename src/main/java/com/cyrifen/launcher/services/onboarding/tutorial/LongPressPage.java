package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.util.DisplayUtils;

/**
 * Intro page of the onboarding tutorial: highlights the home screen image and
 * loops a long press gesture animation above it.
 */
public class LongPressPage implements Tutorial {

	/**
	 * Built once in the constructor and returned on every call to finishAnimations, so the same
	 * instance is replayed each time.
	 */
	private Animator exitAnimator;
	/**
	 * The animation set for starting the intro animation
	 */
	private AnimatorSet introSet;
	/**
	 * The long press animation, restarted after each run until the animations are finished
	 */
	AnimatorSet longPressSet;
	/**
	 * Set by finishAnimations. It stops hideAndRequeue from restarting the long press loop once
	 * the animations are finished.
	 */
	boolean cancelled;
	/**
	 * The animated image faded in above the home screen.
	 */
	ImageView animatedImage;

	/**
	 * The static image of the home screen.
	 */
	View homeScreen;

	public LongPressPage(Activity activity) {
		homeScreen = activity.findViewById(R.id.ImageView_homeScreen);
		animatedImage = (ImageView) activity.findViewById(R.id.ImageView_animated);
		setupIntroAnimation(activity);
	}

	/**
	 * Builds the intro animation and the exit animator.
	 *
	 * @param activity Activity with the views
	 */
	private void setupIntroAnimation(Activity activity) {
		Animator highlightFadeIn = createHighlightFadeIn(activity);
		Animator gestureAnimator = createLongPressSequence(activity);
		introSet = new AnimatorSet();
		introSet.playSequentially(highlightFadeIn, gestureAnimator);
		introSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				animatedImage.setAlpha(0.0f);
				animatedImage.setVisibility(View.VISIBLE);
			}
		});

		// The exit animator is made up front, so finishAnimations can return it without doing more
		// work.
		exitAnimator = TutorialAnimations2.createFadeOutAnimator(activity);
	
	}

	/**
	 * Plays the intro after the given transition, or only the long press animation when there is none.
	 */
	public void playWithIntro(Animator transitionFromHostActivity) {
		cancelled = false;
		if (transitionFromHostActivity != null) {
			AnimatorSet animatorSet = new AnimatorSet();
			// The intro waits for the previous page's exit animator to finish before playing.
			animatorSet.playSequentially(transitionFromHostActivity, introSet);
			animatorSet.start();
		} else {
			// With no transition, only the loop plays: the highlight fade-in and its image setup
			// are skipped.
			longPressSet.start();
		}
	}

	/**
	 * Ends the animations, stops the long press from being restarted and returns the exit animator.
	 */
	@Override
	public Animator finish() {
		// This must be set before the ends below. Ending longPressSet calls onAnimationEnd, and
		// with the flag still false that would queue another run.
		cancelled = true;
		introSet.end();
		longPressSet.end();
		return exitAnimator;
	}

	/**
	 * Fades in the highlighted home screen image.
	 *
	 * @param activity Activity with the animation views.
	 * @return Animator for the highlighted image fade in.
	 */
	private Animator createHighlightFadeIn(Activity activity) {
		int duration = DisplayUtils.getIntegerRes(activity, R.integer.onboarding_tutorial_animation_fade_in_duration);
		ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		fadeInAnimator.setDuration(duration);
		fadeInAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The highlighted image is set up when the fade starts, not at build time, so the
				// image always matches this page when it plays.
				TutorialAnimations2.setupImage(homeScreen, animatedImage, R.drawable.onboarding_tutorial_homescreen_highlighted);
			}
		});
		fadeInAnimator.addUpdateListener(animation -> applyAnimationFrame(animation));
		return fadeInAnimator;
	}

	/**
	 * Set the frame alpha on image view.
	 *
	 * @param animation animator with last calculated alpha
	 */
	private void applyAnimationFrame(ValueAnimator animation) {
		TutorialAnimations2.applyAnimatedAlpha(animatedImage, animation);
	}


	/**
	 * Creates the long press animation
	 *
	 * @param activity Activity with the long press view.
	 * @return The long press animator set
	 */
	private Animator createLongPressSequence(final Activity activity) {
		final View longPressView = activity.findViewById(R.id.View_longPress);
		Animator fadeIn = createFadeIn(longPressView);
		Animator scaleDown = createScaleDown(longPressView);
		Animator scaleUp = createScaleUp(longPressView);
		Animator fadeOut = createFadeOut(longPressView);
		// The set is stored in the field before it is returned, so the restart loop and
		// finishAnimations refer to the same instance as the intro.
		longPressSet = createLongPressSet(longPressView, fadeIn, scaleDown, scaleUp, fadeOut);
		return longPressSet;
	}

	/**
	 * Creates the long press set, fade in & scale down, scale up & fade out.
	 *
	 * @param longPressView The view being animated
	 * @param animators     The sequential animators for just this view.
	 * @return Animator set for the long press sequence.
	 */
	private AnimatorSet createLongPressSet(final View longPressView, Animator... animators) {
		final Context context = longPressView.getContext();
		int startDelay = DisplayUtils.getIntegerRes(context, R.integer.onboarding_tutorial_long_press_start_delay);
		AnimatorSet longPressSet = new AnimatorSet();
		// The order is fade in, scale down, scale up, fade out. Each step runs after the previous
		// one ends, and that step's own start delay is added on top.
		longPressSet.playSequentially(animators);
		longPressSet.setStartDelay(startDelay);
		longPressSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Position, alpha and scale are reset on every run, so a restarted loop does not
				// carry over values from the run before.
				prepareLongPressView(context, homeScreen, longPressView);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				hideAndRequeue(longPressView);
			}
		});
		return longPressSet;
	}

	private Animator createFadeIn(View longPressView) {
		Context context = longPressView.getContext();
		int fadeInDuration = DisplayUtils.getIntegerRes(context, R.integer.onboarding_tutorial_long_press_fade_in_duration);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(longPressView, "alpha", 0, 1.0f);
		fadeIn.setDuration(fadeInDuration);
		return fadeIn;
	}

	/**
	 * Create the scale down animator of the long press view
	 *
	 * @param longPressView The view being scaled down
	 * @return the scale down animator set
	 */
	private AnimatorSet createScaleDown(View longPressView) {
		Context context = longPressView.getContext();
		// This is the same fraction createScaleUp starts from, so scaling back up continues from
		// exactly where scaling down ended.
		float endScale = DisplayUtils.getFractionRes(context, R.fraction.onboarding_tutorial_long_press_scale_down_fraction);
		int scaleDownDuration = DisplayUtils.getIntegerRes(context, R.integer.onboarding_tutorial_long_press_scale_down_duration);
		int scaleDownStartDelay = DisplayUtils.getIntegerRes(context, R.integer.onboarding_tutorial_long_press_scale_down_delay);
		ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(longPressView, "scaleX", 1.0f, endScale);
		ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(longPressView, "scaleY", 1.0f, endScale);
		AnimatorSet scaleDownSet = new AnimatorSet();
		scaleDownSet.playTogether(scaleXDown, scaleYDown);
		scaleDownSet.setDuration(scaleDownDuration);
		scaleDownSet.setStartDelay(scaleDownStartDelay);
		return scaleDownSet;
	}

	private AnimatorSet createScaleUp(View longPressView) {
		Context context = longPressView.getContext();
		float startScale = DisplayUtils.getFractionRes(context, R.fraction.onboarding_tutorial_long_press_scale_down_fraction);
		int scaleUpDuration = DisplayUtils.getIntegerRes(context, R.integer.onboarding_tutorial_long_press_scale_up_duration);
		int scaleUpStartDelay = DisplayUtils.getIntegerRes(context, R.integer.onboarding_tutorial_long_press_scale_up_start_delay);
		ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(longPressView, "scaleX", startScale, 1.0f);
		ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(longPressView, "scaleY", startScale, 1.0f);
		AnimatorSet scaleUpSet = new AnimatorSet();
		scaleUpSet.playTogether(scaleXUp, scaleYUp);
		scaleUpSet.setDuration(scaleUpDuration);
		scaleUpSet.setStartDelay(scaleUpStartDelay);
		return scaleUpSet;
	}

	private Animator createFadeOut(View longPressView) {
		int fadeOutDuration = DisplayUtils.getIntegerRes(longPressView.getContext(), R.integer.onboarding_tutorial_long_press_fade_out_duration);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(longPressView, "alpha", 1.0f, 0.0f);
		fadeOut.setDuration(fadeOutDuration);
		return fadeOut;
	}

	void prepareLongPressView(Context context, View homeScreen, View longPressView) {
		float translationYOffset = context.getResources().getDimension(R.dimen.onboarding_tutorial_long_press_offset);
		//position the long press view above the bottom of the home screen with the offset
		float startY = homeScreen.getBottom() - translationYOffset - longPressView.getHeight();
		longPressView.setTranslationY(startY);
		longPressView.setAlpha(0.0f);
		longPressView.setScaleX(1.0f);
		longPressView.setScaleY(1.0f);
		longPressView.setVisibility(View.VISIBLE);
	}

	void hideAndRequeue(final View longPressView) {
		longPressView.setVisibility(View.INVISIBLE);
		if (!cancelled) {
			// The restart is posted to the view's queue rather than called directly, so the set is
			// not restarted from inside its own end callback.
			longPressView.post(LongPressPage.this::startLongPress);
		}
	}

	final void startLongPress() {
		longPressSet.start();
	}
}
