/*
 * Converts String maps to and from JSON object text using org.json instead of Gson. Parsing is
 * lenient: malformed JSON is logged, and the result is whatever entries were read before the
 * failure.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringMapConverter {
    public static final StringMapConverter INSTANCE = new StringMapConverter();

    private StringMapConverter() {
    }

    public static final Map<String, String> toMap(String value) {
        Map<String, String> map = new HashMap<>();
        try {
            // Malformed text throws JSONException at this point, so the caller gets an empty map.
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values are read one key at a time. If an exception stops the loop partway,
                    // the entries already put stay in the map.
                    String entryValue = jsonObject.getString(key);
                    map.put(key, entryValue);
                }
            }
        } catch (JSONException e) {
            TWXLogger.INSTANCE.error(e);
        }
        return map;
    }

    public static final String toString(Map<String, String> map) {
        if (map == null) {
            // A null map becomes the text "{}" rather than null, so the stored column always holds
            // a JSON object.
            String emptyJson = new JSONObject().toString();
            return emptyJson;
        }
        String json = new JSONObject(map).toString();
        return json;
    }
}
