// Stand-in for the Philips Hue Java SDK's PHAccessPoint, which is not served here.
package com.philips.lighting.hue.sdk;

/**
 * The address of a bridge and the user name to use on it.
 */
public class PHAccessPoint {
    private String ipAddress;
    private String username;
    private String macAddress;

    /**
     * Unlike the Hue SDK, there are no setters and no empty constructor.
     */
    public PHAccessPoint(String ipAddress, String username, String macAddress) {
        this.ipAddress = ipAddress;
        this.username = username;
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        return "PHAccessPoint{ip=" + ipAddress + ", mac=" + macAddress + ", username=" + username + "}";
    }
}
