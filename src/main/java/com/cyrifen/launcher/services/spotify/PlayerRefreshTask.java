/*
 * When run, asks the given SpotifyManager to launch the Google Play install flow; it carries no
 * other state.
 */
package com.cyrifen.launcher.services.spotify;

final class PlayerRefreshTask implements Runnable {

    private final SpotifyManager owner;

    private PlayerRefreshTask(SpotifyManager owner) {
        this.owner = owner;
    }

    public static Runnable create(SpotifyManager manager) {
        return new PlayerRefreshTask(manager);
    }

    @Override
    public void run() {
        owner.launchGooglePlayInstall();
    }
}
