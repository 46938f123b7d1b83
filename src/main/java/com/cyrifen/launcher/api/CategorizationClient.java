/*
 * Sends a set of package names to the discovery service through Retrofit with a Moshi converter.
 * It keeps the returned entries that have a category or are marked NOT_FOUND. categorize must run
 * off the main thread: it takes the instance id from GoogleApiManager, builds a PostPackagesBody,
 * executes the call synchronously and filters the parsed list. Failures inside the request,
 * whether a network error, a non-success status or a malformed entry, yield an empty list rather
 * than an exception.
 */
package com.cyrifen.launcher.api;

import android.os.Looper;

import com.cyrifen.launcher.services.googleapi.GoogleApiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class CategorizationClient {
    private final DiscoveryApiService apiService;

    public CategorizationClient() {
        // The system property points the client at another server, such as the local stand-in.
        String baseUrl = System.getProperty("launcher.discovery.url", "https://discovery.example/v1.1/");
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create())
                .build();
        apiService = retrofit.create(DiscoveryApiService.class);
    }

    public List<AppMetaData> categorize(Set<String> packages) {
        // call.execute blocks the calling thread, so calls made on the main looper are rejected
        // before any request is built.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new IllegalStateException("Called on main thread");
        }
        GoogleApiManager googleApiClient = GoogleApiManager.getInstance();
        return fetchCategories(packages, googleApiClient.getInstanceId());
    }

    private Call<PostPackagesResponse> createCall(String iid, Set<String> packages) {
        PostPackagesBody postPackagesBody = new PostPackagesBody(iid, packages);
        return apiService.postPackages(postPackagesBody);
    }

    /**
     * Catches every Exception, including the IllegalStateException that parseResponse throws for a
     * malformed entry, so one bad entry empties the whole result instead of dropping just that
     * entry.
     */
    private List<AppMetaData> fetchCategories(Set<String> packages, String iid) {
        List<AppMetaData> result;
        try {
            final Call<PostPackagesResponse> call = createCall(iid, packages);
            final Response<PostPackagesResponse> response = call.execute();
            if (response.isSuccessful()) {
                result = parseResponse(response);
            } else {
                result = Collections.emptyList();
            }
        } catch (Exception e) {
            result = Collections.emptyList();
        }
        return result;
    }

    private List<AppMetaData> parseResponse(Response<PostPackagesResponse> response) {
        List<AppMetaData> result;
        final List<AppMetaData> fetchedApps = response.body().getAppMetaDatas();
        result = new ArrayList<>();
        for (AppMetaData fetchedApp : fetchedApps) {
            // A subcategory without a category counts as malformed. For example, category "" with
            // subcategory "racing" aborts the whole parse, while an empty category with an empty
            // subcategory passes this check.
            if ((fetchedApp.getCategory() == null || fetchedApp.getCategory().isEmpty())
                    && fetchedApp.getSubcategory() != null && !fetchedApp.getSubcategory().isEmpty()) {
                throw new IllegalStateException("Server response malformed: " + fetchedApp.toString());
            }
            if (fetchedApp.isCategorized()) {
                // An entry that passed isCategorized but arrived with no status field is marked
                // CATEGORIZED, so hasCategory returns true for it afterwards.
                if (fetchedApp.getCategorizationStatus() == null) {
                    fetchedApp.setCategorizationStatus(CategorizationStatus.CATEGORIZED);
                }
                result.add(fetchedApp);
            }
        }
        return result;
    }
}
