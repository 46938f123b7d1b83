/*
 * Wrapper around a list of access points; hasAccessPoints only checks for null, so an empty list
 * still counts as having some.
 */
package com.cyrifen.launcher.services.philipshue.model;

import java.util.List;

public class AccessPointList {
    public List<AccessPoint> accessPoints;

    public AccessPointList(List<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public static AccessPointList empty() {
        return new AccessPointList(null);
    }

    public boolean hasAccessPoints() {
        return this.accessPoints != null;
    }
}
