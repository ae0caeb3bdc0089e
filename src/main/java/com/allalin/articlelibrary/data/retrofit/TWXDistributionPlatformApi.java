/*
 * Declares the Retrofit calls to the distribution platform: registering a test device or push
 * token, fetching an application with its related data, posting purchase transactions and sending
 * a problem report. Placeholders such as {id} in each path are filled from the @Path arguments.
 * Each form POST merges a caller-built field map with the named @Field values.
 */
package com.allalin.articlelibrary.data.retrofit;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.room.models.relation.TWXProjectWithRelations;

import java.util.HashMap;
import java.util.Map;

public interface TWXDistributionPlatformApi {
    /**
     * The map supplies the shared form fields; projectId replaces {project_id} in the URL.
     */
    @FormUrlEncoded
    @POST("register-test-device/{project_id}")
    Call<RegisterModel> registerTestDevice(@retrofit2.http.FieldMap Map<String, String> map, @Path("project_id") String projectId);

    @FormUrlEncoded
    @POST("register-push-token/{id}")
    Call<RegisterModel> registerPushToken(@retrofit2.http.FieldMap Map<String, String> map, @Field("token") String token, @Path("id") String id, @Field("app_key") String appKey);

    /**
     * The query map entries, entitlement_token and omit_raw_data all go into the query string, and
     * the configured converter turns the body into TWXProjectWithRelations.
     */
    @GET("application/{id}")
    Call<TWXProjectWithRelations> application(@Path("id") String id, @QueryMap HashMap<String, String> query, @Query("entitlement_token") String entitlementToken, @Query("omit_raw_data") int omitRawData);

    /**
     * Overload without query parameters that reads the .json form of the same resource.
     */
    @GET("application/{id}.json")
    Call<TWXProjectWithRelations> application(@Path("id") String id);

    /**
     * The response type is Void, so only the HTTP status shows success; transactions go as a
     * single string field.
     */
    @FormUrlEncoded
    @POST("purchase/{id}")
    Call<Void> purchase(@retrofit2.http.FieldMap Map<String, String> map, @Field("transactions") String transactions, @Path("id") String id, @Field("app_key") String appKey);

    /**
     * Each report detail goes as its own form field alongside the shared map, and the Void
     * response body is discarded.
     */
    @FormUrlEncoded
    @POST("report-a-problem")
    Call<Void> reportAProblem(@retrofit2.http.FieldMap Map<String, String> map, @Field("support_email") String supportEmail, @Field("email") String email, @Field("report_text") String reportText, @Field("log") String log, @Field("use_zendesk") String useZendesk, @Field("support_ticket_id") String supportTicketId, @Field("subject") String subject);
}
