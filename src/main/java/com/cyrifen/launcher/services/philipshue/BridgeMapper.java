/*
 * Converts bridge records from the Hue SDK into the launcher's own AccessPoint model, either as a
 * whole list or by looking up one saved bridge among fresh search results. Both methods only read
 * their input lists.
 */
package com.cyrifen.launcher.services.philipshue;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class BridgeMapper {
    public static ArrayList<AccessPoint> toBridgeInfos(List<PHAccessPoint> accessPoints) {
        final ArrayList<AccessPoint> list = new ArrayList<>(accessPoints.size());
        for (PHAccessPoint ac : accessPoints) {
            final String ipAddress = ac.getIpAddress();
            final String username = ac.getUsername();
            final String macAddress = ac.getMacAddress();
            // The SSID of the currently connected Wi-Fi becomes the name of every entry, so all
            // bridges from one call share the same name.
            final String thingName = Utilities.getConnectedWiFiSSID(LauncherAppState.getInstance().getContext());
            final AccessPoint accessPoint = new AccessPoint(ipAddress, username, macAddress, thingName);
            list.add(accessPoint);
        }
        return list;
    }

    /**
     * A bridge matches only when both MAC and IP are equal. The result takes IP and MAC from the
     * SDK entry and keeps the username and name of the given bridge. With no match,
     * AccessPoint.empty() is returned.
     */
    public static AccessPoint findMatchingBridge(AccessPoint accessPoint, List<PHAccessPoint> accessPoints) {
        for (PHAccessPoint test : accessPoints) {
            if (test.getMacAddress().equals(accessPoint.macAddress) && test.getIpAddress().equals(accessPoint.ipAddress)) {
                return new AccessPoint(test.getIpAddress(), accessPoint.username, test.getMacAddress(), accessPoint.name);
            }
        }
        return AccessPoint.empty();
    }
}
