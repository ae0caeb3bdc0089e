/*
 * Runs the analytics DAO as blocking SQLite calls on one Room database. Each public method passes
 * a connection callback or dispatcher object to DBUtil.performBlocking, and most callbacks forward
 * to a static run* entry point that supplies the SQL text to a private $lambda body. That body
 * prepares the statement, binds its parameters, steps it and closes it. The four SELECT * bodies
 * map id, json, provider, event and session_id into new TWXAnalyticsData objects, and the count
 * bodies read column 0 of the single result row. Session tagging forms a cycle: updateSessionId
 * stamps up to 250 untagged rows per call, clearSessionId puts rows back into the untagged pool,
 * and deleteBySessionId removes them.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.collections.EmptyList;


import kotlin.Unit;

import kotlin.reflect.KClass;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.allalin.articlelibrary.data.room.models.TWXAnalyticsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the analytics_data table. Every query and update runs through
 * DBUtil.performBlocking on the shared database; reads pass (true, false) and writes pass (false,
 * true).
 */
public final class TWXAnalyticsDataDao_Impl implements TWXAnalyticsDataDao {
    /**
     * Singleton built through the marker constructor with null; its public method reports which
     * type converters the queries need.
     */
    public static final TWXAnalyticsDataDao_Impl.Companion Companion = new TWXAnalyticsDataDao_Impl.Companion(null);
    /**
     * Database that every call runs against; it is set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insert; it supplies the INSERT OR REPLACE
     * text and binds the five columns.
     */
    private final EntityInsertAdapter __insertAdapterOfTWXAnalyticsData;

    @Override
    public List<TWXAnalyticsData> getAnalyticsDataByEvent(String event) {
        // A null event is bound as SQL NULL, and event = NULL is never true in SQLite, so a null
        // argument yields an empty list rather than the rows whose event is null.
        return (List) DBUtil.performBlocking(__db, true, false, _connection -> runGetByEvent(event, _connection));
    }

    @Override
    public List<TWXAnalyticsData> getAnalyticsDataByEvent(String event, String sessionId) {
        // The query work is passed as a DaoPairDispatcher built from both arguments instead of a
        // lambda, with the same read flags as the other queries.
        return (List) DBUtil.performBlocking(__db, true, false, new DaoPairDispatcher(1, event, sessionId));
    }

