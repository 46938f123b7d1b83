/*
 * JSON request body for the packages POST. Each instance reads a device id from DeviceIdProvider
 * when it is constructed. Every instance sends false for send_gms, because that field is final and
 * set to false.
 */
package com.cyrifen.launcher.api;

import com.squareup.moshi.Json;
import com.cyrifen.launcher.util.DeviceIdProvider;

import java.util.Set;

public class PostPackagesBody {
    @Json(name = "udid") private final String udid;
    @Json(name = "instance_id") private final String mInstanceId;
    @Json(name = "packages") private final Set<String> mPackages;
    @Json(name = "send_gms") private final Boolean mSendGMS = false;

    public PostPackagesBody(String instanceId, Set<String> packages) {
        this.mInstanceId = instanceId;
        this.mPackages = packages;
        this.udid = new DeviceIdProvider().getDeviceId().toString();
    }
}
