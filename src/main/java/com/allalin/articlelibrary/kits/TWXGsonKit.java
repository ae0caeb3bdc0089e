/*
 * Shares one Gson with default settings, reached through the static field or getGson.
 */
package com.allalin.articlelibrary.kits;

import com.google.gson.Gson;

public final class TWXGsonKit {
    public static final TWXGsonKit INSTANCE = new TWXGsonKit();
    public static final Gson gson = new Gson();

    private TWXGsonKit() {
    }

    public final Gson getGson() {
        return gson;
    }
}
