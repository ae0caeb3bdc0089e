package com.allalin.articlelibrary.kits;

import p4.d_2;

public final class TWXGsonKit {
    public static final TWXGsonKit INSTANCE = new TWXGsonKit();
    /**
     * One shared instance, returned to every caller.
     */
    private static final d_2 gson = new d_2();

    private TWXGsonKit() {
    }

    public final d_2 getGson() {
        return gson;
    }
}
