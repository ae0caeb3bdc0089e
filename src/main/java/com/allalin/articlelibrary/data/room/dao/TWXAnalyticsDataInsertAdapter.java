/*
 * Binds TWXAnalyticsData fields into the analytics_data insert statement for Room's
 * EntityInsertAdapter, which the analytics DAO uses for its inserts.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.EntityInsertAdapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.sqlite.SQLiteStatement;

import com.allalin.articlelibrary.data.room.models.TWXAnalyticsData;

public final class TWXAnalyticsDataInsertAdapter extends EntityInsertAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // Bridge for the untyped API; an entity of another type fails with ClassCastException.
        bind(statement, (TWXAnalyticsData) entity);
    }

    public void bind(SQLiteStatement statement, TWXAnalyticsData entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Positions 1 to 5 follow the column list in createQuery, so reordering one requires
        // reordering the other.
        statement.bindLong(1, entity.getId());
        String json = entity.getJson();
        if (json == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, json);
        }
        String provider = entity.getProvider();
        if (provider == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, provider);
        }
        String event = entity.getEvent();
        if (event == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, event);
        }
        String sessionId = entity.getSessionId();
        if (sessionId == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, sessionId);
        }
    }

    @Override
    public String createQuery() {
        // nullif sends an id of 0 as NULL so that SQLite chooses the key, and OR REPLACE
        // overwrites a row that conflicts on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `analytics_data` (`id`,`json`,`provider`,`event`,`session_id`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
