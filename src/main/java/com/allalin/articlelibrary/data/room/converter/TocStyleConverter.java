/*
 * Converts TWXTocStyle to JSON text and back using the shared Gson from TWXGsonKit.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allalin.articlelibrary.data.room.models.style.TWXTocStyle;
import com.allalin.articlelibrary.kits.TWXGsonKit;

import java.lang.reflect.Type;

public final class TocStyleConverter {
    public static final TocStyleConverter INSTANCE = new TocStyleConverter();

    private TocStyleConverter() {
    }

    public static final String toJsonString(TWXTocStyle style) {
        String jsonString = TWXGsonKit.INSTANCE.getGson().toJson(style);
        return jsonString;
    }

    public static final TWXTocStyle toTocStyle(String str) {
        // The anonymous type token tells Gson to build a TWXTocStyle.
        Type type = new TypeToken<TWXTocStyle>() {
        }.getType();
        Gson gson = TWXGsonKit.INSTANCE.getGson();
        // Unlike ColorStyleConverter, this method has no fallback: null or empty input makes Gson
        // return null, and that null is returned as is.
        Object parsed = gson.fromJson(str, type);
        return (TWXTocStyle) parsed;
    }
}
