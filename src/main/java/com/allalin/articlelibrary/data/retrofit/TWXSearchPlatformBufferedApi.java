/*
 * Declares the download of a project's search database as a raw ResponseBody, taking its query
 * parameters from the given map and leaving the bytes to the caller.
 */
package com.allalin.articlelibrary.data.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface TWXSearchPlatformBufferedApi {
    @GET("download/{project_id}")
    Call<ResponseBody> downloadSearchDb(@Path("project_id") String projectId, @QueryMap Map<String, String> query);
}
