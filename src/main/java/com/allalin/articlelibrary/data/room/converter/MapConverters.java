/*
 * Round-trips String-to-String maps through JSON using its own default Gson rather than
 * TWXGsonKit's. The methods are instance methods, so callers need an object.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class MapConverters {
    private final Gson gson = new Gson();

    /**
     * A null map gives a null string, not the text "null".
     */
    public final String fromMap(Map<String, String> map) {
        if (map != null) {
            return this.gson.toJson(map);
        }
        return null;
    }

    /**
     * Has the same body as fromMap, so both methods produce identical output.
     */
    public final String fromMapWithNullableKeys(Map<String, String> map) {
        if (map != null) {
            return this.gson.toJson(map);
        }
        return null;
    }

    public final Map<String, String> toMap(String str) {
        Type type = new TypeToken<Map<String, ? extends String>>() {
        }.getType();
        // A null or empty string makes Gson return null, so the map returned here can be null.
        return (Map) this.gson.fromJson(str, type);
    }

    public final Map<String, String> toMapWithNullableKeys(String str) {
        Type type = new TypeToken<Map<String, ? extends String>>() {
        }.getType();
        return (Map) this.gson.fromJson(str, type);
    }
}
