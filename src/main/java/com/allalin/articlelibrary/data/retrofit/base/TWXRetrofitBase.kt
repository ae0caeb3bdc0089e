package com.allalin.articlelibrary.data.retrofit.base

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.content.Context
import android.os.Build

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.models.TWXAppError
import com.allalin.articlelibrary.data.retrofit.TWXDistributionPlatformApi
import com.allalin.articlelibrary.data.retrofit.TWXDistributionPlatformBufferedApi
import com.allalin.articlelibrary.data.retrofit.TWXSearchPlatformApi
import com.allalin.articlelibrary.data.retrofit.TWXSearchPlatformBufferedApi
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXGsonKit
import com.allalin.articlelibrary.kits.TWXHttpKit

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale

/**
 * Base of the server call objects. Every API lives under one content server URL: the string
 * resource content_server_url, which a value under the same key in the app's default
 * SharedPreferences overrides. Each API family has its own path below it:
 * distribution "reader/3/", analytics "reader/3/" (getApi), search "search/", new analytics
 * "analytics/".
 */
open class TWXRetrofitBase {

    companion object {
        /**
         * The same key names both the preference and the string resource.
         */
        private const val SERVER_URL_KEY = "content_server_url"
        private const val DISTRIBUTION_PATH = "reader/3/"
        private const val SEARCH_PATH = "search/"
        private const val NEW_ANALYTICS_PATH = "analytics/"

        // The application context of the last call that passed one; methods without a Context
        // read the server URL through it.
        @Volatile
        private var appContext: Context? = null
        @Volatile
        private var userAgent: String? = null

        // One client per cache mode and one proxy per API and base URL, so calls share the
        // cache directory instead of opening it again each time.
        private val clients = HashMap<Boolean, OkHttpClient>()
        /**
         * The key is interface name, base URL and cache flag, e.g. "<api class> <server>/search/
         * false".
         */
        private val apis = HashMap<String, Any>()

        /**
         * The parameters sent with every call. A new mutable map each time, since callers add
         * their own entries to it. No value is null, because Retrofit refuses null query values.
         */
        fun getBaseValues(context: Context): Map<String, String> {
            // Storing the Context first lets later calls without one still find the server URL.
            remember(context)
            val values = HashMap<String, String>()
            values["app_id"] = TWXReaderSettings.appIdentifier(context)
            values["app_version"] = TWXReaderSettings.appVersion(context)
            // A missing UUID is sent as an empty string, since the map holds no nulls.
            values["uuid"] = TWXDeviceKit.getUUID(context) ?: ""
            values["device_model"] = TWXDeviceKit.twxDeviceModel()
            values["device_type"] = TWXDeviceKit.deviceModel(context)
            values["os_version"] = TWXReaderSettings.androidVersion()
            values["platform"] = "android"
            values["twixl_version"] = TWXReaderSettings.twixlVersionAsInt().toString()
            values["language"] = Locale.getDefault().language
            // The flag goes out as "1" or "0".
            values["show_unpublished"] = if (TWXReaderSettings.showUnpublishedArticles) "1" else "0"
            return values
        }

        // useCache keeps HTTP caching on, so an unchanged answer comes back as a 304 network
        // response served from the cache.
        @Suppress("UNUSED_PARAMETER")
        fun getDistributionApi(context: Context?, projectId: String?, useCache: Boolean): TWXDistributionPlatformApi {
            return create(context, DISTRIBUTION_PATH, useCache, TWXDistributionPlatformApi::class.java)
        }

        @Suppress("UNUSED_PARAMETER")
        fun getDistributionBufferedApi(context: Context?, projectId: String?): TWXDistributionPlatformBufferedApi {
            return create(context, DISTRIBUTION_PATH, true, TWXDistributionPlatformBufferedApi::class.java)
        }

        fun getSearchApi(context: Context?): TWXSearchPlatformApi {
            return create(context, SEARCH_PATH, false, TWXSearchPlatformApi::class.java)
        }

        fun getSearchBufferedApi(context: Context?): TWXSearchPlatformBufferedApi {
            return create(context, SEARCH_PATH, true, TWXSearchPlatformBufferedApi::class.java)
        }

        // One server serves every app, so the id does not change the URL.
        @Suppress("UNUSED_PARAMETER")
        fun getApi(appId: String?): String {
            // Throws IllegalStateException until some call has passed a Context.
            return serverUrl(null) + DISTRIBUTION_PATH
        }

        fun getNewAnalyticsApi(): String {
            // Throws IllegalStateException until some call has passed a Context.
            return serverUrl(null) + NEW_ANALYTICS_PATH
        }

        /**
         * A POST of body as JSON when it is given, otherwise of params as a form.
         */
        fun postRequest(context: Context?, url: String, params: Map<String, String?>?, body: String?): Request {
            remember(context)
            // A non-null body wins, and params are then ignored. A null body with null params
            // sends an empty form.
            val requestBody = if (body != null) {
                body.toRequestBody("application/json; charset=utf-8".toMediaType())
            } else {
                val form = FormBody.Builder()
                // Entries with a null value are left out of the form.
                params?.forEach { (name, value) -> if (value != null) form.add(name, value) }
                form.build()
            }
            return withUserAgent(Request.Builder().url(url).post(requestBody)).build()
        }

        // The bytes are already gzip-compressed JSON lines.
        fun postRequestGzip(url: String, bytes: ByteArray): Request {
            val request = Request.Builder()
                .url(url)
                .header("Content-Encoding", "gzip")
                .post(bytes.toRequestBody("application/x-ndjson".toMediaType()))
            return withUserAgent(request).build()
        }

        /**
         * A GET of url that the caller can still change (e.g. add a Range header). params go out as
         * headers, so a foreign URL, such as a signed download link, is left as it is.
         */
        fun getRequest(url: String, params: Map<String, String?>?): Request.Builder {
            val headers = Headers.Builder()
            // Unlike add, addUnsafeNonAscii accepts non-ASCII header values.
            params?.forEach { (name, value) -> if (value != null) headers.addUnsafeNonAscii(name, value) }
            return withUserAgent(Request.Builder().url(url).headers(headers.build()))
        }

        // The same User-Agent that TWXHttpLogger sets on logged calls.
        fun getUserAgent(context: Context): String {
            remember(context)
            // On SDK level 34 the string ends in " android/34".
            val agent = "com.allalin.articlelibrary/" + TWXReaderSettings.twixlVersion() +
                    " twixl/" + TWXReaderSettings.appVersion(context) + " android/" + Build.VERSION.SDK_INT
            // Cached for withUserAgent; the last caller's Context decides the app version part.
            userAgent = agent
            return agent
        }

        private fun remember(context: Context?): Context {
            if (context != null) {
                // The application context avoids holding on to an Activity; the passed context is
                // used when that is null.
                appContext = context.applicationContext ?: context
            }
            return appContext
                ?: throw IllegalStateException("No Context seen yet to read $SERVER_URL_KEY from")
        }

        // Always ends with "/", as Retrofit requires of a base URL.
        private fun serverUrl(context: Context?): String {
            val ctx = remember(context)
            // This is the file name of the app's default SharedPreferences.
            val preferences = ctx.getSharedPreferences(ctx.packageName + "_preferences", Context.MODE_PRIVATE)
            // A blank or whitespace-only preference falls back to the string resource.
            val url = preferences.getString(SERVER_URL_KEY, null)?.trim()?.takeIf { it.isNotEmpty() }
                ?: ctx.getString(R.string.content_server_url)
            // A value ending in "…/api" becomes "…/api/", so the paths append cleanly.
            return if (url.endsWith("/")) url else "$url/"
        }

        private fun withUserAgent(request: Request.Builder): Request.Builder {
            // Before any Context is seen there is no agent, and the request goes out without a
            // User-Agent header.
            val agent = userAgent ?: appContext?.let { getUserAgent(it) }
            if (agent != null) {
                request.header("User-Agent", agent)
            }
            return request
        }

        private fun <A : Any> create(context: Context?, path: String, useCache: Boolean, api: Class<A>): A {
            // The preference is read on every call, so a changed server URL gives a new key and a
            // new proxy. Proxies for the old URL stay in the map.
            val baseUrl = serverUrl(context) + path
            // serverUrl has already stored a Context or thrown, so this does not fail.
            val ctx = remember(null)
            return synchronized(apis) {
                val key = "${api.name} $baseUrl $useCache"
                // synchronized is inline, so this return leaves create and still releases the
                // lock.
                apis[key]?.let { return api.cast(it) }
                val client = clients.getOrPut(useCache) {
                    TWXHttpKit.getOkHttpClient(ctx, true, useCache).build()
                }
                val proxy = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(TWXGsonKit.INSTANCE.gson))
                    .build()
                    .create(api)
                apis[key] = proxy
                proxy
            }
        }
    }

    /**
     * Hands a Retrofit answer to a TWXRetroCallback. A success or a 304 goes to onResponse with the
     * status and body. Any other answer, and a failure whose message is a JSON error answer,
     * becomes a TWXAppError carrying the server's "error" text.
     */
    open class TWXCallback<T>(private val callback: TWXRetroCallback<T>?) : Callback<T> {

        override fun onResponse(call: Call<T>, response: Response<T>) {
            val code = response.code()
            // A 304 counts as success; its body is usually null.
            if (response.isSuccessful || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                callback?.onResponse(code, response.body())
                return
            }
            val errorBody = try {
                // Reading the error body can fail; null then makes the message fall back to the
                // status text.
                response.errorBody()?.string()
            } catch (e: IOException) {
                null
            }
            // The order is the JSON "error" text, then the status message, then e.g. "HTTP 502"
            // when the message is empty.
            val message = errorText(errorBody) ?: response.message().ifEmpty { "HTTP $code" }
            callback?.onFailure(TWXAppError(message))
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            val message = errorText(t.message)
            // The original throwable stays reachable as the cause.
            callback?.onFailure(if (message == null) t else TWXAppError(message).apply { initCause(t) })
        }
    }
}

// The "error" field of a JSON error answer, or null when text is not one.
private fun errorText(text: String?): String? {
    if (text.isNullOrBlank()) {
        return null
    }
    return try {
        // optString gives "" for a missing field, which becomes null. Text that is not a JSON
        // object throws JSONException. Example: {"error":"Expired"} gives "Expired".
        JSONObject(text).optString("error").ifEmpty { null }
    } catch (e: JSONException) {
        null
    }
}
