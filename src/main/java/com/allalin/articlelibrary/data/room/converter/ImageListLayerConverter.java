/*
 * Stores lists of TWXImageLayer as JSON text through the shared Gson and reads them back into
 * lists.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.google.gson.reflect.TypeToken;
import com.allalin.articlelibrary.data.room.models.style.TWXImageLayer;
import com.allalin.articlelibrary.kits.TWXGsonKit;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.EmptyList;

public final class ImageListLayerConverter {
    public static final ImageListLayerConverter INSTANCE = new ImageListLayerConverter();

    private ImageListLayerConverter() {
    }

    public static final String toJsonString(List<TWXImageLayer> list) {
        String jsonString = TWXGsonKit.INSTANCE.getGson().toJson(list);
        return jsonString;
    }

    public static final List<TWXImageLayer> toList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TWXImageLayer objects rather than plain maps.
        Type listType = new TypeToken<List<? extends TWXImageLayer>>() {
        }.getType();
        // Null input, or the text "null" that Gson writes for a null list, yields Kotlin's shared
        // immutable empty list instead of null.
        if (json == null || json.equals("null")) {
            return (List) EmptyList.INSTANCE;
        }
        Object parsed = TWXGsonKit.INSTANCE.getGson().fromJson(json, listType);
        return (List) parsed;
    }
}
