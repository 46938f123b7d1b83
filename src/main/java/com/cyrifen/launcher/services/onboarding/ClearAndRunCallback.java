/*
 * Closed-listener that pairs a tour step's next-step callback with the hint that shows it; on
 * close it hands both to the tour, which clears the hint's listener and then runs the callback.
 */
package com.cyrifen.launcher.services.onboarding;

final class ClearAndRunCallback implements com.joanfuentes.hintcase.HintCase.OnClosedListener {

    public static com.joanfuentes.hintcase.HintCase.OnClosedListener create(com.joanfuentes.hintcase.HintCase prompter, com.joanfuentes.hintcase.HintCase.OnClosedListener clickCallback) {
        return new ClearAndRunCallback(prompter, clickCallback);
    }

    private final com.joanfuentes.hintcase.HintCase prompter;
    private final com.joanfuentes.hintcase.HintCase.OnClosedListener callback;

    private ClearAndRunCallback(com.joanfuentes.hintcase.HintCase prompter, com.joanfuentes.hintcase.HintCase.OnClosedListener clickCallback) {
        this.prompter = prompter;
        this.callback = clickCallback;
    }

    @Override
    public void onClosed() {
        OnboardingTour.runAndClear(prompter, callback);
    }
}
