package com.cyrifen.launcher.services.onboarding;

/**
 * Runs the wrapped step callback through runAndClear with the prompter it was attached to.
 */
final class ClearAndRunCallback implements com.c.a.c.a_2 {

    public static com.c.a.c.a_2 create(com.c.a.c prompter, com.c.a.c.a_2 clickCallback) {
        return new ClearAndRunCallback(prompter, clickCallback);
    }

    private final com.c.a.c prompter;
    private final com.c.a.c.a_2 callback;

    private ClearAndRunCallback(com.c.a.c prompter, com.c.a.c.a_2 clickCallback) {
        this.prompter = prompter;
        this.callback = clickCallback;
    }

    @Override
    public void a() {
        OnboardingTour.runAndClear(prompter, callback);
    }
}
