/*
 * Holds a name string, an untyped value and an untyped implementation object as a one-argument
 * Kotlin function. Its invoke casts the argument to SQLiteConnection and calls the static query
 * that kind selects. Kinds 0 to 3 treat value as a String and impl as TWXContentItemDao_Impl.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.dao.items.TWXSearchDao_Impl;

import kotlin.jvm.functions.Function1;

import java.util.List;
import androidx.sqlite.SQLiteConnection;

public final class ContentItemQueryDispatcher implements Function1 {
    public final int kind;
    public final String name;
    public final Object value;
    public final Object impl;

    public ContentItemQueryDispatcher(String name, Object value, Object impl, int kind) {
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.impl = impl;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                return TWXContentItemDao_Impl.queryAllByProjectAndCollection(name, (String) value, (TWXContentItemDao_Impl) impl, (SQLiteConnection) input);
            case 1:
                return TWXContentItemDao_Impl.queryByTargetCollection(name, (String) value, (TWXContentItemDao_Impl) impl, (SQLiteConnection) input);
            case 2:
                return TWXContentItemDao_Impl.queryListOfHaveContent(name, (String) value, (TWXContentItemDao_Impl) impl, (SQLiteConnection) input);
            case 3:
                return TWXContentItemDao_Impl.queryAllFromCollection(name, (String) value, (TWXContentItemDao_Impl) impl, (SQLiteConnection) input);
        }
        // Any kind other than 0 to 3 lands here, where value must be a List and impl a
        // TWXSearchDao_Impl. Because both fields are typed Object, a pairing that does not match
        // kind only shows up as a ClassCastException at invoke time.
        return TWXSearchDao_Impl.callQueryItems(name, (List) value, (TWXSearchDao_Impl) impl, (SQLiteConnection) input);
    }
}
