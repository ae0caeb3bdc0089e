package com.allalin.articlelibrary.data.userSettings

import android.content.Context
import android.net.Uri
import org.json.JSONException
import org.json.JSONObject

/**
 * Custom variables a project's web content sets through "tp-set-custom-vars" links, e.g.
 * "tp-set-custom-vars://?region=eu&tier=" sets region to "eu" and removes tier. They are kept per
 * project in the app's preferences file and sent with the next project request.
 */
class TWXCustomVars private constructor() {

    /**
     * Stores the query parameters of the link for the project. Returns true when a stored value
     * changed, so the caller knows a reload would show something new.
     */
    fun process(context: Context, uri: Uri, projectId: String): Boolean {
        // Opaque links ("tp-set-custom-vars:x") carry no query to read.
        if (!uri.isHierarchical) return false

        // A mutable copy of the stored values. Nothing is written unless a value really changed.
        val vars = all(context, projectId).toMutableMap()
        var changed = false
        // A name repeated in the query counts once, because getQueryParameter returns its first
        // value.
        for (name in uri.queryParameterNames) {
            if (name.isEmpty()) continue
            val value = uri.getQueryParameter(name)
            // An empty value removes the variable.
            if (value.isNullOrEmpty()) {
                // Removing a name that was never stored is not a change.
                if (vars.remove(name) != null) changed = true
            } else if (vars[name] != value) {
                vars[name] = value
                changed = true
            }
        }
        if (changed) {
            // apply() writes in the background. A read through the same preferences right after
            // still sees the new value.
            preferences(context).edit().putString(key(projectId), JSONObject(vars).toString()).apply()
        }
        return changed
    }

    // Everything stored for the project; empty when nothing was set.
    fun all(context: Context, projectId: String): Map<String, String> {
        val json = preferences(context).getString(key(projectId), null) ?: return emptyMap()
        val vars = LinkedHashMap<String, String>()
        try {
            val stored = JSONObject(json)
            for (name in stored.keys()) {
                vars[name] = stored.getString(name)
            }
        } catch (e: JSONException) {
            // A damaged entry reads as empty; the next set overwrites it.
        }
        return vars
    }

    // The same preferences file TWXPreferences uses.
    private fun preferences(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * One preferences entry per project id.
     */
    private fun key(projectId: String) = "kCustomVars_$projectId"

    companion object {
        /**
         * The instance holds no state of its own; every call reads the preferences again.
         */
        private val instance = TWXCustomVars()

        @JvmStatic
        fun getInstance(): TWXCustomVars {
            return instance
        }
    }
}
