// Stand-in for the Philips Hue Java SDK's PHBridge, which is not served here.
package com.philips.lighting.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A bridge on the network: its address, the user names it has granted, the state of its link
 * button and its lights.
 */
public class PHBridge {
    private final String ipAddress;
    private final String macAddress;
    private final Set<String> users = new LinkedHashSet<>();
    private final List<PHLight> lights = new ArrayList<>();
    private boolean linkButtonPressed;

    public PHBridge(String ipAddress, String macAddress) {
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public synchronized void addUser(String username) {
        users.add(username);
    }

    public synchronized boolean hasUser(String username) {
        return users.contains(username);
    }

    public synchronized void setLinkButtonPressed(boolean pressed) {
        linkButtonPressed = pressed;
    }

    /**
     * Reads the link button and releases it, since one press grants one user name.
     */
    public synchronized boolean takeLinkButtonPress() {
        boolean pressed = linkButtonPressed;
        linkButtonPressed = false;
        return pressed;
    }

    /**
     * Adds a light to this bridge; it starts off.
     */
    public synchronized PHLight addLight(String identifier, String name) {
        PHLight light = new PHLight(identifier, name);
        lights.add(light);
        return light;
    }

    public synchronized List<PHLight> getAllLights() {
        return new ArrayList<>(lights);
    }

    /**
     * Applies the state to every light of the bridge; only the fields set in it change.
     */
    public synchronized void setLightStateForDefaultGroup(PHLightState lightState) {
        // Changes the kept states here at once and sends nothing, while the Hue SDK sends the
        // state to the bridge.
        for (PHLight light : lights) {
            light.getLastKnownLightState().apply(lightState);
        }
    }

    @Override
    public String toString() {
        return "PHBridge{ip=" + ipAddress + ", mac=" + macAddress + ", lights=" + lights.size() + "}";
    }
}
