/*
 * Signs a device in to a project's entitlement service on a background thread and reports the
 * outcome through a TWXRetroCallback. The request holds fixed app and device fields plus every
 * query parameter of the given Uri, and is posted to the project's "signin" URL. If the returned
 * token differs from the stored one, it is saved to the project row in Room before success is
 * reported. An unchanged token reports success at once. Failures are posted to the main
 * dispatcher.
 */
package com.allalin.articlelibrary.data.retrofit.calls

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXHttpKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.entitlements.TWXEntitlementsUtil
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService

import java.net.HttpURLConnection
import java.util.HashMap
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

object LoginCalls : TWXRetrofitBase() {
    fun signIn(context: Context?, project: TWXProject, articleCollection: TWXCollection?, uri: Uri, callback: TWXRetroCallback<Any>) {
        // A null context throws here. When the network is unreachable, onFailure runs
        // synchronously on the caller's thread and no request is made.
        if (!TWXHttpKit.isReachable(context!!)) {
            TWXLogger.error("Failed to send history data, no network connection")
            callback.onFailure(Throwable("no network connection!"))
            return
        }
        // Each call makes its own single-thread executor. The shutdown at the end lets this one
        // queued task finish, and then the thread ends.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(Runnable {
            try {
                val params = HashMap<String, String?>()
                params["do"]="signin"
                params["app_id"]=TWXReaderSettings.appIdentifier(context)
                params["udid"]=TWXDeviceKit.getUUID(context)
                params["device_model"]=TWXDeviceKit.twxDeviceModel()
                params["app_version"]=TWXReaderSettings.appVersion(context)

                // The Uri parameters are copied after the fixed fields, so a query key such as
                // "do" or "udid" replaces the fixed value. Keys whose value is null are skipped.
                for (key in uri.queryParameterNames) {
                    uri.getQueryParameter(key)?.let { params[key]=it }
                }

                val urlSignIn =
                    TWXEntitlementsUtil.urlForAction(project, articleCollection, "signin", context)
                // execute() blocks the worker thread until the response arrives.
                val response =
                    TWXHttpKit.getOkHttpClient(context, true, true)!!.build().newCall(TWXRetrofitBase.postRequest(
                        context, urlSignIn, params, null))
                    .execute()
                // The body can be read only once. Its text is kept and later wrapped again in a
                // new ResponseBody for the callback.
                val bodyString = response.body!!.string()
                // A body that is not JSON throws here, and the catch block reports the failure.
                val body = JSONObject(bodyString)
                // HTTP 500 is handled like a success, so its body is still checked for a token or
                // an error field.
                if (response.isSuccessful || HttpURLConnection.HTTP_INTERNAL_ERROR == response.code) {
                    if (body.has("token") && !TextUtils.isEmpty(body.getString("token"))) {
                        val token = body.getString("token")

                        //check for diffs
                        if (!token.equals(project.entitlementToken, ignoreCase = true)) {
                            TWXDatabaseHelper.executeTask(context, object : RoomCallback<Any?> {
                                override fun executeQuery(database: TWXDatabase): Any? {
                                    // Setting the token on the in-memory project and inserting the
                                    // row happen in one transaction.
                                    database.runInTransaction {
                                        project.entitlementToken = token
                                        database.projectsDao()!!.insert(project)
                                    }
                                    return null
                                }
                                override fun onResult(result: Any?) {
                                    //success
                                    TWXAnalyticsService.getInstance(context)!!.signinWithEntitlementToken(token, project)
                                    TWXLogger.info("Entitlement LOGIN succeed")
                                    TWXNewAnalyticsService
                                        .getInstance(context)!!
                                        .trackEntitlementLogin(project)

                                    TWXNewAnalyticsService
                                        .getInstance(context)!!
                                        .startSessionForProject(project)

                                    // The kept text is wrapped with the original content type,
                                    // because the original body has already been consumed.
                                    callback.onResponse(response.code, bodyString.toResponseBody(response.body!!.contentType()))
                                }
                            })
                        } else {
                            // This success path calls onResponse from the worker thread, while the
                            // failure paths post to the main dispatcher.
                            callback.onResponse(response.code, bodyString.toResponseBody(response.body!!.contentType()))
                        }
                    } else if (body.has("error") && !TextUtils.isEmpty(body.getString("error"))) {
                        val errorMessage = body.getString("error")
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.onFailure(Throwable(errorMessage))
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.onFailure(Throwable("Token is missing"))
                        }
                    }
                } else {
                    // For other status codes, the body's error field is used if present. Otherwise
                    // the HTTP status message is used.
                    if (body.has("error")) {
                        val errorMessage = body.getString("error")
                        TWXLogger.error(errorMessage)
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.onFailure(RuntimeException(errorMessage))
                        }
                    } else {
                        TWXLogger.error(response.message)
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.onFailure(RuntimeException(response.message))
                        }
                    }
                }
            } catch (e: Exception) {
                // The exception message may itself be a JSON payload. If it parses and has
                // "error", that field replaces it. Otherwise the raw message is kept, even when it
                // is null.
                var errorMessage = e.message
                try {
                    val body = JSONObject(errorMessage!!)
                    if (body.has("error")) {
                        errorMessage = body.getString("error")
                    }
                } catch (ignore: Exception) {
                }

                TWXLogger.error("Failed to sign in", errorMessage)
                // Copying to a val fixes the value that the launched coroutine reports.
                val failureMessage = errorMessage
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(RuntimeException(failureMessage))
                }
            }
        })
        executor.shutdown()
    }
}
