/*
 * Declares the search request: project id in the path, query text and device type as the q and
 * device_type parameters, with the result parsed into a SearchModel.
 */
package com.allalin.articlelibrary.data.retrofit;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.allalin.articlelibrary.data.retrofit.model.SearchModel;

public interface TWXSearchPlatformApi {
    @GET("search/{project_id}")
    Call<SearchModel> search(@Path("project_id") String projectId, @Query("q") String query, @Query("device_type") String deviceType);
}
