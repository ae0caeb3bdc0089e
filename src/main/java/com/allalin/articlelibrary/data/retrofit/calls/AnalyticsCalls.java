/*
 * Sends analytics payloads over blocking OkHttp calls, each run on a newly started thread.
 * analyticsCall posts a JSON object, wrapped with the base values, app key and device UUID, to the
 * analytics-submit path of the API resolved from str. newAnalyticsCall posts caller-supplied
 * bytes, gzip-encoded, to the submit path of a separate analytics API. Both send paths handle the
 * response the same way: a successful status reports the HTTP code with a placeholder object, and
 * a failed status reports the body's error field or the status message. Every callback runs on the
 * worker thread, not on the caller's thread.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AnalyticsCalls extends TWXRetrofitBase {
    public static final AnalyticsCalls INSTANCE = new AnalyticsCalls();

    private AnalyticsCalls() {
    }

    /**
     * Blocks until the HTTP exchange finishes, so it must run off the main thread; analyticsCall
     * runs it on a new Thread. Any exception while building or executing the request ends the
     * method with onFailure, and no response handling takes place.
     */
    public static void sendAnalyticsEvent(String str, Context context, JSONObject jSONObject, final TWXRetroCallback twxRetroCallback) {
        Response response;
        try {
            Companion companion = TWXRetrofitBase.Companion;
            // The body starts from the base values map and then adds analyticsData, appKey and
            // uuid, so a base value with one of those keys is overwritten. The result is
            // serialized with an indent of 4.
            response = new OkHttpClient(TWXHttpKit.INSTANCE.getOkHttpClient(context, true, true)).newCall(companion.postRequest(context, companion.getApi(str) + "analytics-submit", null, new JSONObject(companion.getBaseValues(context)).put("analyticsData", jSONObject).put("appKey", TWXReaderSettings.INSTANCE.applicationId()).put("uuid", TWXDeviceKit.INSTANCE.getUUID(context)).toString(4))).execute();
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to send analytics", e);
            twxRetroCallback.onFailure(e);
            return;
        }
        String string = response.message();
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful()) {
                // The response body is not read on success; the callback receives only the status
                // code and an empty Object.
                twxRetroCallback.onResponse(response.code(), new Object());
            } else if (body != null) {
                // Failure bodies are expected to be JSON; a non-JSON body throws here and is
                // reported through the catch below.
                JSONObject jSONObject2 = new JSONObject(body.string());
                if (!jSONObject2.has("error")) {
                    TWXLogger.INSTANCE.error(string);
                    twxRetroCallback.onFailure(new Throwable(string));
                } else {
                    TWXLogger.INSTANCE.error(jSONObject2.getString("error"));
                    twxRetroCallback.onFailure(new Throwable(jSONObject2.getString("error")));
                }
            }
            if (body != null) {
                body.close();
            }
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to send analytics", e);
            twxRetroCallback.onFailure(e);
        }
    }

    public static void analyticsCall(Context context, String str, JSONObject jSONObject, TWXRetroCallback<Object> twxRetroCallback) {
        Intrinsics.checkNotNullParameter(twxRetroCallback, "callback");
        new Thread(() -> sendAnalyticsEvent(str, context, jSONObject, twxRetroCallback)).start();
    }

    public static void newAnalyticsCall(Context context, byte[] bArr, final TWXRetroCallback<Object> twxRetroCallback) {
        Intrinsics.checkNotNullParameter(bArr, "data");
        Intrinsics.checkNotNullParameter(twxRetroCallback, "callback");
        new Thread(() -> sendNewAnalyticsEvent(context, bArr, twxRetroCallback)).start();
    }

    public static void sendNewAnalyticsEvent(Context context, byte[] bArr, final TWXRetroCallback twxRetroCallback) {
        Response response;
        try {
            Companion companion = TWXRetrofitBase.Companion;
            // Same handling as sendAnalyticsEvent, but the payload is the raw byte array, posted
            // gzip-encoded without base values, app key or UUID.
            response = new OkHttpClient(TWXHttpKit.INSTANCE.getOkHttpClient(context, false, true)).newCall(companion.postRequestGzip(companion.getNewAnalyticsApi() + "submit", bArr)).execute();
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to send analytics", e);
            twxRetroCallback.onFailure(e);
            return;
        }
        String string = response.message();
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful()) {
                twxRetroCallback.onResponse(response.code(), new Object());
            } else if (body != null) {
                JSONObject jSONObject = new JSONObject(body.string());
                if (!jSONObject.has("error")) {
                    TWXLogger.INSTANCE.error(string);
                    twxRetroCallback.onFailure(new Throwable(string));
                } else {
                    TWXLogger.INSTANCE.error(jSONObject.getString("error"));
                    twxRetroCallback.onFailure(new Throwable(jSONObject.getString("error")));
                }
            }
            if (body != null) {
                body.close();
            }
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to send analytics", e);
            twxRetroCallback.onFailure(e);
        }
    }
}
