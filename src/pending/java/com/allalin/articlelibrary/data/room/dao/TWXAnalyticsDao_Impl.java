package com.allalin.articlelibrary.data.room.dao;

import S2.K_2;
import S2.h2_2;

import T4.k_2;

import U4.t_2;

import androidx.room.J_2;

import com.allalin.articlelibrary.data.room.models.TWXAnalytics;

import java.util.ArrayList;
import java.util.List;

public final class TWXAnalyticsDao_Impl implements TWXAnalyticsDao {
  public static final TWXAnalyticsDao_Impl.Companion Companion = new TWXAnalyticsDao_Impl.Companion(null);

  private final J_2 db;

  private final androidx.room.d_2<TWXAnalytics> insertAdapterOfTWXAnalytics;

  public TWXAnalyticsDao_Impl(J_2 db) {
    i5.i.f(db, "__db");
    this.db = db;
    this.insertAdapterOfTWXAnalytics = new androidx.room.d_2<TWXAnalytics>() {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; any other id
        // replaces the existing row with that id.
        return "INSERT OR REPLACE INTO `analytics` (`id`,`json`,`event`,`session_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(K1.c_2 statement, TWXAnalytics entity) {
        // The id is always bound as a number; a record with id 0 is inserted as new, not replacing
        // row 0.
        statement.k(1, entity.getId());
        final String _tmpJson = entity.getJson();
        // Null fields are bound as SQL NULL rather than skipped, so a replaced row loses any value
        // the new entity leaves null.
        if (_tmpJson == null) {
          statement.h(2);
        } else {
          statement.I(2, _tmpJson);
        }
        final String _tmpEvent = entity.getEvent();
        if (_tmpEvent == null) {
          statement.h(3);
        } else {
          statement.I(3, _tmpEvent);
        }
        final String _tmpSessionId = entity.getSessionId();
        if (_tmpSessionId == null) {
          statement.h(4);
        } else {
          statement.I(4, _tmpSessionId);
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
    // Read-only access outside a transaction; the lambda runs on the connection K_2.b supplies.
    return (List)K_2.b(db, true, false, _connection -> executeAnalyticsByEvent(arg_event, _connection));
  }

  @Override
  public List<TWXAnalytics> getAnalyticsByEvent(String arg_event,
      String arg_session_id) {
    return (List)K_2.b(db, true, false,
        _connection -> executeAnalyticsByEventAndSession(arg_event, arg_session_id, _connection));
  }

  @Override
  public int getCountForSessionID(String session) {
    return ((Number)K_2.b(db, true, false, _connection -> executeCountForSessionId(session, _connection))).intValue();
  }

  @Override
  public int getCountWithoutSessionID() {
    return loadCountWithoutSessionId();
  }

  @Override
  public void insert(TWXAnalytics... data) {
    i5.i.f(data, "data");
    // Writes go through the same K_2.b call with the read-only flag false and the transaction flag
    // true, so all records in one call are inserted together.
    K_2.b(db, false, true, _connection -> executeInsert(this, data, _connection));
  }

  @Override
  public void updateSessionId(String id) {
    // Runs as a write in a transaction so the subselect and the update see the same rows.
    K_2.b(db, false, true, _connection -> executeUpdateSessionId(id, _connection));
  }

  @Override
  public void deleteBySessionId(String id) {
    K_2.b(db, false, true, _connection -> executeDeleteBySessionId(id, _connection));
  }

  @Override
  public void clearSessionId(String id) {
    K_2.b(db, false, true, _connection -> executeClearSessionId(id, _connection));
  }

  @Override
  public List<TWXAnalytics> getAllAnalyticsBySessionId(String id) {
    return (List)K_2.b(db, true, false, _connection -> executeAllAnalyticsBySessionId(id, _connection));
  }

  // Entry points that bind each query's SQL to its statement runner
  public static k_2 executeUpdateSessionId(String id, K1.a_2 _connection) {
    // The subselect caps tagging at 250 rows, the same number as MAX in the interface; changing
    // one without the other breaks the documented limit. With 600 untagged rows, three calls are
    // needed to tag them all: 250, 250, then 100.
    return runUpdateSessionId("UPDATE analytics SET session_id=? WHERE id IN (SELECT  id FROM analytics WHERE session_id IS NULL LIMIT 250)",
        id, _connection);
  }

  /**
   * Assigns the session id to records that have none yet, at most 250 per call.
   */
  private static k_2 runUpdateSessionId(String _sql, String id, K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, which clears nothing and leaves the selected rows still untagged.
        if (id == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, id);
        }
        // U() steps the statement once; for an UPDATE that single step runs it.
        _stmt.U();
      } finally {
        // The statement is closed even when binding or stepping throws.
        _stmt.close();
      }
      return k_2.a;
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static k_2 executeDeleteBySessionId(String id, K1.a_2 _connection) {
    return runDeleteBySessionId("DELETE FROM analytics WHERE session_id=?", id, _connection);
  }

  private static k_2 runDeleteBySessionId(String _sql, String id,
      K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        // With a null id, "session_id=?" never matches, so nothing is deleted; rows without a
        // session id cannot be removed this way.
        if (id == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, id);
        }
        _stmt.U();
      } finally {
        _stmt.close();
      }
      return k_2.a;
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static k_2 executeClearSessionId(String id, K1.a_2 _connection) {
    return runClearSessionId("UPDATE analytics SET session_id = NULL WHERE session_id=?", id, _connection);
  }

