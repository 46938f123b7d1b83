/*
 * Moshi-mapped response that holds the list of package entries returned by the packages POST.
 */
package com.cyrifen.launcher.api;

import com.squareup.moshi.Json;

import java.util.List;

public class PostPackagesResponse {
    @Json(name = "packages") List<AppMetaData> mPackages;

    public List<AppMetaData> getAppMetaDatas() {
        return mPackages;
    }
}
