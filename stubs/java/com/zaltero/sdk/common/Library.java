/*
 * Stand-in for the PDF SDK's Library, which no registry serves. There is no licence to check.
 */
package com.zaltero.sdk.common;

public final class Library {
    private Library() {
    }

    /** Returns 0 (success). */
    public static int initialize(String sn, String key) {
        return 0;
    }
}