    /**
     * Throws on a null database through checkNotNullParameter before any field is set.
     */
    public TWXAnalyticsDataDao_Impl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        __insertAdapterOfTWXAnalyticsData = new TWXAnalyticsDataInsertAdapter();
    }

    /**
     * getAllAnalytics delegates here; it returns every row unfiltered, and an empty list when the
     * table is empty.
     */
    private final List<TWXAnalyticsData> _privateGetAllAnalytics() {
        return (List) DBUtil.performBlocking(__db, true, false, _connection -> runGetAllAnalytics(_connection));
    }

    /**
     * getCountThatHaveNoSessionId delegates here; the callback result comes back boxed and is
     * unboxed with intValue.
     */
    private final int _privateGetCountThatHaveNoSessionId() {
        return ((Number) DBUtil.performBlocking(__db, true, false, _connection -> runCountWithoutSessionId(_connection))).intValue();
    }

    /**
     * getEventKeys delegates here; the list holds one entry per distinct event value.
     */
    private final List<String> _privateGetEventKeys() {
        return (List) DBUtil.performBlocking(__db, true, false, _connection -> runGetEventKeys(_connection));
    }

    // Entry points used by the query lambdas; each binds its SQL to the matching body below.
    public static Unit runInsert(TWXAnalyticsDataDao_Impl impl, TWXAnalyticsData[] datas, SQLiteConnection connection) {
        // Passes the DAO instance so that the static body can reach its insert adapter field.
        return insert$lambda$0(impl, datas, connection);
    }

    public static int runCountWithoutSessionId(SQLiteConnection connection) {
        // IS NULL is required here because session_id = NULL never matches; the result is the size
        // of the pool that updateSessionId draws from.
        return getCountThatHaveNoSessionId$lambda$1("SELECT count(id) FROM analytics_data WHERE session_id IS NULL", connection);
    }

    public static Unit runUpdateSessionId(String sessionId, SQLiteConnection connection) {
        // Tags at most 250 untagged rows per call, and with no ORDER BY SQLite picks which ones.
        // Example: 600 untagged rows need three calls, which tag 250, 250 and then 100.
        return updateSessionId$lambda$8("UPDATE analytics_data SET session_id=? WHERE id IN (SELECT  id FROM analytics_data WHERE session_id IS NULL LIMIT 250)",
                sessionId, connection);
    }

    /**
     * The three write bodies share this shape: prepare, bind the single parameter, step once,
     * close in finally; the step result is ignored because UPDATE and DELETE return no rows.
     */
    private static final Unit clearSessionId$lambda$9(String sql, String sessionId, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            try {
                if (sessionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, sessionId);
                }
                _stmt.step();
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                _stmt.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            // Any failure, checked or not, leaves through rethrow unchanged, after the statement
            // has already been closed.
            throw rethrow(error);
        }
    }

    public static List runGetByEventAndSession(String event, String sessionId, SQLiteConnection connection) {
        // Placeholder 1 is event and placeholder 2 is session_id, in the order the lambda binds
        // them.
        return getAnalyticsDataByEvent$lambda$5("SELECT * FROM analytics_data WHERE event=? AND session_id=?", event, sessionId,
                connection);
    }

    /**
     * Deletes every row tagged with the given session id; a null id binds NULL and deletes
     * nothing, because the equality never holds.
     */
    private static final Unit deleteBySessionId$lambda$10(String sql, String sessionId, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            try {
                if (sessionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, sessionId);
                }
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public static int runCountWithSessionId(String sessionId, SQLiteConnection connection) {
        // Passing null here counts zero rows; untagged rows are counted by
        // runCountWithoutSessionId instead.
        return getCountTHatHaveSessionId$lambda$2("SELECT count(id) FROM analytics_data WHERE session_id = ?", sessionId, connection);
    }

    public static List runGetEventKeys(SQLiteConnection connection) {
        // If any row has a null event, DISTINCT keeps one null, and it appears as a null entry in
        // the list.
        return getEventKeys$lambda$3("SELECT DISTINCT event FROM analytics_data", connection);
    }

    public static List runGetAllAnalytics(SQLiteConnection connection) {
        return getAllAnalytics$lambda$6("SELECT * FROM analytics_data", connection);
    }

    /**
     * Reads rows into entities in result order; an empty table gives an empty, non-null list.
     */
    private static final List getAllAnalytics$lambda$6(String sql, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            ArrayList _result;
            try {
                // Column positions are resolved once before the loop; getColumnIndexOrThrow throws
                // if SELECT * returns no column of that name.
                int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _cursorIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
                int _cursorIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
                int _cursorIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
                int _cursorIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
                _result = new ArrayList<>();
                // Each step moves to the next row and returns false after the last one, which ends
                // the loop.
                while (_stmt.step()) {
                    TWXAnalyticsData _item = new TWXAnalyticsData();
                    // The stored integer is read as a long and narrowed to the entity's int id.
                    _item.setId((int) _stmt.getLong(_cursorIndexOfId));
                    // Each nullable text column is checked with isNull first, so a SQL NULL
                    // becomes a Java null.
                    if (_stmt.isNull(_cursorIndexOfJson)) {
                        _item.setJson(null);
                    } else {
                        _item.setJson(_stmt.getText(_cursorIndexOfJson));
                    }
                    if (_stmt.isNull(_cursorIndexOfProvider)) {
                        _item.setProvider(null);
                    } else {
                        _item.setProvider(_stmt.getText(_cursorIndexOfProvider));
                    }
                    if (_stmt.isNull(_cursorIndexOfEvent)) {
                        _item.setEvent(null);
                    } else {
                        _item.setEvent(_stmt.getText(_cursorIndexOfEvent));
                    }
                    if (_stmt.isNull(_cursorIndexOfSessionId)) {
                        _item.setSessionId(null);
                    } else {
                        _item.setSessionId(_stmt.getText(_cursorIndexOfSessionId));
                    }
                    _result.add(_item);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Uses the same row mapping as getAllAnalytics$lambda$6, except that the session id is bound
     * before the column lookup and stepping.
     */
    private static final List getAllAnalyticsBySessionId$lambda$7(String sql, String sessionId, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            ArrayList _result;
            try {
                // Binding must happen before the first step; a null id returns no rows.
                if (sessionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, sessionId);
                }
                int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _cursorIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
                int _cursorIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
                int _cursorIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
                int _cursorIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    TWXAnalyticsData _item = new TWXAnalyticsData();
                    _item.setId((int) _stmt.getLong(_cursorIndexOfId));
                    if (_stmt.isNull(_cursorIndexOfJson)) {
                        _item.setJson(null);
                    } else {
                        _item.setJson(_stmt.getText(_cursorIndexOfJson));
                    }
                    if (_stmt.isNull(_cursorIndexOfProvider)) {
                        _item.setProvider(null);
                    } else {
                        _item.setProvider(_stmt.getText(_cursorIndexOfProvider));
                    }
                    if (_stmt.isNull(_cursorIndexOfEvent)) {
                        _item.setEvent(null);
                    } else {
                        _item.setEvent(_stmt.getText(_cursorIndexOfEvent));
                    }
                    if (_stmt.isNull(_cursorIndexOfSessionId)) {
                        _item.setSessionId(null);
                    } else {
                        _item.setSessionId(_stmt.getText(_cursorIndexOfSessionId));
                    }
                    _result.add(_item);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Event-filtered variant of the same row mapping, with event bound at position 1.
     */
    private static final List getAnalyticsDataByEvent$lambda$4(String sql, String event, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            ArrayList _result;
            try {
                if (event == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, event);
                }
                int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _cursorIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
                int _cursorIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
                int _cursorIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
                int _cursorIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    TWXAnalyticsData _item = new TWXAnalyticsData();
                    _item.setId((int) _stmt.getLong(_cursorIndexOfId));
                    if (_stmt.isNull(_cursorIndexOfJson)) {
                        _item.setJson(null);
                    } else {
                        _item.setJson(_stmt.getText(_cursorIndexOfJson));
                    }
                    if (_stmt.isNull(_cursorIndexOfProvider)) {
                        _item.setProvider(null);
                    } else {
                        _item.setProvider(_stmt.getText(_cursorIndexOfProvider));
                    }
                    if (_stmt.isNull(_cursorIndexOfEvent)) {
                        _item.setEvent(null);
                    } else {
                        _item.setEvent(_stmt.getText(_cursorIndexOfEvent));
                    }
                    if (_stmt.isNull(_cursorIndexOfSessionId)) {
                        _item.setSessionId(null);
                    } else {
                        _item.setSessionId(_stmt.getText(_cursorIndexOfSessionId));
                    }
                    _result.add(_item);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Two-parameter variant: event binds at position 1 and session id at position 2, matching the
     * placeholders in runGetByEventAndSession's SQL.
     */
    private static final List getAnalyticsDataByEvent$lambda$5(String sql, String event, String sessionId, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            ArrayList _result;
            try {
                if (event == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, event);
                }
                if (sessionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, sessionId);
                }
                int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _cursorIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
                int _cursorIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
                int _cursorIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
                int _cursorIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    TWXAnalyticsData _item = new TWXAnalyticsData();
                    _item.setId((int) _stmt.getLong(_cursorIndexOfId));
                    if (_stmt.isNull(_cursorIndexOfJson)) {
                        _item.setJson(null);
                    } else {
                        _item.setJson(_stmt.getText(_cursorIndexOfJson));
                    }
                    if (_stmt.isNull(_cursorIndexOfProvider)) {
                        _item.setProvider(null);
                    } else {
                        _item.setProvider(_stmt.getText(_cursorIndexOfProvider));
                    }
                    if (_stmt.isNull(_cursorIndexOfEvent)) {
                        _item.setEvent(null);
                    } else {
                        _item.setEvent(_stmt.getText(_cursorIndexOfEvent));
                    }
                    if (_stmt.isNull(_cursorIndexOfSessionId)) {
                        _item.setSessionId(null);
                    } else {
                        _item.setSessionId(_stmt.getText(_cursorIndexOfSessionId));
                    }
                    _result.add(_item);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * A count() without GROUP BY yields exactly one row, so column 0 is read from it; the 0
     * fallback applies only if no row comes back.
     */
    private static final int getCountTHatHaveSessionId$lambda$2(String sql, String sessionId, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            try {
                if (sessionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, sessionId);
                }
                // Example: if three rows carry the id, the row holds 3, step returns true and 3 is
                // returned.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    private static final int getCountThatHaveNoSessionId$lambda$1(String sql, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            try {
                // There is no parameter, so the statement is stepped right after prepare.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Collects column 0 of each row; no entity is built because the query returns only the event
     * column.
     */
    private static final List getEventKeys$lambda$3(String sql, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            ArrayList _result;
            try {
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    _result.add(_stmt.isNull(0) ? null : _stmt.getText(0));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public static List runGetBySessionId(String sessionId, SQLiteConnection connection) {
        // A null session id matches no rows here, because session_id=? never selects untagged
        // rows.
        return getAllAnalyticsBySessionId$lambda$7("SELECT * FROM analytics_data WHERE session_id=?", sessionId, connection);
    }

    public static Unit runClearSessionId(String sessionId, SQLiteConnection connection) {
        // Puts tagged rows back into the untagged pool, so getCountThatHaveNoSessionId counts them
        // and updateSessionId can tag them again.
        return clearSessionId$lambda$9("UPDATE analytics_data SET session_id = NULL WHERE session_id=?", sessionId, connection);
    }

    /**
     * This body has no rethrow wrapper; errors from the adapter propagate as thrown.
     */
    private static final Unit insert$lambda$0(TWXAnalyticsDataDao_Impl impl, TWXAnalyticsData[] datas,
            SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The adapter binds and executes its INSERT OR REPLACE for each element of the array on
        // this connection.
        impl.__insertAdapterOfTWXAnalyticsData.insert(_connection, datas);
        return Unit.INSTANCE;
    }

    public static List runGetByEvent(String event, SQLiteConnection connection) {
        // The event=? filter leaves out rows whose event is null, whatever the argument.
        return getAnalyticsDataByEvent$lambda$4("SELECT * FROM analytics_data WHERE event=?", event, connection);
    }

    public static Unit runDeleteBySessionId(String sessionId, SQLiteConnection connection) {
        return deleteBySessionId$lambda$10("DELETE FROM analytics_data WHERE session_id=?", sessionId, connection);
    }

    /**
     * A null id writes NULL into up to 250 rows that are already NULL, so the table's content
     * stays the same.
     */
    private static final Unit updateSessionId$lambda$8(String sql, String sessionId, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(sql);
            try {
                if (sessionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, sessionId);
                }
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public void clearSessionId(String sessionId) {
        // Runs with the write flags, so the update executes inside a transaction.
        DBUtil.performBlocking(__db, false, true, _connection -> runClearSessionId(sessionId, _connection));
    }

    @Override
    public void deleteBySessionId(String sessionId) {
        // Removes rows permanently; afterwards neither count method counts them.
        DBUtil.performBlocking(__db, false, true, _connection -> runDeleteBySessionId(sessionId, _connection));
    }

    @Override
    public List<TWXAnalyticsData> getAllAnalytics() {
        return _privateGetAllAnalytics();
    }

    @Override
    public List<TWXAnalyticsData> getAllAnalyticsBySessionId(String sessionId) {
        // Returns only rows whose session_id equals the argument; untagged rows are not included.
        return (List) DBUtil.performBlocking(__db, true, false, _connection -> runGetBySessionId(sessionId, _connection));
    }

    @Override
    public int getCountTHatHaveSessionId(String sessionId) {
        // The count callback's result is boxed and is unboxed through Number.intValue.
        return ((Number) DBUtil.performBlocking(__db, true, false, _connection -> runCountWithSessionId(sessionId, _connection))).intValue();
    }

    @Override
    public int getCountThatHaveNoSessionId() {
        return _privateGetCountThatHaveNoSessionId();
    }

    @Override
    public List<String> getEventKeys() {
        return _privateGetEventKeys();
    }

    @Override
    public void insert(TWXAnalyticsData... data) {
        // A null varargs array throws here before any database work; an empty array still reaches
        // performBlocking.
        Intrinsics.checkNotNullParameter(data, "data");
        // The work is passed as a DaoDispatcher holding this DAO and the array, together with the
        // write flags.
        DBUtil.performBlocking(__db, false, true, new DaoDispatcher(this, 1, data));
    }

    @Override
    public void updateSessionId(String sessionId) {
        // One call covers at most 250 rows, so tagging every untagged row with a non-null id takes
        // repeated calls until getCountThatHaveNoSessionId returns 0.
        DBUtil.performBlocking(__db, false, true, _connection -> runUpdateSessionId(sessionId, _connection));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(error).
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * Marker overload that the Companion field initializer calls with null; it delegates to
         * the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final List<KClass<?>> getRequiredConverters() {
            // The empty list means none of the queries needs a type converter.
            return EmptyList.INSTANCE;
        }
    }
}
