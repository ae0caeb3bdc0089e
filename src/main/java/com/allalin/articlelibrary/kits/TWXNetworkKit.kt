package com.allalin.articlelibrary.kits

import org.json.JSONException
import org.json.JSONObject

import java.net.URLDecoder

object TWXNetworkKit {

    /**
     * Only a real escape such as %20 starts decoding. A lone "%", as in "50%", leaves the message
     * as it is.
     */
    private val percentEncoded = Regex("%[0-9A-Fa-f]{2}")

    /**
     * The error text as a user should read it. A message holding a JSON error answer gives its
     * "error" field, and a percent-encoded message is URL-decoded, e.g. "Invalid%20app%20key"
     * gives "Invalid app key". A null error or message gives an empty string.
     */
    fun decodeIfNeeded(error: Throwable?): String {
        var message = error?.localizedMessage ?: return ""
        try {
            // optString gives an empty string when there is no "error" field, so such a JSON
            // message is kept whole.
            val errorText = JSONObject(message).optString("error")
            if (errorText.isNotEmpty()) {
                message = errorText
            }
        } catch (e: JSONException) {
            // not a JSON answer, keep the message as it is
        }
        if (percentEncoded.containsMatchIn(message)) {
            try {
                // URLDecoder also turns every "+" into a space.
                message = URLDecoder.decode(message, "UTF-8")
            } catch (e: IllegalArgumentException) {
                // a stray "%" that is not an escape, keep the message as it is
            }
        }
        return message
    }
}
