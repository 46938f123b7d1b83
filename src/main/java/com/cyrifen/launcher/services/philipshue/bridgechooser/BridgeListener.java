/*
 * Host callbacks from BridgeAdapter; the removal index is the bridge's position before it is
 * dropped.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

public interface BridgeListener {
    void onBridgeRemoved(AccessPoint accessPoint, int i);

    void onBridgeSelected(AccessPoint accessPoint);
}
