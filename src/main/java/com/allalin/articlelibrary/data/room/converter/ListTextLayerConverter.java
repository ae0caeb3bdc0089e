/*
 * Turns lists of TWXTextLayer into JSON text and back again through the shared Gson instance.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.google.gson.reflect.TypeToken;
import com.allalin.articlelibrary.data.room.models.style.TWXTextLayer;
import com.allalin.articlelibrary.kits.TWXGsonKit;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.EmptyList;

public final class ListTextLayerConverter {
    public static final ListTextLayerConverter INSTANCE = new ListTextLayerConverter();

    private ListTextLayerConverter() {
    }

    public static final String toJsonString(List<TWXTextLayer> list) {
        String jsonString = TWXGsonKit.INSTANCE.getGson().toJson(list);
        return jsonString;
    }

    public static final List<TWXTextLayer> toList(String json) {
        // The TypeToken subclass keeps the element type, which erasure would otherwise drop before
        // Gson sees it.
        Type listType = new TypeToken<List<? extends TWXTextLayer>>() {
        }.getType();
        // Null and "null" map to an empty immutable list. Any edit to that list throws
        // UnsupportedOperationException.
        if (json == null || json.equals("null")) {
            return (List) EmptyList.INSTANCE;
        }
        // Other input, such as an empty string, goes to Gson, which returns null for it.
        Object parsed = TWXGsonKit.INSTANCE.getGson().fromJson(json, listType);
        return (List) parsed;
    }
}
