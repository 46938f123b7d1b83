// Stand-in for the Spotify Android player SDK's Spotify entry point, which is not served here.
package com.spotify.sdk.android.player;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Hands out one player per owner object and destroys it when the owner lets it go.
 */
public final class Spotify {
    private static final Map<Object, Player> PLAYERS = new IdentityHashMap<>();

    private Spotify() {
    }

    /**
     * Returns the owner's player, making it on first use. The observer hears onInitialized from
     * the main looper, after this call has returned.
     */
    public static Player getPlayer(Config config, Object owner, Player.InitializationObserver observer) {
        Player player;
        synchronized (PLAYERS) {
            player = PLAYERS.get(owner);
            if (player == null || player.isShutdown()) {
                player = new Player(config);
                PLAYERS.put(owner, player);
            }
        }
        player.initialize(observer);
        return player;
    }

    /**
     * The owner's player, or null when it has none.
     */
    public static Player getPlayer(Object owner) {
        synchronized (PLAYERS) {
            return PLAYERS.get(owner);
        }
    }

    public static void destroyPlayer(Object owner) {
        Player player;
        synchronized (PLAYERS) {
            player = PLAYERS.remove(owner);
        }
        if (player != null) {
            player.shutdownNow();
        }
    }
}
