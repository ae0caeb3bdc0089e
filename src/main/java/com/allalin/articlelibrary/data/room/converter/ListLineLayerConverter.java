/*
 * Writes lists of TWXLineLayer to JSON strings and parses them back, using the shared Gson from
 * TWXGsonKit.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.google.gson.reflect.TypeToken;
import com.allalin.articlelibrary.data.room.models.style.TWXLineLayer;
import com.allalin.articlelibrary.kits.TWXGsonKit;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.EmptyList;

public final class ListLineLayerConverter {
    public static final ListLineLayerConverter INSTANCE = new ListLineLayerConverter();

    private ListLineLayerConverter() {
    }

    public static final String toJsonString(List<TWXLineLayer> list) {
        String jsonString = TWXGsonKit.INSTANCE.getGson().toJson(list);
        return jsonString;
    }

    public static final List<TWXLineLayer> toList(String json) {
        // Captures List<? extends TWXLineLayer> as a reflective Type so that Gson deserializes
        // each element as a line layer.
        Type listType = new TypeToken<List<? extends TWXLineLayer>>() {
        }.getType();
        // A null column or the literal text "null" returns an empty immutable list, so callers
        // need not check for null here.
        if (json == null || json.equals("null")) {
            return (List) EmptyList.INSTANCE;
        }
        Object parsed = TWXGsonKit.INSTANCE.getGson().fromJson(json, listType);
        return (List) parsed;
    }
}
