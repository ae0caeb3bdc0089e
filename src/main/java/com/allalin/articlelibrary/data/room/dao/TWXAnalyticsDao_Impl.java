/*
 * Stores and reads analytics records in a Room database. Each public method passes a lambda to
 * DBUtil.performBlocking: reads run read-only outside a transaction, and writes run inside one.
 * The lambda calls a static execute method that pairs a fixed SQL string with a run method. The
 * run method prepares the statement, binds arguments, steps through rows into TWXAnalytics objects
 * or a count, and closes the statement in a finally block. Inserts go instead through the adapter
 * built in the constructor. Records start with no session id, are tagged in groups by
 * updateSessionId, and are then deleted or untagged by that session id.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXAnalytics;

import java.util.ArrayList;
import java.util.List;
import androidx.room.EntityInsertAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

public final class TWXAnalyticsDao_Impl implements TWXAnalyticsDao {
  /**
   * Created with a null marker through the public constructor, which only delegates to the private
   * one.
   */
  public static final TWXAnalyticsDao_Impl.Companion Companion = new TWXAnalyticsDao_Impl.Companion(null);

  /**
   * Every query runs against this database; each method hands it to DBUtil.performBlocking rather
   * than holding a connection itself.
   */
  private final RoomDatabase db;

  /**
   * Built once per DAO and reused by runInsert, which reaches it through the instance passed in
   * because the run methods are static.
   */
  private final EntityInsertAdapter<TWXAnalytics> insertAdapterOfTWXAnalytics;

  public TWXAnalyticsDao_Impl(RoomDatabase db) {
    Intrinsics.checkNotNullParameter(db, "__db");
    this.db = db;
    this.insertAdapterOfTWXAnalytics = new EntityInsertAdapter<TWXAnalytics>() {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity still holding id 0 is written
        // without an explicit id. OR REPLACE replaces a row that conflicts on a unique key, such
        // as an existing id, instead of failing the insert.
        return "INSERT OR REPLACE INTO `analytics` (`id`,`json`,`event`,`session_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SQLiteStatement statement, TWXAnalytics entity) {
        // Placeholders are bound in column order 1 to 4. The id is always bound as a long, while
        // each text column binds NULL explicitly when its field is null.
        statement.bindLong(1, entity.getId());
        final String _tmpJson = entity.getJson();
        if (_tmpJson == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmpJson);
        }
        final String _tmpEvent = entity.getEvent();
        if (_tmpEvent == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmpEvent);
        }
        final String _tmpSessionId = entity.getSessionId();
        if (_tmpSessionId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmpSessionId);
        }
      }
    };
  }

  @Override
  public List<TWXAnalytics> getAllAnalytics() {
    return loadAllAnalytics();
  }

  @Override
  public List<String> getEventKeys() {
    return loadEventKeys();
  }

  @Override
  public List<TWXAnalytics> getAnalyticsByEvent(String arg_event) {
    // Read-only access outside a transaction; the lambda runs on the connection DBUtil.performBlocking supplies.
    return (List)DBUtil.performBlocking(db, true, false, _connection -> executeAnalyticsByEvent(arg_event, _connection));
  }

  @Override
  public List<TWXAnalytics> getAnalyticsByEvent(String arg_event,
      String arg_session_id) {
    // A null event or session id binds NULL, and since event=NULL is never true in SQL, such a
    // call returns an empty list, not the rows with missing values.
    return (List)DBUtil.performBlocking(db, true, false,
        _connection -> executeAnalyticsByEventAndSession(arg_event, arg_session_id, _connection));
  }

  @Override
  public int getCountForSessionID(String session) {
    // The runner's int comes back boxed from performBlocking, so it is read through
    // Number.intValue.
    return ((Number)DBUtil.performBlocking(db, true, false, _connection -> executeCountForSessionId(session, _connection))).intValue();
  }

  @Override
  public int getCountWithoutSessionID() {
    return loadCountWithoutSessionId();
  }

  @Override
  public void insert(TWXAnalytics... data) {
    // A null array is rejected before any database work; an empty array passes the check and
    // reaches the adapter with nothing to write.
    Intrinsics.checkNotNullParameter(data, "data");
    // Writes go through the same DBUtil.performBlocking call with the read-only flag false and the transaction flag
    // true, so all records in one call are inserted together.
    DBUtil.performBlocking(db, false, true, _connection -> executeInsert(this, data, _connection));
  }

  @Override
  public void updateSessionId(String id) {
    // Call repeatedly to tag a backlog: with 600 untagged rows, three calls tag 250, 250 and then
    // 100. getCountWithoutSessionID shows how many remain.
    DBUtil.performBlocking(db, false, true, _connection -> executeUpdateSessionId(id, _connection));
  }

  @Override
  public void deleteBySessionId(String id) {
    // Removes every row tagged with the id; a null id matches no row because session_id=NULL is
    // never true.
    DBUtil.performBlocking(db, false, true, _connection -> executeDeleteBySessionId(id, _connection));
  }

  @Override
  public void clearSessionId(String id) {
    // Unlike deleteBySessionId, this keeps the rows and returns them to the untagged pool, so a
    // later updateSessionId can pick them up again.
    DBUtil.performBlocking(db, false, true, _connection -> executeClearSessionId(id, _connection));
  }

  @Override
  public List<TWXAnalytics> getAllAnalyticsBySessionId(String id) {
    return (List)DBUtil.performBlocking(db, true, false, _connection -> executeAllAnalyticsBySessionId(id, _connection));
  }

  // Entry points that bind each query's SQL to its statement runner
  public static Unit executeUpdateSessionId(String id, SQLiteConnection _connection) {
    // The limit of 250 is written into the SQL text, so changing MAX in the interface does not
    // change it. A null id sets the chosen rows' session_id to NULL, leaving them untagged. The
    // subquery has no ORDER BY, so SQLite decides which untagged rows are picked.
    return runUpdateSessionId("UPDATE analytics SET session_id=? WHERE id IN (SELECT  id FROM analytics WHERE session_id IS NULL LIMIT 250)",
        id, _connection);
  }

  /**
   * Assigns the session id to records that have none yet, at most 250 per call.
   */
  private static Unit runUpdateSessionId(String _sql, String id, SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // A single step executes the UPDATE; it yields no rows, so the boolean from step is not
        // used.
        _stmt.step();
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
      return Unit.INSTANCE;
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static Unit executeDeleteBySessionId(String id, SQLiteConnection _connection) {
    return runDeleteBySessionId("DELETE FROM analytics WHERE session_id=?", id, _connection);
  }

  private static Unit runDeleteBySessionId(String _sql, String id,
      SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static Unit executeClearSessionId(String id, SQLiteConnection _connection) {
    return runClearSessionId("UPDATE analytics SET session_id = NULL WHERE session_id=?", id, _connection);
  }

  private static Unit runClearSessionId(String _sql, String id,
      SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static List executeAllAnalyticsBySessionId(String id, SQLiteConnection _connection) {
    return runAllAnalyticsBySessionId("SELECT * FROM analytics WHERE session_id=?", id, _connection);
  }

  private static List runAllAnalyticsBySessionId(String _sql, String id, SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Column positions are looked up once by name from the SELECT * result, so the mapping
        // does not depend on column order. A missing column throws before any row is read.
        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
        int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
        int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.step()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          // The id is read as a long and narrowed to int, so a value beyond the int range wraps
          // around.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          // Each text column is checked with isNull first, so a SQL NULL becomes a Java null.
          if (_stmt.isNull(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.getText(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.isNull(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.getText(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.isNull(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId);
          }
          _item.setSessionId(_tmpSessionId);
          _result.add(_item);
        }
        // When no row matches, the result is an empty list, not null.
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static List executeAnalyticsByEvent(String arg_event, SQLiteConnection _connection) {
    // Maps rows in the same way as runAllAnalyticsBySessionId, filtered on event instead of
    // session id.
    return runAnalyticsByEvent("SELECT * FROM analytics WHERE event=?", arg_event, _connection);
  }

  private static List runAnalyticsByEvent(String _sql, String arg_event,
      SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (arg_event == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, arg_event);
        }
        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
        int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
        int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.step()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          if (_stmt.isNull(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.getText(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.isNull(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.getText(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.isNull(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId);
          }
          _item.setSessionId(_tmpSessionId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static List executeAnalyticsByEventAndSession(String arg_event, String arg_session_id,
      SQLiteConnection _connection) {
    return runAnalyticsByEventAndSession("SELECT * FROM analytics WHERE event=? AND session_id=?",
        arg_event, arg_session_id, _connection);
  }

  private static List runAnalyticsByEventAndSession(String _sql, String arg_event,
      String arg_session_id, SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (arg_event == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, arg_event);
        }
        // Arguments are bound in placeholder order: event first, then session id.
        _argIndex = 2;
        if (arg_session_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, arg_session_id);
        }
        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
        int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
        int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.step()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          if (_stmt.isNull(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.getText(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.isNull(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.getText(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.isNull(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId);
          }
          _item.setSessionId(_tmpSessionId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static int executeCountForSessionId(String session, SQLiteConnection _connection) {
    // count(id) counts only rows whose id is not NULL.
    return runCountForSessionId("SELECT count(id) FROM analytics WHERE session_id = ?", session, _connection);
  }

  private static int runCountForSessionId(String _sql, String session,
      SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (session == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, session);
        }
        final int _result;
        // An aggregate query yields one row even when nothing matches, giving 0; the else branch
        // covers a step that reports no row. The long count is narrowed to int.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static int executeCountWithoutSessionId(SQLiteConnection _connection) {
    // IS NULL is needed here because session_id = NULL would never match. The result is the number
    // of rows updateSessionId can still tag.
    return runCountWithoutSessionId("SELECT count(id) FROM analytics WHERE session_id IS NULL", _connection);
  }

  private static int runCountWithoutSessionId(String _sql, SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static List executeAllAnalytics(SQLiteConnection _connection) {
    // Reads the whole table with no limit, so the list grows with the number of stored records.
    return runAllAnalytics("SELECT * FROM analytics", _connection);
  }

  private static List runAllAnalytics(String _sql, SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
        int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
        int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.step()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          if (_stmt.isNull(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.getText(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.isNull(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.getText(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.isNull(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId);
          }
          _item.setSessionId(_tmpSessionId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static Unit executeInsert(TWXAnalyticsDao_Impl _this, TWXAnalytics[] data, SQLiteConnection _connection) {
    return runInsert(_this, data, _connection);
  }

  private static Unit runInsert(TWXAnalyticsDao_Impl _this, TWXAnalytics[] data,
      SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    // The adapter binds each entity through bind and runs the INSERT OR REPLACE on the connection
    // performBlocking supplied, inside its transaction.
    _this.insertAdapterOfTWXAnalytics.insert(_connection, data);
    return Unit.INSTANCE;
  }

  public static List executeEventKeys(SQLiteConnection _connection) {
    // DISTINCT keeps one entry per event value; if any row has a NULL event, a single null entry
    // appears in the list.
    return runEventKeys("SELECT DISTINCT event FROM analytics", _connection);
  }

  private static List runEventKeys(String _sql, SQLiteConnection _connection) {
    try {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          // Column 0 is the only column this query returns.
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  private final List<TWXAnalytics> loadAllAnalytics() {
    // Shared by getAllAnalytics. Like the other reads, it is read-only and runs outside a
    // transaction.
    return (List)DBUtil.performBlocking(db, true, false, _connection -> executeAllAnalytics(_connection));
  }

  private final List<String> loadEventKeys() {
    return (List)DBUtil.performBlocking(db, true, false, _connection -> executeEventKeys(_connection));
  }

  private final int loadCountWithoutSessionId() {
    return ((Number)DBUtil.performBlocking(db, true, false, _connection -> executeCountWithoutSessionId(_connection))).intValue();
  }

  // Rethrows any throwable unchecked so statement errors reach the caller unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
    // without wrapping. The RuntimeException return type lets callers write throw rethrow(...), so
    // the compiler sees every path end.
    throw (T) thrown;
  }

  public static final class Companion {
    /**
     * The marker is not used; this constructor only delegates to the private one.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }

    /**
     * Returns whatever EmptyList.INSTANCE holds; nothing in this class adds converters of its own.
     */
    public final List<KClass<?>> getRequiredConverters() {
      return EmptyList.INSTANCE;
    }
  }
}
