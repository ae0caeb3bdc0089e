/*
 * Builds small JavaScript snippets that pass app data to a callback function in a WebView page:
 * custom variables as one JSON object, device details as four string arguments, or an entitlement
 * token as one string. Each method takes the callback's name from the URI host and falls back to a
 * fixed default name when the host is null or empty. The snippet is an immediately invoked
 * function that calls the callback and returns false; the evaluation result is discarded.
 */
package com.allalin.articlelibrary.kits

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXCustomVars

import org.json.JSONObject

object TWXJavaScriptKit {
    fun runGetCustomVars(ctx: Context, uri: Uri, webView: WebView, project: TWXProject) {
        // get callback
        var callback = uri.host
        // A URI whose host is "myHandler" produces a call to myHandler(...); TextUtils.isEmpty
        // treats a null host as empty, so the default is used then too.
        if (TextUtils.isEmpty(callback)) callback = "twixlOnGetCustomVars"

        // get custom vars
        val customVars: Map<String, String?> = TWXCustomVars.getInstance().all(ctx, project.id)
        // The JSON text is inserted without quotes, so the callback receives a JavaScript object
        // keyed by variable name rather than a string.
        val customVarsString = JSONObject(customVars).toString()

        // run javascript
        val javaScriptString = "(function() { $callback($customVarsString); return false;})()"
        webView.evaluateJavascript(javaScriptString, null)
    }

    fun runGetDeviceInfo(
        uri: Uri,
        webView: WebView,
        deviceUUID: String,
        appVersion: String,
        appIdentifier: String,
        entitlementToken: String
    ) {
        // get callback
        var callback = uri.host
        if (TextUtils.isEmpty(callback)) callback = "twixlOnGetDeviceInfo"

        // run javascript
        var javaScriptString = "(function() { $callback('"
        // Each value sits between single quotes, so the callback gets deviceUUID, appVersion,
        // appIdentifier and entitlementToken as four strings in that order.
        javaScriptString += "$deviceUUID','"
        javaScriptString += "$appVersion','"
        javaScriptString += "$appIdentifier','"
        javaScriptString += "$entitlementToken'); return false;})()"
        webView.evaluateJavascript(javaScriptString, null)
    }

    fun runGetEntitlementToken(uri: Uri, webView: WebView, entitlementToken: String) {
        // get callback
        var callback = uri.host
        if (TextUtils.isEmpty(callback)) callback = "twixlKioskOnGetEntitlementToken"

        // run javascript
        val javaScriptString = "(function() { $callback('$entitlementToken'); return false;})()"
        webView.evaluateJavascript(javaScriptString, null)
    }
}
