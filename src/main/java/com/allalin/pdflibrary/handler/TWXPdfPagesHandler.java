/*
 * Remembers one page number per document url in a private SharedPreferences file. The static
 * methods forward to the Companion singleton, which writes with apply and reads with -1 as the
 * default when the url has no entry.
 */
package com.allalin.pdflibrary.handler;

import android.content.Context;
import android.content.SharedPreferences;

public final class TWXPdfPagesHandler {
    public static final Companion Companion = new Companion();
    private static final String TWX_PDF_PAGES_PREFERENCES = "pdfPages";

    // Kotlin callers reach the companion's methods statically (TWXPdfPagesHandler.getPageNumber(...)).
    public static void includePageStatus(String url, int pageNumber, Context context) {
        Companion.includePageStatus(url, pageNumber, context);
    }

    public static int getPageNumber(String url, Context context) {
        return Companion.getPageNumber(url, context);
    }

    public static final class Companion {

        private Companion() {
        }

        public final void includePageStatus(String url, int pageNumber, Context context) {
            // Mode 0 is Context.MODE_PRIVATE, and the url string itself is the key, so two
            // different urls for the same file keep separate entries.
            SharedPreferences.Editor pref = context.getSharedPreferences(TWX_PDF_PAGES_PREFERENCES, 0).edit();
            pref.putInt(url, pageNumber);
            pref.apply();
        }

        // Returns -1 when no page was stored for the url.
        public final int getPageNumber(String url, Context context) {
            return context.getSharedPreferences(TWX_PDF_PAGES_PREFERENCES, 0).getInt(url, -1);
        }

    }
}