  private static k_2 runClearSessionId(String _sql, String id,
      K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        // A null id here matches no rows, so records already without a session id stay as they
        // are.
        if (id == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, id);
        }
        _stmt.U();
      } finally {
        _stmt.close();
      }
      return k_2.a;
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static List executeAllAnalyticsBySessionId(String id, K1.a_2 _connection) {
    return runAllAnalyticsBySessionId("SELECT * FROM analytics WHERE session_id=?", id, _connection);
  }

  private static List runAllAnalyticsBySessionId(String _sql, String id, K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, id);
        }
        // Column positions are looked up by name once per query, so the mapping survives a change
        // in column order of SELECT *.
        int _columnIndexOfId = h2_2.d(_stmt, "id");
        int _columnIndexOfJson = h2_2.d(_stmt, "json");
        int _columnIndexOfEvent = h2_2.d(_stmt, "event");
        int _columnIndexOfSessionId = h2_2.d(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        // Each U() call advances to the next row and returns false after the last one; an empty
        // result yields an empty list, never null.
        while (_stmt.U()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          // The id is read as a long and narrowed to int; ids beyond the int range would wrap.
          _tmpId = (int) (_stmt.H(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          // P() reports SQL NULL, which is mapped to a null field instead of reading a value.
          if (_stmt.P(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.p(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.P(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.p(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.P(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.p(_columnIndexOfSessionId);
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

  public static List executeAnalyticsByEvent(String arg_event, K1.a_2 _connection) {
    return runAnalyticsByEvent("SELECT * FROM analytics WHERE event=?", arg_event, _connection);
  }

  private static List runAnalyticsByEvent(String _sql, String arg_event,
      K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        if (arg_event == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, arg_event);
        }
        int _columnIndexOfId = h2_2.d(_stmt, "id");
        int _columnIndexOfJson = h2_2.d(_stmt, "json");
        int _columnIndexOfEvent = h2_2.d(_stmt, "event");
        int _columnIndexOfSessionId = h2_2.d(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.U()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          _tmpId = (int) (_stmt.H(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          if (_stmt.P(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.p(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.P(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.p(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.P(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.p(_columnIndexOfSessionId);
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
      K1.a_2 _connection) {
    return runAnalyticsByEventAndSession("SELECT * FROM analytics WHERE event=? AND session_id=?",
        arg_event, arg_session_id, _connection);
  }

  private static List runAnalyticsByEventAndSession(String _sql, String arg_event,
      String arg_session_id, K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        if (arg_event == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, arg_event);
        }
        // The session id always binds to the second placeholder, after the event.
        _argIndex = 2;
        // If either argument is null its comparison is never true, so the list comes back empty.
        if (arg_session_id == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, arg_session_id);
        }
        int _columnIndexOfId = h2_2.d(_stmt, "id");
        int _columnIndexOfJson = h2_2.d(_stmt, "json");
        int _columnIndexOfEvent = h2_2.d(_stmt, "event");
        int _columnIndexOfSessionId = h2_2.d(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.U()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          _tmpId = (int) (_stmt.H(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          if (_stmt.P(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.p(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.P(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.p(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.P(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.p(_columnIndexOfSessionId);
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

  public static int executeCountForSessionId(String session, K1.a_2 _connection) {
    return runCountForSessionId("SELECT count(id) FROM analytics WHERE session_id = ?", session, _connection);
  }

  private static int runCountForSessionId(String _sql, String session,
      K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _argIndex = 1;
        if (session == null) {
          _stmt.h(_argIndex);
        } else {
          _stmt.I(_argIndex, session);
        }
        final int _result;
        // count() always yields one row; the 0 fallback only covers a statement that returns none.
        if (_stmt.U()) {
          // Column 0 is the only column of the count query.
          _result = (int) (_stmt.H(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static int executeCountWithoutSessionId(K1.a_2 _connection) {
    return runCountWithoutSessionId("SELECT count(id) FROM analytics WHERE session_id IS NULL", _connection);
  }

  private static int runCountWithoutSessionId(String _sql, K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        final int _result;
        if (_stmt.U()) {
          _result = (int) (_stmt.H(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch(Throwable throwable) { throw rethrow(throwable); }
  }

  public static List executeAllAnalytics(K1.a_2 _connection) {
    return runAllAnalytics("SELECT * FROM analytics", _connection);
  }

  private static List runAllAnalytics(String _sql, K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        int _columnIndexOfId = h2_2.d(_stmt, "id");
        int _columnIndexOfJson = h2_2.d(_stmt, "json");
        int _columnIndexOfEvent = h2_2.d(_stmt, "event");
        int _columnIndexOfSessionId = h2_2.d(_stmt, "session_id");
        List<TWXAnalytics> _result = new ArrayList<TWXAnalytics>();
        while (_stmt.U()) {
          final TWXAnalytics _item;
          _item = new TWXAnalytics();
          final int _tmpId;
          _tmpId = (int) (_stmt.H(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpJson;
          if (_stmt.P(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.p(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          final String _tmpEvent;
          if (_stmt.P(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.p(_columnIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpSessionId;
          if (_stmt.P(_columnIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _stmt.p(_columnIndexOfSessionId);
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

  public static k_2 executeInsert(TWXAnalyticsDao_Impl _this, TWXAnalytics[] data, K1.a_2 _connection) {
    return runInsert(_this, data, _connection);
  }

  private static k_2 runInsert(TWXAnalyticsDao_Impl _this, TWXAnalytics[] data,
      K1.a_2 _connection) {
    // The insert adapter is per instance, so this path needs the DAO passed in rather than being
    // purely static.
    i5.i.f(_connection, "_connection");
    _this.insertAdapterOfTWXAnalytics.insert(_connection, data);
    return k_2.a;
  }

  public static List executeEventKeys(K1.a_2 _connection) {
    return runEventKeys("SELECT DISTINCT event FROM analytics", _connection);
  }

  private static List runEventKeys(String _sql, K1.a_2 _connection) {
    try {
      i5.i.f(_connection, "_connection");
      K1.c_2 _stmt = _connection.b0(_sql);
      try {
        List<String> _result = new ArrayList<String>();
        while (_stmt.U()) {
          final String _item;
          // A row whose event is NULL adds a null entry, so callers can receive null among the
          // keys.
          if (_stmt.P(0)) {
            _item = null;
          } else {
            _item = _stmt.p(0);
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
    return (List)K_2.b(db, true, false, _connection -> executeAllAnalytics(_connection));
  }

  private final List<String> loadEventKeys() {
    return (List)K_2.b(db, true, false, _connection -> executeEventKeys(_connection));
  }

  private final int loadCountWithoutSessionId() {
    return ((Number)K_2.b(db, true, false, _connection -> executeCountWithoutSessionId(_connection))).intValue();
  }

  // Rethrows any throwable unchecked so statement errors reach the caller unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class Companion {
    /**
     * The marker argument is ignored; this constructor only forwards to the private one.
     */
    public Companion(i5.e_2 marker) {
      this();
    }

    private Companion() {
    }

    /**
     * Returns whatever t_2.a holds; nothing in this class adds converters of its own.
     */
    public final List<o5.b_2> getRequiredConverters() {
      return t_2.a;
    }
  }
}
