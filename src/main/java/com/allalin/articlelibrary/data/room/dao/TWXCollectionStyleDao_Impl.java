/*
 * Reads and writes rows of the collection_styles table, turning each row into a TWXCollectionStyle
 * with fifteen fields and turning entities back into rows. Every public instance method passes its
 * work to DBUtil.performBlocking on the shared RoomDatabase. Writes ask for a writable connection
 * inside a transaction, and reads ask for a read-only one with no transaction. Inserts go through
 * the insert adapter held in a field, while deletes and queries prepare their own SQL and close
 * each statement in a finally block. The two public static methods take an explicit
 * SQLiteConnection, so a caller that already holds one can run the same insert or lookup on it.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;

import kotlin.reflect.KClass;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TWXCollectionStyleDao_Impl implements TWXCollectionStyleDao {
  /**
   * Single shared instance of the nested Companion, reachable from Java as a static field.
   */
  public static final Companion Companion = new Companion();

  /**
   * The database all operations run against; it is supplied once in the constructor and never
   * replaced.
   */
  private final RoomDatabase db;

  /**
   * Built once per DAO and reused by every insert, so the INSERT OR REPLACE SQL and its binding
   * rules live in one place.
   */
  private final EntityInsertAdapter<TWXCollectionStyle> insertAdapterOfTWXCollectionStyle;

  /**
   * The caller owns the database; the DAO only keeps a reference to it and creates its own insert
   * adapter.
   */
  public TWXCollectionStyleDao_Impl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapterOfTWXCollectionStyle = new TWXCollectionStyleInsertAdapter();
  }

  /**
   * Takes any number of entities, including none, and writes them all within one transaction, so a
   * failure partway leaves none of this call's rows behind.
   */
  @Override
  public void insert(final TWXCollectionStyle... items) {
    // The flags ask for a writable connection (false for read-only) run inside a transaction
    // (true).
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      insertAdapterOfTWXCollectionStyle.insert(_connection, items);
      return Unit.INSTANCE;
    });
  }

  // Entry point for the dispatcher: the lambda body of insert, with the DAO passed in.
  public static Unit runInsert(final TWXCollectionStyleDao_Impl _this, final TWXCollectionStyle[] items,
      final SQLiteConnection _connection) {
    // Opens no transaction itself, so atomicity across several items depends on how the caller
    // obtained the connection.
    _this.insertAdapterOfTWXCollectionStyle.insert(_connection, items);
    return Unit.INSTANCE;
  }

  @Override
  public void clearAll() {
    // Has no WHERE clause, so it removes the styles of every project, not just one.
    final String _sql = "DELETE FROM collection_styles";
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // The statement is closed in finally so it is released even when step() throws.
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    });
  }

  @Override
  public void deleteAllByProjectId(final String projectId) {
    // Only rows whose project_id equals the argument are removed; styles of other projects stay.
    final String _sql = "DELETE FROM collection_styles WHERE project_id=?";
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null projectId binds SQL NULL, and project_id=NULL is never true in SQL, so a null
        // argument deletes nothing.
        if (projectId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, projectId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    });
  }

  /**
   * Delegates to the private reader, which returns every row of every project.
   */
  @Override
  public List<TWXCollectionStyle> getAll() {
    return _privateGetAll();
  }

  @Override
  public TWXCollectionStyle getFromCollectionStyleId(final String _projectId, final String _id) {
    // Runs read-only and outside a transaction, and returns null when no row matches both keys.
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> queryFromCollectionStyleId(_projectId, _id, _connection));
  }

  // Entry point for the dispatcher too: the lambda body of the method above, with its SQL.
  public static TWXCollectionStyle queryFromCollectionStyleId(final String _projectId, final String _id,
      final SQLiteConnection _connection) {
    // The placeholders bind id first and project_id second, the reverse of the method's parameter
    // order, so the binds below must stay in that order.
    final String _sql = "SELECT * FROM collection_styles WHERE id=? AND project_id=?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // A null key binds NULL, which matches no row under '=', so the method then returns null.
      if (_id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, _id);
      }
      if (_projectId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindText(2, _projectId);
      }
      // Columns are looked up by name rather than position, and a missing column throws instead of
      // reading the wrong field.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
      final int _columnIndexOfNumberOfColumns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "number_of_columns");
      final int _columnIndexOfAllowSwipingInDetailView = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_swiping_in_detail_view");
      final int _columnIndexOfShowScrollbars = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_scrollbars");
      final int _columnIndexOfPaddingTop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_top");
      final int _columnIndexOfPaddingRight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_right");
      final int _columnIndexOfPaddingBottom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_bottom");
      final int _columnIndexOfPaddingLeft = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_left");
      final int _columnIndexOfSpacingHorizontal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spacing_horizontal");
      final int _columnIndexOfSpacingVertical = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spacing_vertical");
      final int _columnIndexOfScrollDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scroll_direction");
      final int _columnIndexOfBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "background_color");
      final int _columnIndexOfTextColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text_color");
      final int _columnIndexOfBackgroundImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "background_image");
      final TWXCollectionStyle _result;
      // Only the first matching row is read. If several rows shared this id and project_id, the
      // rest would be ignored.
      if (_stmt.step()) {
        final String _tmpId = _stmt.getText(_columnIndexOfId);
        final String _tmpProjectId = _stmt.isNull(_columnIndexOfProjectId) ? null : _stmt.getText(_columnIndexOfProjectId);
        // Integer columns come back as long and are narrowed to int, which keeps only the low 32
        // bits of values outside the int range.
        final int _tmpNumberOfColumns = (int) _stmt.getLong(_columnIndexOfNumberOfColumns);
        // Booleans are stored as integers, and any nonzero value counts as true: 1 and 2 both give
        // true, and 0 gives false.
        final boolean _tmpAllowSwipingInDetailView = (int) _stmt.getLong(_columnIndexOfAllowSwipingInDetailView) != 0;
        final boolean _tmpShowScrollbars = (int) _stmt.getLong(_columnIndexOfShowScrollbars) != 0;
        // Padding is stored as a double and narrowed to float, so its precision is limited to that
        // of a float.
        final float _tmpPaddingTop = (float) _stmt.getDouble(_columnIndexOfPaddingTop);
        final float _tmpPaddingRight = (float) _stmt.getDouble(_columnIndexOfPaddingRight);
        final float _tmpPaddingBottom = (float) _stmt.getDouble(_columnIndexOfPaddingBottom);
        final float _tmpPaddingLeft = (float) _stmt.getDouble(_columnIndexOfPaddingLeft);
        final int _tmpSpacingHorizontal = (int) _stmt.getLong(_columnIndexOfSpacingHorizontal);
        final int _tmpSpacingVertical = (int) _stmt.getLong(_columnIndexOfSpacingVertical);
        // The optional text columns keep SQL NULL as Java null instead of turning it into an empty
        // string.
        final String _tmpScrollDirection = _stmt.isNull(_columnIndexOfScrollDirection) ? null : _stmt.getText(_columnIndexOfScrollDirection);
        final String _tmpBackgroundColor = _stmt.isNull(_columnIndexOfBackgroundColor) ? null : _stmt.getText(_columnIndexOfBackgroundColor);
        final String _tmpTextColor = _stmt.isNull(_columnIndexOfTextColor) ? null : _stmt.getText(_columnIndexOfTextColor);
        final String _tmpBackgroundImage = _stmt.isNull(_columnIndexOfBackgroundImage) ? null : _stmt.getText(_columnIndexOfBackgroundImage);
        _result = new TWXCollectionStyle(_tmpId, _tmpProjectId, _tmpNumberOfColumns, _tmpAllowSwipingInDetailView, _tmpShowScrollbars, _tmpPaddingTop, _tmpPaddingRight, _tmpPaddingBottom, _tmpPaddingLeft, _tmpSpacingHorizontal, _tmpSpacingVertical, _tmpScrollDirection, _tmpBackgroundColor, _tmpTextColor, _tmpBackgroundImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Shared by getAll; it builds one entity per row in the order the query returns them, and SELECT
   * * without ORDER BY fixes no order.
   */
  private List<TWXCollectionStyle> _privateGetAll() {
    final String _sql = "SELECT * FROM collection_styles";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfNumberOfColumns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "number_of_columns");
        final int _columnIndexOfAllowSwipingInDetailView = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_swiping_in_detail_view");
        final int _columnIndexOfShowScrollbars = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_scrollbars");
        final int _columnIndexOfPaddingTop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_top");
        final int _columnIndexOfPaddingRight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_right");
        final int _columnIndexOfPaddingBottom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_bottom");
        final int _columnIndexOfPaddingLeft = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "padding_left");
        final int _columnIndexOfSpacingHorizontal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spacing_horizontal");
        final int _columnIndexOfSpacingVertical = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spacing_vertical");
        final int _columnIndexOfScrollDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scroll_direction");
        final int _columnIndexOfBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "background_color");
        final int _columnIndexOfTextColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text_color");
        final int _columnIndexOfBackgroundImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "background_image");
        // An empty table yields an empty list, never null.
        final List<TWXCollectionStyle> _result = new ArrayList<TWXCollectionStyle>();
        while (_stmt.step()) {
          final String _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpProjectId = _stmt.isNull(_columnIndexOfProjectId) ? null : _stmt.getText(_columnIndexOfProjectId);
          final int _tmpNumberOfColumns = (int) _stmt.getLong(_columnIndexOfNumberOfColumns);
          final boolean _tmpAllowSwipingInDetailView = (int) _stmt.getLong(_columnIndexOfAllowSwipingInDetailView) != 0;
          final boolean _tmpShowScrollbars = (int) _stmt.getLong(_columnIndexOfShowScrollbars) != 0;
          final float _tmpPaddingTop = (float) _stmt.getDouble(_columnIndexOfPaddingTop);
          final float _tmpPaddingRight = (float) _stmt.getDouble(_columnIndexOfPaddingRight);
          final float _tmpPaddingBottom = (float) _stmt.getDouble(_columnIndexOfPaddingBottom);
          final float _tmpPaddingLeft = (float) _stmt.getDouble(_columnIndexOfPaddingLeft);
          final int _tmpSpacingHorizontal = (int) _stmt.getLong(_columnIndexOfSpacingHorizontal);
          final int _tmpSpacingVertical = (int) _stmt.getLong(_columnIndexOfSpacingVertical);
          final String _tmpScrollDirection = _stmt.isNull(_columnIndexOfScrollDirection) ? null : _stmt.getText(_columnIndexOfScrollDirection);
          final String _tmpBackgroundColor = _stmt.isNull(_columnIndexOfBackgroundColor) ? null : _stmt.getText(_columnIndexOfBackgroundColor);
          final String _tmpTextColor = _stmt.isNull(_columnIndexOfTextColor) ? null : _stmt.getText(_columnIndexOfTextColor);
          final String _tmpBackgroundImage = _stmt.isNull(_columnIndexOfBackgroundImage) ? null : _stmt.getText(_columnIndexOfBackgroundImage);
          _result.add(new TWXCollectionStyle(_tmpId, _tmpProjectId, _tmpNumberOfColumns, _tmpAllowSwipingInDetailView, _tmpShowScrollbars, _tmpPaddingTop, _tmpPaddingRight, _tmpPaddingBottom, _tmpPaddingLeft, _tmpSpacingHorizontal, _tmpSpacingVertical, _tmpScrollDirection, _tmpBackgroundColor, _tmpTextColor, _tmpBackgroundImage));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Holds the static metadata that Room queries about this DAO.
   */
  public static final class Companion {
    private Companion() {
    }

    /**
     * An empty list means none of this DAO's columns needs a custom type converter.
     */
    public final List<KClass<?>> getRequiredConverters() {
      return EmptyList.INSTANCE;
    }
  }
}
