package com.cyrifen.launcher.util;

/**
 * Callback interfaces shared by the services.
 */
public class Callbacks {

    /**
     * Told once a piece of work has finished.
     */
    public interface CompletionListener {
        /**
         * Run on the UI thread when passed through AuthLauncher.
         */
        void onComplete();
    }
}
