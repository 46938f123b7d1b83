// Stand-in for the Philips Hue Java SDK's PHHueSDK, which is not served here.
package com.philips.lighting.hue.sdk;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.model.PHBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Hue SDK, one instance per app. There is no real network here: bridges are put on the
 * "network" with putBridgeOnNetwork, and a bridge's link button is pressed with pressBridgeButton.
 * Searches, connections and pushlink answer from that state only, and every event reaches the
 * registered listeners from the main looper.
 */
public class PHHueSDK {
    /** getSDKService id of the bridge search manager. */
    public static final byte SEARCH_BRIDGE = 1;
    /** Pushlink polls the bridge once a second, this many times. */
    static final int PUSHLINK_POLLS = 30;
    static final long PUSHLINK_POLL_INTERVAL_MS = 1000;

    /**
     * Bridges exist only in this static map, keyed by IP address, and nothing here reaches a real
     * network as the Hue SDK does. Because the map is static, it outlives destroySDK and carries
     * over to the next create.
     */
    private static final Map<String, PHBridge> NETWORK = new LinkedHashMap<>();
    private static PHHueSDK instance;

    private final PHNotificationManager notificationManager = new PHNotificationManager();
    private final PHBridgeSearchManager searchManager = new PHBridgeSearchManager(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PHBridge> connectedBridges = new ArrayList<>();
    private String appName;
    private String deviceName;
    private PHBridge selectedBridge;
    private Runnable pushlinkPoll;

    private PHHueSDK() {
    }

    public static synchronized PHHueSDK create() {
        if (instance == null) {
            instance = new PHHueSDK();
        }
        return instance;
    }

    /**
     * Drops the instance, its listeners and connections; the next create makes a new one.
     */
    public void destroySDK() {
        stopPushlinkAuthentication();
        synchronized (PHHueSDK.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public PHNotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * SEARCH_BRIDGE gives the PHBridgeSearchManager; there is no other service.
     */
    public Object getSDKService(byte serviceType) {
        return serviceType == SEARCH_BRIDGE ? searchManager : null;
    }

    public PHBridge getSelectedBridge() {
        return selectedBridge;
    }

    public void setSelectedBridge(PHBridge bridge) {
        this.selectedBridge = bridge;
    }

    //region the network this SDK sees

    /**
     * Puts a bridge on the network, or returns the one already at that address.
     */
    public static PHBridge putBridgeOnNetwork(String ipAddress, String macAddress) {
        synchronized (NETWORK) {
            PHBridge bridge = NETWORK.get(ipAddress);
            if (bridge == null) {
                bridge = new PHBridge(ipAddress, macAddress);
                NETWORK.put(ipAddress, bridge);
            }
            return bridge;
        }
    }

    public static void removeBridgeFromNetwork(String ipAddress) {
        synchronized (NETWORK) {
            NETWORK.remove(ipAddress);
        }
    }

    public static void clearNetwork() {
        synchronized (NETWORK) {
            NETWORK.clear();
        }
    }

    /**
     * Presses the link button of the bridge at that address; the next pushlink poll then gets a
     * new user name from it. Returns false when no bridge is there.
     */
    public static boolean pressBridgeButton(String ipAddress) {
        PHBridge bridge = findBridge(ipAddress, null);
        if (bridge == null) {
            return false;
        }
        bridge.setLinkButtonPressed(true);
        return true;
    }

    private static PHBridge findBridge(String ipAddress, String macAddress) {
        synchronized (NETWORK) {
            PHBridge bridge = NETWORK.get(ipAddress);
            if (bridge != null && macAddress != null && !macAddress.equalsIgnoreCase(bridge.getMacAddress())) {
                return null;
            }
            return bridge;
        }
    }

    //endregion

    void searchNetwork() {
        final List<PHAccessPoint> found = new ArrayList<>();
        synchronized (NETWORK) {
            for (PHBridge bridge : NETWORK.values()) {
                found.add(new PHAccessPoint(bridge.getIpAddress(), null, bridge.getMacAddress()));
            }
        }
        post(new Event() {
            @Override
            void tell(PHSDKListener listener) {
                if (found.isEmpty()) {
                    listener.onError(PHMessageType.BRIDGE_NOT_FOUND, "No bridge found");
                } else {
                    listener.onAccessPointsFound(new ArrayList<>(found));
                }
            }
        });
    }

    /**
     * Connects when the bridge is on the network and knows the access point's user name;
     * otherwise the listeners get onAuthenticationRequired, or BRIDGE_NOT_RESPONDING when no
     * bridge is at that address.
     */
    public void connect(final PHAccessPoint accessPoint) {
        // This is decided from the map alone, with no request sent to a bridge. A MAC address that
        // differs from the mapped bridge's is treated as no bridge at all.
        final PHBridge bridge = findBridge(accessPoint.getIpAddress(), accessPoint.getMacAddress());
        if (bridge == null) {
            postError(PHHueError.BRIDGE_NOT_RESPONDING, "Bridge not responding");
        } else if (accessPoint.getUsername() != null && bridge.hasUser(accessPoint.getUsername())) {
            synchronized (connectedBridges) {
                if (!connectedBridges.contains(bridge)) {
                    connectedBridges.add(bridge);
                }
            }
            post(new Event() {
                @Override
                void tell(PHSDKListener listener) {
                    listener.onBridgeConnected(bridge, accessPoint.getUsername());
                }
            });
        } else {
            post(new Event() {
                @Override
                void tell(PHSDKListener listener) {
                    listener.onAuthenticationRequired(accessPoint);
                }
            });
        }
    }

    public boolean isAccessPointConnected(PHAccessPoint accessPoint) {
        synchronized (connectedBridges) {
            for (PHBridge bridge : connectedBridges) {
                if (bridge.getIpAddress().equals(accessPoint.getIpAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean disconnect(PHBridge bridge) {
        synchronized (connectedBridges) {
            return connectedBridges.remove(bridge);
        }
    }

    /**
     * Polls the bridge once a second. A pressed button gives a new user name and
     * onBridgeConnected; each poll before that gives PUSHLINK_BUTTON_NOT_PRESSED, and the last
     * one PUSHLINK_AUTHENTICATION_FAILED. Any earlier pushlink is stopped first.
     */
    public void startPushlinkAuthentication(final PHAccessPoint accessPoint) {
        stopPushlinkAuthentication();
        pushlinkPoll = new Runnable() {
            private int polls;

            @Override
            public void run() {
                if (pushlinkPoll != this) {
                    return;
                }
                polls++;
                // The button state is read from the PHBridge object, where pressBridgeButton set
                // it, rather than asked of a bridge over the network.
                final PHBridge bridge = findBridge(accessPoint.getIpAddress(), accessPoint.getMacAddress());
                if (bridge == null) {
                    pushlinkPoll = null;
                    tellAll(PHHueError.BRIDGE_NOT_RESPONDING, "Bridge not responding");
                } else if (bridge.takeLinkButtonPress()) {
                    pushlinkPoll = null;
                    final String username = UUID.randomUUID().toString().replace("-", "");
                    bridge.addUser(username);
                    synchronized (connectedBridges) {
                        if (!connectedBridges.contains(bridge)) {
                            connectedBridges.add(bridge);
                        }
                    }
                    for (PHSDKListener listener : notificationManager.getListeners()) {
                        listener.onBridgeConnected(bridge, username);
                    }
                } else if (polls >= PUSHLINK_POLLS) {
                    pushlinkPoll = null;
                    tellAll(PHMessageType.PUSHLINK_AUTHENTICATION_FAILED, "Authentication failed");
                } else {
                    tellAll(PHMessageType.PUSHLINK_BUTTON_NOT_PRESSED, "Pushlink button not pressed");
                    handler.postDelayed(this, PUSHLINK_POLL_INTERVAL_MS);
                }
            }
        };
        handler.postDelayed(pushlinkPoll, PUSHLINK_POLL_INTERVAL_MS);
    }

    public void stopPushlinkAuthentication() {
        if (pushlinkPoll != null) {
            handler.removeCallbacks(pushlinkPoll);
            pushlinkPoll = null;
        }
    }

    private void tellAll(int code, String message) {
        for (PHSDKListener listener : notificationManager.getListeners()) {
            listener.onError(code, message);
        }
    }

    private void postError(final int code, final String message) {
        post(new Event() {
            @Override
            void tell(PHSDKListener listener) {
                listener.onError(code, message);
            }
        });
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PHSDKListener listener : notificationManager.getListeners()) {
                    event.tell(listener);
                }
            }
        });
    }

    /**
     * One event, told to each listener in turn.
     */
    private abstract static class Event {
        abstract void tell(PHSDKListener listener);
    }
}
