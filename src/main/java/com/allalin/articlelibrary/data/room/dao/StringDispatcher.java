/*
 * Captures one string as a one-argument Kotlin function. Kinds 0 to 5 cast the argument to
 * SQLiteConnection and call a static DAO helper with the text. Any other kind treats the argument
 * itself as a String and combines it with the stored text.
 */
package com.allalin.articlelibrary.data.room.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import kotlin.text.StringsKt;

public final class StringDispatcher implements Function1 {
    public final int kind;
    public final String text;

    public StringDispatcher(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                return TWXDurationDao_Impl.queryByProductIdentifier(text, (SQLiteConnection) input);
            case 1:
                return TWXFontsDao_Impl.deleteByProjectId(text, (SQLiteConnection) input);
            case 2:
                return TWXFontsDao_Impl.queryById(text, (SQLiteConnection) input);
            case 3:
                return TWXNewItemStyleDao_Impl.getAllByProjectId(text, (SQLiteConnection) input);
            case 4:
                return TWXNewItemStyleDao_Impl.prepareDeleteAllByProjectId(text, (SQLiteConnection) input);
            case 5:
                return TWXProjectsDao_Impl.queryProjectById(text, (SQLiteConnection) input);
        }
        // Giving this default branch a connection causes a ClassCastException. With text ab, an
        // input of three spaces returns the spaces, and an input of x returns abx.
        String s = (String) input;
        // When the check passes, the longer of the two strings wins; otherwise the input is appended to the text.
        return StringsKt.isBlank(s) ? (s.length() >= text.length() ? s : text) : text.concat(s);
    }
}
