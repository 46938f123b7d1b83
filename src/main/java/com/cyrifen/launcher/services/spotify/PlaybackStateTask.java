/*
 * Captures a PlaybackStateNotifier and three strings. When run, it passes the strings in the same
 * order to notifyPlaybackState, so a playback state update can be handed off as a Runnable.
 */
package com.cyrifen.launcher.services.spotify;

final class PlaybackStateTask implements Runnable {

    private final PlaybackStateNotifier owner;
    private final String part1;
    private final String part2;
    private final String part3;

    private PlaybackStateTask(PlaybackStateNotifier owner, String part1, String part2, String part3) {
        this.owner = owner;
        this.part1 = part1;
        this.part2 = part2;
        this.part3 = part3;
    }

    public static Runnable create(PlaybackStateNotifier owner, String part1, String part2, String part3) {
        return new PlaybackStateTask(owner, part1, part2, part3);
    }

    @Override
    public void run() {
        owner.notifyPlaybackState(part1, part2, part3);
    }
}
