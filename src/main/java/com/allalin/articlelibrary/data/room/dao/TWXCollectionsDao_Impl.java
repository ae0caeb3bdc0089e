/*
 * Maps TWXCollection objects to rows of the collections table and back, and also runs one size
 * query against content_items. The constructor builds two adapters: an insert adapter whose
 * createQuery and bind pair writes all 23 columns, and a delete adapter that binds only the id.
 * Each query method prepares its SQL on the connection it is given, binds parameters by 1-based
 * position, looks up result columns by name, then steps through the rows and turns each column
 * into a constructor argument. Every method that prepares its own statement closes it in a finally
 * block. The row-reading block is repeated in each read method, so a schema change must be made in
 * bind and in every copy.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import kotlin.reflect.KClass;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `collections` table. Every public method runs its SQL through
 * DBUtil.performBlocking and returns only when the statement has finished. Writes pass the
 * flag pair (false, true) and reads pass (true, false); keep that split when adding methods.
 * Getters return null or an empty list when nothing matches, never an exception.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TWXCollectionsDao_Impl implements TWXCollectionsDao {
  // The single shared instance of the nested Companion. Its constructor is private, so no other
  // instance can exist, and callers reach getRequiredConverters through this field.
  public static final Companion Companion = new Companion();

  // Every statement in this DAO is prepared on a connection that performBlocking takes from this
  // database, so no SQLiteStatement outlives the lambda that created it.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by insert and insertCollectionsLambda. It supplies
  // the INSERT OR REPLACE text and binds all 23 columns, so both write paths produce the same row
  // shape.
  private final EntityInsertAdapter<TWXCollection> __insertAdapterOfTWXCollection;

  // Built once in the constructor and shared by delete(TWXCollection...) and
  // deleteCollectionsLambda. It binds only the entity id, so the other fields of the entities
  // passed in have no effect on which rows are removed.
  private final EntityDeleteOrUpdateAdapter<TWXCollection> __deleteAdapterOfTWXCollection;

  // Stores the database and builds both adapters. No SQL runs here, so creating the DAO does not
  // touch the database, and the adapters hold no state beyond the SQL text they return.
  public TWXCollectionsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Room asks this adapter for its SQL through createQuery and calls bind for each entity it
    // writes, so bind must fill every placeholder from the entity alone.
    this.__insertAdapterOfTWXCollection = new EntityInsertAdapter<TWXCollection>() {
      @Override
      public String createQuery() {
        // OR REPLACE means that an insert clashing with an existing row on a primary key or unique
        // constraint removes that row and writes the new one instead of failing. Inserting a
        // collection that is already stored therefore acts as an overwrite. The order of the
        // column list fixes the parameter positions used in bind: position 1 is id and position 23
        // is is_hamburger_menu.
        return "INSERT OR REPLACE INTO `collections` (`id`,`paid_collection_id`,`preview_collection_id`,`collection_style_id`,`project_id`,`name`,`title`,`is_free`,`is_most_recent`,`is_root`,`requires_entitlements`,`product_identifier`,`sort_mode`,`open_collection_as`,`previous_open_collection_as`,`sort_order`,`purchase_title`,`purchase_info`,`is_offline`,`is_atomic`,`published_on`,`created_on`,`is_hamburger_menu`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SQLiteStatement statement, final TWXCollection entity) {
        // The id is bound with no null check, unlike the optional columns below, so every entity
        // written here must carry an id. The read methods likewise read id without an isNull test.
        statement.bindText(1, entity.getId());
        // Optional text columns all follow one pattern. A null getter value binds SQL NULL and
        // anything else binds the text, so a null field reads back as null through the isNull
        // checks in the read methods.
        if (entity.getPaidCollectionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPaidCollectionId());
        }
        if (entity.getPreviewCollectionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPreviewCollectionId());
        }
        if (entity.getCollectionStyleId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCollectionStyleId());
        }
        if (entity.getProjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getProjectId());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTitle());
        }
        // is_free has three states. The Boolean is first mapped to an Integer (true to 1, false to
        // 0, null to null) and then bound, so a missing value is stored as NULL and not as 0, and
        // the read methods turn NULL back into null.
        final Integer _tmp;
        final Boolean _tmp_1 = entity.isFree();
        if (_tmp_1 == null) {
          _tmp = null;
        } else {
          _tmp = _tmp_1 ? 1 : 0;
        }
        // The Integer step only exists to carry null through to bindNull. For a non-null value it
        // is just 1 or 0 and goes to bindLong at position 8.
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        // These flags are primitives and are always written as 1 or 0. For example, isMostRecent
        // true binds 1 at position 9. Queries that filter with =1, such as getRoot and
        // getHamburgerMenuCollection, depend on true being stored as exactly 1.
        final int _tmp_2 = entity.isMostRecent() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = entity.isRoot() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        // requires_entitlements is written unconditionally like the other primitive flags, so an
        // entity can never leave it as NULL.
        final int _tmp_4 = entity.getRequiresEntitlements() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        if (entity.getProductIdentifier() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getProductIdentifier());
        }
        if (entity.getSortMode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSortMode());
        }
        if (entity.getOpenCollectionAs() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getOpenCollectionAs());
        }
        if (entity.getPreviousOpenCollectionAs() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getPreviousOpenCollectionAs());
        }
        // sort_order is a primitive long and is always bound, never NULL. The read methods read it
        // back with getLong and no isNull check.
        statement.bindLong(16, entity.getSortOrder());
        if (entity.getPurchaseTitle() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getPurchaseTitle());
        }
        if (entity.getPurchaseInfo() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPurchaseInfo());
        }
        final int _tmp_5 = entity.isOffline() ? 1 : 0;
        statement.bindLong(19, _tmp_5);
        final int _tmp_6 = entity.isAtomic() ? 1 : 0;
        statement.bindLong(20, _tmp_6);
        // published_on and created_on are optional numbers: null binds SQL NULL, and any other
        // value goes through bindLong. The read methods narrow them back to int, so only values
        // within int range come back unchanged after a write and a read.
        if (entity.getPublishedOn() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getPublishedOn());
        }
        if (entity.getCreatedOn() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getCreatedOn());
        }
        // This is the last of the 23 parameters. bind sets every position, either to NULL or to a
        // value, so a column added to createQuery needs a matching bind call at the same position
        // and a matching read in every query method.
        final int _tmp_7 = entity.isHamburgerMenu() ? 1 : 0;
        statement.bindLong(23, _tmp_7);
      }
    };
    // Deletes match on id alone. An entity whose other fields differ from the stored row still
    // removes that row, and an entity whose id is not in the table removes nothing.
    this.__deleteAdapterOfTWXCollection = new EntityDeleteOrUpdateAdapter<TWXCollection>() {
      @Override
      public String createQuery() {
        return "DELETE FROM `collections` WHERE `id` = ?";
      }

      @Override
      public void bind(final SQLiteStatement statement,
          final TWXCollection entity) {
        // The delete SQL has only position 1. As on the insert path, the id is bound without a
        // null check.
        statement.bindText(1, entity.getId());
      }
    };
  }

  // Writes each given collection through the insert adapter within a single performBlocking call.
  // Java varargs arrive as an array, so insert() with no arguments passes an empty array to the
  // adapter.
  @Override
  public void insert(final TWXCollection... collection) {
    // The flag false marks the call as not read-only and the flag true asks for a transaction, so
    // the inserts of one call are applied together. performBlocking blocks the calling thread
    // until the lambda returns.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTWXCollection.insert(_connection, collection);
      // The lambda must return a value, so writes return Unit.INSTANCE and callers get
      // nothing back.
      return Unit.INSTANCE;
    });
  }

  // Removes each given collection by id through the delete adapter, in the same write mode as
  // insert. Entities are matched on id only.
  @Override
  public void delete(final TWXCollection... collection) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple runs the DELETE once for each entity in the array, binding that entity's id
      // each time. The count of affected rows it returns is dropped here, so callers cannot tell
      // how many rows were removed.
      __deleteAdapterOfTWXCollection.handleMultiple(_connection, collection);
      return Unit.INSTANCE;
    });
  }

  // Entry points for the dispatcher: the lambda bodies of insert and delete, with the DAO passed in.
  public static Unit insertCollectionsLambda(final TWXCollectionsDao_Impl _this, final TWXCollection[] collection,
      final SQLiteConnection _connection) {
    // The method is static, so the DAO arrives as _this to reach its private adapter. Nothing here
    // calls performBlocking, so the caller must provide the connection and any transaction around
    // it.
    _this.__insertAdapterOfTWXCollection.insert(_connection, collection);
    return Unit.INSTANCE;
  }

  // Performs the same id-only delete as delete(TWXCollection...), again without its own
  // performBlocking. Like that method, it returns Unit and drops the row count.
  public static Unit deleteCollectionsLambda(final TWXCollectionsDao_Impl _this, final TWXCollection[] collection,
      final SQLiteConnection _connection) {
    _this.__deleteAdapterOfTWXCollection.handleMultiple(_connection, collection);
    return Unit.INSTANCE;
  }

  @Override
  public void clearAll() {
    // With no WHERE clause, every row of collections is removed. The statement names only
    // collections.
    final String _sql = "DELETE FROM collections";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE produces no result rows, so a single step runs it to completion. Its boolean
        // return carries nothing needed here.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when step throws, so a failed
        // delete does not leave the statement open.
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final String id) {
    // Deletes the single row whose id equals the argument, without needing a full entity. Unlike
    // the entity delete, this method prepares its own statement.
    final String _sql = "DELETE FROM collections WHERE id=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds SQL NULL, and id=NULL is never true in SQL, so delete(null) removes
        // nothing and raises no error.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads every row of collections into a new list, in the order SQLite returns them. There is no
  // ORDER BY, so that order is not fixed. An empty table gives an empty list, never null.
  private List<TWXCollection> _privateGetAll() {
    final String _sql = "SELECT * FROM collections";
    // Runs in read mode with no transaction. The list built inside the lambda is what
    // performBlocking returns.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, and reused for every row.
        // getColumnIndexOrThrow throws if a named column is missing from the SELECT * result, so a
        // table lacking one of these 23 columns fails here instead of producing half-filled
        // objects.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        // Filled with one entity per step and returned even when no row was read.
        final List<TWXCollection> _result = new ArrayList<TWXCollection>();
        // step returns true while a row is available and false after the last one, so the loop
        // body runs once for each row. Each pass reads every column of the current row before the
        // next step moves on.
        while (_stmt.step()) {
          final TWXCollection _item;
          final String _tmpId;
          // id is read with no isNull test, which matches the insert side never writing NULL
          // there.
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          // Each optional text column is checked with isNull first, so a NULL cell becomes a Java
          // null explicitly.
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          // This reverses the three-state write: NULL gives null, any non-zero number gives true,
          // and 0 gives false. For example, a stored 1 becomes true, a stored 2 also becomes true,
          // and the NULL written for an entity whose isFree is null comes back as null.
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          // Primitive flags are read without an isNull test. These columns depend on the insert
          // side always writing 1 or 0, and any non-zero value reads as true.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          // sort_order is read at full long width, unlike the other numeric columns, which are
          // narrowed to int.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            // The long is cast to int, which keeps the low 32 bits. A value written within int
            // range, such as 123456, comes back unchanged.
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          // Arguments go to the TWXCollection constructor by position, in the column order of the
          // insert SQL. Swapping two arguments of the same type, such as name and title, would
          // still compile but would mix the fields, so this order must match the constructor.
          _item = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
          _result.add(_item);
        }
        // The list leaves the lambda as the value of performBlocking and is returned by getAll.
        // The statement is closed before the caller sees the list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<TWXCollection> getAll() {
    // A thin public wrapper: all the work happens in _privateGetAll.
    return _privateGetAll();
  }

  @Override
  public TWXCollection getById(final String id) {
    // Looks up one collection by id. Returns null when no row matches, and also when id is null,
    // because id=NULL is never true.
    final String _sql = "SELECT * FROM collections WHERE  id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // The column lookups depend only on the SQL text, not on the bound value, so they give the
        // same positions whatever id is bound above.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        final TWXCollection _result;
        // Only one step is taken: the first row is read and any further rows are ignored. If
        // several rows shared an id, the result would be whichever row SQLite returns first.
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          _result = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
        } else {
          // When no row matched, the result is null rather than an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<TWXCollection> getByProjectId(final String projectId) {
    // Returns every collection of one project, in no fixed order. An unknown or null projectId
    // gives an empty list, since project_id=NULL is never true.
    final String _sql = "SELECT * FROM collections WHERE  project_id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        // A fresh list is made on each call, and rows are read with the same column rules as
        // _privateGetAll.
        final List<TWXCollection> _result = new ArrayList<TWXCollection>();
        while (_stmt.step()) {
          final TWXCollection _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          _item = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public TWXCollection find(final String name) {
    // Matches a collection on any of three keys using the same input: name compared exactly, id
    // compared with the lowercased input, or title compared with both sides lowercased. For
    // example, find("News") matches a row named "News", a row with id "news", or a row titled
    // "NEWS", but not a row named "news", because the name test is case-sensitive. SQLite's
    // built-in lower() folds only ASCII letters.
    final String _sql = "SELECT * FROM collections WHERE name=? OR id=lower(?) OR lower(title)=lower(?)";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The same argument fills all three placeholders, one for each condition, in the order
        // they appear in the SQL.
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        _argIndex = 2;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        _argIndex = 3;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        final TWXCollection _result;
        // When more than one row passes any of the three tests, only the first returned row is
        // kept. Without ORDER BY, which row that is is not fixed, so a name, an id and a title
        // that point to different rows can give any of them.
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          _result = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
        } else {
          // Null when nothing matches, including when name is null, since every comparison with
          // NULL is false.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public TWXCollection findByProductIdentifier(final String identifier) {
    // Finds the collection linked to a product identifier, or returns null when none matches or
    // identifier is null. Rows whose product_identifier is NULL are never returned, since NULL=?
    // is never true.
    final String _sql = "SELECT * FROM collections WHERE  product_identifier=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (identifier == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, identifier);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        final TWXCollection _result;
        // Only the first matching row is used; if several collections share one identifier, the
        // others are ignored.
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          _result = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Long getCollectionSize(final String projectId,
      final String collectionId) {
    // Runs queryCollectionSize in read mode. The result is null when the project and collection
    // have no items, or when none of the joined items has a size.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> queryCollectionSize(projectId, collectionId, _connection));
  }

  // Entry point for the dispatcher too: the lambda body of the method above, with its SQL.
  public static Long queryCollectionSize(final String projectId, final String collectionId,
      final SQLiteConnection _connection) {
    // Each item ci of the given project and collection is joined to every row ct that is either ci
    // itself or the item ci targets, and their content_size values are summed. For example, item A
    // of size 10 that targets item B of size 30 adds 10 + 30 = 40, while an item with no target
    // adds only its own size. A target shared by two items of the collection is counted once for
    // each item.
    final String _sql = "SELECT sum(ct.content_size) FROM content_items ci INNER JOIN content_items ct ON ci.target_content_item_id==ct.id OR ci.id==ct.id WHERE ci.project_id=? AND ci.collection_id=?";
    // The statement is prepared on the connection passed in, so this method runs within whatever
    // performBlocking call or transaction the caller already holds.
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (projectId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, projectId);
      }
      _argIndex = 2;
      if (collectionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, collectionId);
      }
      final Long _result;
      // An aggregate with no GROUP BY always yields one row, so this branch is the normal path and
      // the else branch is only a guard.
      if (_stmt.step()) {
        final Long _tmp;
        // sum over no rows, or over only NULL sizes, gives NULL. That is passed on as a null Long
        // rather than 0, so callers must handle null.
        if (_stmt.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getLong(0);
        }
        // A null from the check above passes through unchanged, and a non-NULL sum is returned at
        // full long width.
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed in finally, so the statement is released even if binding or step throws; the method
      // keeps no reference to it.
      _stmt.close();
    }
  }

  @Override
  public TWXCollection getHamburgerMenuCollection(final String projectId) {
    // Returns the project's collection flagged as the hamburger menu. The filter is =1, which
    // matches because the insert adapter writes true as exactly 1. A row holding another non-zero
    // value would read as true elsewhere but would not be found here.
    final String _sql = "SELECT * FROM collections WHERE is_hamburger_menu=1 AND project_id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        final TWXCollection _result;
        // Only the first flagged row is used; if a project had more than one, which one comes back
        // is not fixed.
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          _result = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public TWXCollection getRoot(final String projectId) {
    // Returns the project's root collection, selected by is_root=1. The same first-row-only rule
    // applies, and the result is null when the project has none or projectId is null.
    final String _sql = "SELECT * FROM collections WHERE is_root=1 AND project_id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPaidCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paid_collection_id");
        final int _columnIndexOfPreviewCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_collection_id");
        final int _columnIndexOfCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_style_id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _columnIndexOfIsRoot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_root");
        final int _columnIndexOfRequiresEntitlements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requires_entitlements");
        final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _columnIndexOfSortMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_mode");
        final int _columnIndexOfOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_collection_as");
        final int _columnIndexOfPreviousOpenCollectionAs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previous_open_collection_as");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_offline");
        final int _columnIndexOfIsAtomic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_atomic");
        final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        final int _columnIndexOfCreatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_on");
        final int _columnIndexOfIsHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_hamburger_menu");
        final TWXCollection _result;
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpPaidCollectionId;
          if (_stmt.isNull(_columnIndexOfPaidCollectionId)) {
            _tmpPaidCollectionId = null;
          } else {
            _tmpPaidCollectionId = _stmt.getText(_columnIndexOfPaidCollectionId);
          }
          final String _tmpPreviewCollectionId;
          if (_stmt.isNull(_columnIndexOfPreviewCollectionId)) {
            _tmpPreviewCollectionId = null;
          } else {
            _tmpPreviewCollectionId = _stmt.getText(_columnIndexOfPreviewCollectionId);
          }
          final String _tmpCollectionStyleId;
          if (_stmt.isNull(_columnIndexOfCollectionStyleId)) {
            _tmpCollectionStyleId = null;
          } else {
            _tmpCollectionStyleId = _stmt.getText(_columnIndexOfCollectionStyleId);
          }
          final String _tmpProjectId;
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Boolean _tmpIsFree;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          if (_tmp == null) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = _tmp != 0;
          }
          final boolean _tmpIsMostRecent;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsMostRecent));
          _tmpIsMostRecent = _tmp_1 != 0;
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRoot));
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpRequiresEntitlements;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresEntitlements));
          _tmpRequiresEntitlements = _tmp_3 != 0;
          final String _tmpProductIdentifier;
          if (_stmt.isNull(_columnIndexOfProductIdentifier)) {
            _tmpProductIdentifier = null;
          } else {
            _tmpProductIdentifier = _stmt.getText(_columnIndexOfProductIdentifier);
          }
          final String _tmpSortMode;
          if (_stmt.isNull(_columnIndexOfSortMode)) {
            _tmpSortMode = null;
          } else {
            _tmpSortMode = _stmt.getText(_columnIndexOfSortMode);
          }
          final String _tmpOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfOpenCollectionAs)) {
            _tmpOpenCollectionAs = null;
          } else {
            _tmpOpenCollectionAs = _stmt.getText(_columnIndexOfOpenCollectionAs);
          }
          final String _tmpPreviousOpenCollectionAs;
          if (_stmt.isNull(_columnIndexOfPreviousOpenCollectionAs)) {
            _tmpPreviousOpenCollectionAs = null;
          } else {
            _tmpPreviousOpenCollectionAs = _stmt.getText(_columnIndexOfPreviousOpenCollectionAs);
          }
          final long _tmpSortOrder;
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder);
          final String _tmpPurchaseTitle;
          if (_stmt.isNull(_columnIndexOfPurchaseTitle)) {
            _tmpPurchaseTitle = null;
          } else {
            _tmpPurchaseTitle = _stmt.getText(_columnIndexOfPurchaseTitle);
          }
          final String _tmpPurchaseInfo;
          if (_stmt.isNull(_columnIndexOfPurchaseInfo)) {
            _tmpPurchaseInfo = null;
          } else {
            _tmpPurchaseInfo = _stmt.getText(_columnIndexOfPurchaseInfo);
          }
          final boolean _tmpIsOffline;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _tmpIsOffline = _tmp_4 != 0;
          final boolean _tmpIsAtomic;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAtomic));
          _tmpIsAtomic = _tmp_5 != 0;
          final Integer _tmpPublishedOn;
          if (_stmt.isNull(_columnIndexOfPublishedOn)) {
            _tmpPublishedOn = null;
          } else {
            _tmpPublishedOn = (int) (_stmt.getLong(_columnIndexOfPublishedOn));
          }
          final Integer _tmpCreatedOn;
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmpCreatedOn = null;
          } else {
            _tmpCreatedOn = (int) (_stmt.getLong(_columnIndexOfCreatedOn));
          }
          final boolean _tmpIsHamburgerMenu;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsHamburgerMenu));
          _tmpIsHamburgerMenu = _tmp_6 != 0;
          _result = new TWXCollection(_tmpId,_tmpPaidCollectionId,_tmpPreviewCollectionId,_tmpCollectionStyleId,_tmpProjectId,_tmpName,_tmpTitle,_tmpIsFree,_tmpIsMostRecent,_tmpIsRoot,_tmpRequiresEntitlements,_tmpProductIdentifier,_tmpSortMode,_tmpOpenCollectionAs,_tmpPreviousOpenCollectionAs,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpIsOffline,_tmpIsAtomic,_tmpPublishedOn,_tmpCreatedOn,_tmpIsHamburgerMenu);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean hasCollection(final String collectionId) {
    // Reports whether a row with this id exists. count(id)>0 yields 1 or 0, so only a number comes
    // back and no row is read into an entity. For a null id the count is 0 and the result is
    // false.
    final String _sql = "SELECT count(id)>0 FROM collections WHERE  id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (collectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, collectionId);
        }
        final boolean _result;
        // The aggregate always produces one row. Column 0 holds the result of the comparison, and
        // any non-zero value means true.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          // Only a guard: an aggregate always returns a row, so false here just mirrors the
          // no-match answer.
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Holds the static query about converters; its only instance is the Companion field above.
  public static final class Companion {
    /**
     * Private, so that the Companion field stays the only instance.
     */
    private Companion() {}

    // This DAO needs no type converters.
    public final List<KClass<?>> getRequiredConverters() {
      // EmptyList.INSTANCE is Kotlin's shared read-only empty list, so every call returns the same
      // object and callers cannot add to it.
      return EmptyList.INSTANCE;
    }
  }
}
