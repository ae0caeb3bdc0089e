/*
 * Holds two strings as a one-argument Kotlin function. Its invoke casts the argument to
 * SQLiteConnection and passes first, second and the connection to one of seven static query
 * helpers across several DAO implementations. No DAO instance is stored, so every helper it
 * reaches is static and gets the strings in the order given to the constructor.
 */
package com.allalin.articlelibrary.data.room.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class StringArgDaoDispatcher implements Function1 {
    public final int kind;
    public final String first;
    public final String second;

    public StringArgDaoDispatcher(int kind, String first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                return TWXAnalyticsDao_Impl.executeAnalyticsByEventAndSession(first, second, (SQLiteConnection) input);
            case 1:
                return TWXAnalyticsDataDao_Impl.runGetByEventAndSession(first, second, (SQLiteConnection) input);
            case 2:
                return TWXCollectionStyleDao_Impl.queryFromCollectionStyleId(first, second, (SQLiteConnection) input);
            case 3:
                return TWXCollectionsDao_Impl.queryCollectionSize(first, second, (SQLiteConnection) input);
            case 4:
                return TWXContentItemDao_Impl.countByProjectAndCollection(first, second, (SQLiteConnection) input);
            case 5:
                return TWXContentItemDao_Impl.countToc(first, second, (SQLiteConnection) input);
        }
        // Any kind other than 0 to 5 reaches queryById.
        return TWXNewItemStyleDao_Impl.queryById(first, second, (SQLiteConnection) input);
    }
}
