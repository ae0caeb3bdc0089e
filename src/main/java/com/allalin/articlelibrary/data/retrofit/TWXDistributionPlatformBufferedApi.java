/*
 * Returns raw ResponseBody objects, so the caller reads or saves the bytes itself instead of a
 * converter parsing them.
 */
package com.allalin.articlelibrary.data.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface TWXDistributionPlatformBufferedApi {
    @GET("resources/{project_id}")
    Call<ResponseBody> resources(@Path("project_id") String projectId, @QueryMap Map<String, String> query);

    /**
     * Both ids fill the path; any extra parameters come only from the query map.
     */
    @GET("download/{project_id}/{content_item_id}")
    Call<ResponseBody> uriForDownload(@Path("project_id") String projectId, @Path("content_item_id") String contentItemId, @QueryMap Map<String, String> query);
}
