/*
 * Retrofit interface for a single JSON POST to the packages path, which is resolved against the
 * client's base URL.
 */
package com.cyrifen.launcher.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface DiscoveryApiService {
    @Headers("Content-Type: application/json")
    @POST("packages")
    Call<PostPackagesResponse> postPackages(@Body PostPackagesBody postPackagesBody);
}
