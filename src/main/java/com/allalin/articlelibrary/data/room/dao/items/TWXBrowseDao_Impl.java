/*
 * Loads the content items shown in a browse list and attaches to each one its matching item styles
 * and collections. Each public method passes one static reader to DBUtil.performBlocking, and the
 * reader runs its main query twice on the same statement. The first pass collects the distinct
 * cell_style_id and target_collection_id keys into two ArrayMaps. loadItemStyles and
 * loadCollections then fill those maps with IN queries. After a reset, the second pass builds one
 * TWXContentItemWithRelation per row and hands it the list filled for its key, so the maps are
 * state shared across all three steps.
 */
package com.allalin.articlelibrary.data.room.dao.items;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.converter.ColorStyleConverter;
import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.converter.ImageListLayerConverter;
import com.allalin.articlelibrary.data.room.converter.ListLineLayerConverter;
import com.allalin.articlelibrary.data.room.converter.ListTextLayerConverter;
import com.allalin.articlelibrary.data.room.converter.MapConverters;
import com.allalin.articlelibrary.data.room.converter.TocStyleConverter;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import java.util.Set;
import androidx.collection.ArrayMap;
import kotlin.reflect.KClass;

/**
 * Implements TWXBrowseDao on top of one RoomDatabase. It holds no per-query state; every query
 * builds its own statement and maps inside the reader it runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TWXBrowseDao_Impl implements TWXBrowseDao {
  // Single shared instance whose only method reports that this DAO declares no required converter
  // classes.
  public static final Companion Companion = new Companion();

  // One instance serves both readers, which reach it through the impl argument because they are
  // static. It decodes the text_library, image_library and preview_image_library columns. The
  // other converters are called through their classes.
  private final MapConverters __mapConverters = new MapConverters();

  // Used only as the first argument to DBUtil.performBlocking. The connection that the readers and
  // loaders receive comes from that call.
  private final RoomDatabase __db;

  // Keeps the database for later queries. No statement is prepared here; each query prepares its
  // own statement when called.
  public TWXBrowseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns items of the given collection that have show_in_browse=1, ordered by sort_order
  // ascending. The inner join drops any item whose collection_id has no row in collections. A null
  // coll_id is bound as NULL, and "= NULL" never matches in SQL, so it yields an empty list.
  @Override
  @NonNull
  public List<TWXContentItemWithRelation> getItems(@Nullable final String coll_id) {
    // readItemsWithRelation reads this result by position, not by name: position 18 is
    // target_collection_id, 21 is cell_style_id and 31 is published_on. Reordering, adding or
    // removing a column here shifts every index it reads.
    final String _sql = "SELECT i.id,i.name,i.title,i.article_url,i.sharing_text,i.target_content_item_id,i.is_free,i.is_most_recent,i.product_identifier,i.content_size,i.last_visit,i.show_in_toc,i.show_in_browse,i.show_in_detail,i.has_content,i.content_data,i.content_url_string,i.content_type,i.target_collection_id,i.content_template,i.project_id,i.cell_style_id,i.collection_id,i.content_version,i.disk_usage,i.sort_order,i.purchase_title,i.purchase_info,i.text_library,i.image_library,i.preview_image_library,i.published_on FROM content_items i Join collections c ON c.id=i.collection_id WHERE show_in_browse=1 AND i.collection_id=? ORDER BY i.sort_order ASC";
    // Passes the runtime database together with two flags to DBUtil.performBlocking, which runs
    // readItemsWithRelation. The style and collection lookups run on the same connection as the
    // main query.
    return (List<TWXContentItemWithRelation>) DBUtil.performBlocking(__db, true, true,
        _connection -> readItemsWithRelation(_sql, coll_id, TWXBrowseDao_Impl.this, _connection));
  }

  @Override
  @NonNull
  public int getCount(@Nullable final String coll_id) {
    final String _sql = "SELECT count(id) FROM content_items WHERE show_in_browse=1 AND collection_id=?";
    // Unlike getItems, the third argument is false, because only one statement runs and no related
    // rows are loaded. The boxed result is unwrapped with intValue.
    return ((Number) DBUtil.performBlocking(__db, true, false,
        _connection -> readItemCount(_sql, coll_id, _connection))).intValue();
  }

  // Matches on target_collection_id rather than collection_id, and there is no join or ORDER BY,
  // so rows come back in whatever order SQLite returns. The same null rule applies: a null id
  // binds NULL and matches nothing.
  @Override
  @NonNull
  public List<TWXContentItemWithRelation> getContentItemWithRelation(
      @Nullable final String coll_id) {
    // SELECT * gives no fixed column order, so readContentItemsWithRelation looks up every index
    // by column name.
    final String _sql = "SELECT * FROM content_items WHERE show_in_browse=1 AND target_collection_id=?";
    return (List<TWXContentItemWithRelation>) DBUtil.performBlocking(__db, true, true,
        _connection -> readContentItemsWithRelation(_sql, coll_id, TWXBrowseDao_Impl.this, _connection));
  }

  // Fills, in place, each list in the map with the item_styles rows whose id equals that list's
  // key. The lists are the same objects the readers attach to their results, so rows added here
  // show up there. Keys with no matching row keep an empty list.
  private void loadItemStyles(@NonNull final SQLiteConnection _connection,
      @NonNull final ArrayMap<String, List<TWXItemStyle>> _map) throws Exception {
    final Set<String> _keySet = (Set<String>) _map.keySet();
    // An empty map means no item had a cell_style_id, so no query is built. An empty IN () list
    // would also be malformed SQL.
    if (_keySet.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, List<TWXItemStyle>> _tmpInnerMap = new ArrayMap<String, List<TWXItemStyle>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The temporary map holds the same list objects as the outer map, so rows a recursive call
        // adds land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadItemStyles(_connection, _tmpInnerMap);
          // Clearing removes only the temporary entries. The lists already filled stay referenced
          // by the outer map.
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch. When the size is an exact multiple of the limit, the
      // counter is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        loadItemStyles(_connection, _tmpInnerMap);
      }
      // All keys were handled by the recursive calls; without this return the oversized IN query
      // below would also run.
      return;
    }
    // The column order here fixes the positions 0 to 10 hard-coded below.
    final StringBuilder _stringBuilder = new StringBuilder().append("SELECT `id`,`coll_span`,`project_id`,`row_span`,`row_height`,`background_color`,`image_layers`,`text_layers`,`line_layers`,`status_layers`,`toc_style` FROM `item_styles` WHERE `id` IN (");
    final int _inputSize = _keySet.size();
    // Appends one "?" per key, comma separated, so the placeholder count always equals the number
    // of keys bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    // Binding follows keySet iteration order, and SQLite parameter indexes start at 1.
    for (String _item : _keySet) {
      _stmt.bindText(_argIndex, _item);
      _argIndex++;
    }
    try {
      // Returns -1 when the result has no "id" column. In that case every list keeps its current
      // contents and the statement is still closed by the finally block.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions are valid only while the SELECT list above keeps its order.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfColSpan = 1;
      final int _cursorIndexOfProjectId = 2;
      final int _cursorIndexOfRowSpan = 3;
      final int _cursorIndexOfRowHeight = 4;
      final int _cursorIndexOfBackgroundColor = 5;
      final int _cursorIndexOfImageLayers = 6;
      final int _cursorIndexOfTextLayers = 7;
      final int _cursorIndexOfLineLayers = 8;
      final int _cursorIndexOfStatusLayers = 9;
      final int _cursorIndexOfTocStyle = 10;
      while (_stmt.step()) {
        final String _tmpKey = _stmt.getText(_itemKeyIndex);
        // Rows whose id maps to no list are skipped. The lookup is an exact string match on the
        // key.
        final List<TWXItemStyle> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TWXItemStyle _item_1 = new TWXItemStyle();
          final String _tmpId;
          _tmpId = _stmt.getText(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final int _tmpColSpan;
          // Read as a double and cast, so a fractional value truncates toward zero: 2.7 becomes 2
          // and -1.5 becomes -1.
          _tmpColSpan = (int) (_stmt.getDouble(_cursorIndexOfColSpan));
          _item_1.setColSpan(_tmpColSpan);
          final String _tmpProjectId;
          if (_stmt.isNull(_cursorIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _stmt.getText(_cursorIndexOfProjectId);
          }
          _item_1.setProjectId(_tmpProjectId);
          final int _tmpRowSpan;
          _tmpRowSpan = (int) (_stmt.getDouble(_cursorIndexOfRowSpan));
          _item_1.setRowSpan(_tmpRowSpan);
          final int _tmpRowHeight;
          _tmpRowHeight = (int) (_stmt.getDouble(_cursorIndexOfRowHeight));
          _item_1.setRowHeight(_tmpRowHeight);
          final String _tmp;
          if (_stmt.isNull(_cursorIndexOfBackgroundColor)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_cursorIndexOfBackgroundColor);
          }
          // A NULL column passes null to the converter. Whatever it returns for null becomes the
          // background color.
          _item_1.setBackgroundColor(ColorStyleConverter.toTWXColor(_tmp));
          final String _tmp_1;
          if (_stmt.isNull(_cursorIndexOfImageLayers)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfImageLayers);
          }
          _item_1.setImageLayers(ImageListLayerConverter.toList(_tmp_1));
          final String _tmp_2;
          if (_stmt.isNull(_cursorIndexOfTextLayers)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_cursorIndexOfTextLayers);
          }
          _item_1.setTextLayers(ListTextLayerConverter.toList(_tmp_2));
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfLineLayers)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfLineLayers);
          }
          _item_1.setLineLayers(ListLineLayerConverter.toList(_tmp_3));
          final String _tmp_4;
          if (_stmt.isNull(_cursorIndexOfStatusLayers)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_cursorIndexOfStatusLayers);
          }
          // The status layers are parsed with the same converter as the text layers.
          _item_1.setStatusLayers(ListTextLayerConverter.toList(_tmp_4));
          final String _tmp_5;
          if (_stmt.isNull(_cursorIndexOfTocStyle)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_cursorIndexOfTocStyle);
          }
          _item_1.setTocStyle(TocStyleConverter.toTocStyle(_tmp_5));
          // Appended in result row order. Every item sharing this style id sees the same list
          // object.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Same batching, placeholder and fill-in-place scheme as loadItemStyles, applied to the
  // collections table. Each list receives the collections whose id equals its key, which here is
  // an item's target_collection_id.
  private void loadCollections(@NonNull final SQLiteConnection _connection,
      @NonNull final ArrayMap<String, List<TWXCollection>> _map) throws Exception {
    final Set<String> _keySet = (Set<String>) _map.keySet();
    if (_keySet.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, List<TWXCollection>> _tmpInnerMap = new ArrayMap<String, List<TWXCollection>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadCollections(_connection, _tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadCollections(_connection, _tmpInnerMap);
      }
      return;
    }
    // The column positions 0 to 22 below depend on this order.
    final StringBuilder _stringBuilder = new StringBuilder().append("SELECT `id`,`paid_collection_id`,`preview_collection_id`,`collection_style_id`,`project_id`,`name`,`title`,`is_free`,`is_most_recent`,`is_root`,`requires_entitlements`,`product_identifier`,`sort_mode`,`open_collection_as`,`previous_open_collection_as`,`sort_order`,`purchase_title`,`purchase_info`,`is_offline`,`is_atomic`,`published_on`,`created_on`,`is_hamburger_menu` FROM `collections` WHERE `id` IN (");
    final int _inputSize = _keySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (String _item : _keySet) {
      _stmt.bindText(_argIndex, _item);
      _argIndex++;
    }
    try {
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
      // A missing "id" column leaves every list unfilled without raising an error.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfPaidCollectionId = 1;
      final int _cursorIndexOfPreviewCollectionId = 2;
      final int _cursorIndexOfCollectionStyleId = 3;
      final int _cursorIndexOfProjectId = 4;
      final int _cursorIndexOfName = 5;
      final int _cursorIndexOfTitle = 6;
      final int _cursorIndexOfIsFree = 7;
      final int _cursorIndexOfIsMostRecent = 8;
      final int _cursorIndexOfIsRoot = 9;
      final int _cursorIndexOfRequiresEntitlements = 10;
      final int _cursorIndexOfProductIdentifier = 11;
      final int _cursorIndexOfSortMode = 12;
      final int _cursorIndexOfOpenCollectionAs = 13;
      final int _cursorIndexOfPreviousOpenCollectionAs = 14;
      final int _cursorIndexOfSortOrder = 15;
      final int _cursorIndexOfPurchaseTitle = 16;
      final int _cursorIndexOfPurchaseInfo = 17;
      final int _cursorIndexOfIsOffline = 18;
      final int _cursorIndexOfIsAtomic = 19;
      final int _cursorIndexOfPublishedOn = 20;
      final int _cursorIndexOfCreatedOn = 21;
      final int _cursorIndexOfIsHamburgerMenu = 22;
      while (_stmt.step()) {
        final String _tmpKey = _stmt.getText(_itemKeyIndex);
        final List<TWXCollection> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          // is_free is the only flag that stays null when its column is NULL; otherwise any
          // non-zero value becomes true. The other flags are read with getLong and no null check.
          // published_on and created_on are narrowed from long to int, so a value above
          // Integer.MAX_VALUE wraps: 4294967297 becomes 1.
          final TWXCollection _item_1 = new TWXCollection(_stmt.getText(_cursorIndexOfId),_stmt.isNull(_cursorIndexOfPaidCollectionId) ? null : _stmt.getText(_cursorIndexOfPaidCollectionId),_stmt.isNull(_cursorIndexOfPreviewCollectionId) ? null : _stmt.getText(_cursorIndexOfPreviewCollectionId),_stmt.isNull(_cursorIndexOfCollectionStyleId) ? null : _stmt.getText(_cursorIndexOfCollectionStyleId),_stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId),_stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName),_stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle),(_stmt.isNull(_cursorIndexOfIsFree) ? null : (int) (_stmt.getLong(_cursorIndexOfIsFree)))== null ? null : ((int) (_stmt.getLong(_cursorIndexOfIsFree))) != 0,(int) (_stmt.getLong(_cursorIndexOfIsMostRecent)) != 0,(int) (_stmt.getLong(_cursorIndexOfIsRoot)) != 0,(int) (_stmt.getLong(_cursorIndexOfRequiresEntitlements)) != 0,_stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier),_stmt.isNull(_cursorIndexOfSortMode) ? null : _stmt.getText(_cursorIndexOfSortMode),_stmt.isNull(_cursorIndexOfOpenCollectionAs) ? null : _stmt.getText(_cursorIndexOfOpenCollectionAs),_stmt.isNull(_cursorIndexOfPreviousOpenCollectionAs) ? null : _stmt.getText(_cursorIndexOfPreviousOpenCollectionAs),_stmt.getLong(_cursorIndexOfSortOrder),_stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle),_stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo),(int) (_stmt.getLong(_cursorIndexOfIsOffline)) != 0,(int) (_stmt.getLong(_cursorIndexOfIsAtomic)) != 0,(_stmt.isNull(_cursorIndexOfPublishedOn) ? null : (int) (_stmt.getLong(_cursorIndexOfPublishedOn))),(_stmt.isNull(_cursorIndexOfCreatedOn) ? null : (int) (_stmt.getLong(_cursorIndexOfCreatedOn))),(int) (_stmt.getLong(_cursorIndexOfIsHamburgerMenu)) != 0);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Builds getItems' result in two passes over one prepared statement, so every related row is
  // fetched with a handful of IN queries instead of one query per item. Any failure, checked or
  // not, leaves through rethrow unchanged, after the finally block has closed the statement.
  private static List<TWXContentItemWithRelation> readItemsWithRelation(@NonNull final String _sql,
      @Nullable final String coll_id, @NonNull final TWXBrowseDao_Impl impl,
      @NonNull final SQLiteConnection _connection) {
    try {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The statement has a single parameter, at index 1. A null collection id is bound as NULL
        // rather than as text.
        if (coll_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, coll_id);
        }
        // Each map goes from a relation key to the list that will hold its related rows. Both
        // start with capacity 0 and grow with the number of distinct keys.
        ArrayMap<String, List<TWXItemStyle>> _collectionitemStyles = new ArrayMap<String, List<TWXItemStyle>>(0);
        ArrayMap<String, List<TWXCollection>> _collectioncollections = new ArrayMap<String, List<TWXCollection>>(0);
        // First pass: only collects keys. Rows with style a, a and null leave the style map as {a:
        // []}, with one shared list and no entry for null.
        while (_stmt.step()) {
          final String _tmpKey;
          // Position 21 is cell_style_id in the getItems column list.
          if (_stmt.isNull(21)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(21);
          }
          if (_tmpKey != null) {
            if (!_collectionitemStyles.containsKey(_tmpKey)) {
              _collectionitemStyles.put(_tmpKey, new ArrayList<TWXItemStyle>());
            }
          }
          final String _tmpKey_1;
          // Position 18 is target_collection_id.
          if (_stmt.isNull(18)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getText(18);
          }
          if (_tmpKey_1 != null) {
            if (!_collectioncollections.containsKey(_tmpKey_1)) {
              _collectioncollections.put(_tmpKey_1, new ArrayList<TWXCollection>());
            }
          }
        }
        // Rewinds the statement so the same query runs again. SQLite keeps the bound collection id
        // across a reset, so the second pass needs no re-binding.
        _stmt.reset();
        // Must run after the first pass, which is the only place the maps get their keys. With
        // empty maps both loaders return without querying.
        impl.loadItemStyles(_connection, _collectionitemStyles);
        impl.loadCollections(_connection, _collectioncollections);
        final List<TWXContentItemWithRelation> _result = new ArrayList<TWXContentItemWithRelation>();
        // Second pass: each row yields exactly one result element, so the result has as many
        // entries as the query has rows.
        while (_stmt.step()) {
          final TWXContentItem _item;
          // A row with every column NULL carries no item.
          if (_stmt.isNull(0) && _stmt.isNull(1) && _stmt.isNull(2) && _stmt.isNull(3) && _stmt.isNull(4) && _stmt.isNull(5) && _stmt.isNull(6) && _stmt.isNull(7) && _stmt.isNull(8) && _stmt.isNull(9) && _stmt.isNull(10) && _stmt.isNull(11) && _stmt.isNull(12) && _stmt.isNull(13) && _stmt.isNull(14) && _stmt.isNull(15) && _stmt.isNull(16) && _stmt.isNull(17) && _stmt.isNull(18) && _stmt.isNull(19) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(23) && _stmt.isNull(24) && _stmt.isNull(25) && _stmt.isNull(26) && _stmt.isNull(27) && _stmt.isNull(28) && _stmt.isNull(29) && _stmt.isNull(30) && _stmt.isNull(31)) {
            // A null item still produces a wrapper, with style and collection lists chosen by the
            // same keys as any other row.
            _item = null;
          } else {
            final String _tmpId;
            // The id is read without a null check, unlike most text columns.
            _tmpId = _stmt.getText(0);
            final String _tmpName;
            if (_stmt.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(1);
            }
            final String _tmpTitle;
            if (_stmt.isNull(2)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(2);
            }
            final String _tmpArticleUrl;
            if (_stmt.isNull(3)) {
              _tmpArticleUrl = null;
            } else {
              _tmpArticleUrl = _stmt.getText(3);
            }
            final String _tmpSharingText;
            if (_stmt.isNull(4)) {
              _tmpSharingText = null;
            } else {
              _tmpSharingText = _stmt.getText(4);
            }
            final String _tmpTargetContentItemId;
            if (_stmt.isNull(5)) {
              _tmpTargetContentItemId = null;
            } else {
              _tmpTargetContentItemId = _stmt.getText(5);
            }
            final boolean _tmpIsFree;
            final int _tmp;
            // Flags are stored as integers, and any non-zero value means true: 1 and 2 both give
            // true, 0 gives false.
            _tmp = (int) (_stmt.getLong(6));
            _tmpIsFree = _tmp != 0;
            final boolean _tmpIsMostRecent;
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(7));
            _tmpIsMostRecent = _tmp_1 != 0;
            final String _tmpProductIdentifier;
            if (_stmt.isNull(8)) {
              _tmpProductIdentifier = null;
            } else {
              _tmpProductIdentifier = _stmt.getText(8);
            }
            final long _tmpContentSize;
            // Read without a null check, as are content_version, disk_usage and sort_order.
            _tmpContentSize = _stmt.getLong(9);
            final Long _tmp_2;
            if (_stmt.isNull(10)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _stmt.getLong(10);
            }
            final Date _tmpLastVisit;
            // A NULL last_visit is passed to the converter as null, not as 0.
            _tmpLastVisit = DateTypeConverter.toDate(_tmp_2);
            final boolean _tmpShowInToc;
            final int _tmp_3;
            _tmp_3 = (int) (_stmt.getLong(11));
            _tmpShowInToc = _tmp_3 != 0;
            final boolean _tmpShowInBrowse;
            final int _tmp_4;
            _tmp_4 = (int) (_stmt.getLong(12));
            _tmpShowInBrowse = _tmp_4 != 0;
            final boolean _tmpShowInDetail;
            final int _tmp_5;
            _tmp_5 = (int) (_stmt.getLong(13));
            _tmpShowInDetail = _tmp_5 != 0;
            final boolean _tmpHasContent;
            final int _tmp_6;
            _tmp_6 = (int) (_stmt.getLong(14));
            _tmpHasContent = _tmp_6 != 0;
            final String _tmpContentData;
            if (_stmt.isNull(15)) {
              _tmpContentData = null;
            } else {
              _tmpContentData = _stmt.getText(15);
            }
            final String _tmpContentUrlString;
            if (_stmt.isNull(16)) {
              _tmpContentUrlString = null;
            } else {
              _tmpContentUrlString = _stmt.getText(16);
            }
            final String _tmpContentType;
            if (_stmt.isNull(17)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _stmt.getText(17);
            }
            final String _tmpTargetCollectionId;
            if (_stmt.isNull(18)) {
              _tmpTargetCollectionId = null;
            } else {
              _tmpTargetCollectionId = _stmt.getText(18);
            }
            final String _tmpContentTemplate;
            if (_stmt.isNull(19)) {
              _tmpContentTemplate = null;
            } else {
              _tmpContentTemplate = _stmt.getText(19);
            }
            final String _tmpProjectId;
            if (_stmt.isNull(20)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _stmt.getText(20);
            }
            final String _tmpCellStyleId;
            if (_stmt.isNull(21)) {
              _tmpCellStyleId = null;
            } else {
              _tmpCellStyleId = _stmt.getText(21);
            }
            final String _tmpCollectionId;
            if (_stmt.isNull(22)) {
              _tmpCollectionId = null;
            } else {
              _tmpCollectionId = _stmt.getText(22);
            }
            final long _tmpContentVersion;
            _tmpContentVersion = _stmt.getLong(23);
            final long _tmpDiskUsage;
            _tmpDiskUsage = _stmt.getLong(24);
            final long _tmpSortOrder;
            _tmpSortOrder = _stmt.getLong(25);
            final String _tmpPurchaseTitle;
            if (_stmt.isNull(26)) {
              _tmpPurchaseTitle = null;
            } else {
              _tmpPurchaseTitle = _stmt.getText(26);
            }
            final String _tmpPurchaseInfo;
            if (_stmt.isNull(27)) {
              _tmpPurchaseInfo = null;
            } else {
              _tmpPurchaseInfo = _stmt.getText(27);
            }
            final String _tmpText_library;
            if (_stmt.isNull(28)) {
              _tmpText_library = null;
            } else {
              _tmpText_library = _stmt.getText(28);
            }
            final Map<String, String> _tmpTextLibrary;
            // Text library keys go through toMap, while both image columns use
            // toMapWithNullableKeys.
            _tmpTextLibrary = impl.__mapConverters.toMap(_tmpText_library);
            final String _tmpImage_library;
            if (_stmt.isNull(29)) {
              _tmpImage_library = null;
            } else {
              _tmpImage_library = _stmt.getText(29);
            }
            final Map<String, String> _tmpImageLibrary;
            _tmpImageLibrary = impl.__mapConverters.toMapWithNullableKeys(_tmpImage_library);
            final String _tmpPreview_image_library;
            if (_stmt.isNull(30)) {
              _tmpPreview_image_library = null;
            } else {
              _tmpPreview_image_library = _stmt.getText(30);
            }
            final Map<String, String> _tmpPreviewImageLibrary;
            _tmpPreviewImageLibrary = impl.__mapConverters.toMapWithNullableKeys(_tmpPreview_image_library);
            final Integer _tmpPublishedOn;
            if (_stmt.isNull(31)) {
              _tmpPublishedOn = null;
            } else {
              // Narrowed from long to int, so values beyond the int range wrap.
              _tmpPublishedOn = (int) (_stmt.getLong(31));
            }
            // The constructor's argument order differs from the column order. For example,
            // project_id comes second here although it is read from position 20, so arguments must
            // follow the constructor, not the SELECT.
            _item = new TWXContentItem(_tmpId,_tmpProjectId,_tmpCollectionId,_tmpCellStyleId,_tmpTargetContentItemId,_tmpTargetCollectionId,_tmpName,_tmpTitle,_tmpArticleUrl,_tmpSharingText,_tmpIsFree,_tmpIsMostRecent,_tmpProductIdentifier,_tmpContentSize,_tmpContentVersion,_tmpLastVisit,_tmpShowInToc,_tmpShowInBrowse,_tmpShowInDetail,_tmpHasContent,_tmpContentData,_tmpContentUrlString,_tmpContentType,_tmpContentTemplate,_tmpTextLibrary,_tmpImageLibrary,_tmpPreviewImageLibrary,_tmpDiskUsage,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpPublishedOn);
          }
          final String _tmpKey_2;
          // Re-reads the key from the current row. The first pass kept only the map entries, not
          // any per-row state.
          if (_stmt.isNull(21)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _stmt.getText(21);
          }
          final List<TWXItemStyle> _tmpItemStylesRelation;
          if (_tmpKey_2 != null) {
            // Every non-null key was put into the map during the first pass, so getValue finds it.
            // Kotlin's getValue throws NoSuchElementException for a key that is absent.
            _tmpItemStylesRelation = (List<TWXItemStyle>) MapsKt.getValue(_collectionitemStyles, _tmpKey_2);
          } else {
            // A row without a style id gets its own empty list, not one shared from the map.
            _tmpItemStylesRelation = new ArrayList<TWXItemStyle>();
          }
          final String _tmpKey_3;
          if (_stmt.isNull(18)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _stmt.getText(18);
          }
          final List<TWXCollection> _tmpCollectionsRelation;
          if (_tmpKey_3 != null) {
            // Items with the same target_collection_id receive the same list instance, so changing
            // one item's collections changes them for all of them.
            _tmpCollectionsRelation = (List<TWXCollection>) MapsKt.getValue(_collectioncollections, _tmpKey_3);
          } else {
            _tmpCollectionsRelation = new ArrayList<TWXCollection>();
          }
          final TWXContentItemWithRelation _tmpObject = new TWXContentItemWithRelation();
          _tmpObject.setItem(_item);
          _tmpObject.setItemStyle(_tmpItemStylesRelation);
          _tmpObject.setCollections(_tmpCollectionsRelation);
          _result.add(_tmpObject);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _error) {
      // Any failure, including checked exceptions thrown by the loaders, is rethrown unchanged.
      // The finally block has already closed the statement.
      throw rethrow(_error);
    }
  }

  // Returns the single count value, or 0 if the statement yields no row. An aggregate without
  // GROUP BY returns one row, so the fallback covers only an empty step.
  private static int readItemCount(@NonNull final String _sql, @Nullable final String coll_id,
      @NonNull final SQLiteConnection _connection) {
    try {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (coll_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, coll_id);
        }
        final int _result;
        if (_stmt.step()) {
          // count(id) counts only rows with a non-null id. The long value is narrowed to int.
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _error) {
      throw rethrow(_error);
    }
  }

  // Same two-pass build as readItemsWithRelation, but every column index is resolved by name from
  // the SELECT * result, and relations are keyed by cell_style_id and target_collection_id.
  private static List<TWXContentItemWithRelation> readContentItemsWithRelation(
      @NonNull final String _sql, @Nullable final String target_collection_id,
      @NonNull final TWXBrowseDao_Impl impl, @NonNull final SQLiteConnection _connection) {
    try {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (target_collection_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, target_collection_id);
        }
        // getColumnIndexOrThrow fails fast when a column is absent, unlike the loaders, which
        // return quietly on a missing id.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
        final int _cursorIndexOfCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_id");
        final int _cursorIndexOfCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cell_style_id");
        final int _cursorIndexOfTargetContentItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "target_content_item_id");
        final int _cursorIndexOfTargetCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "target_collection_id");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _cursorIndexOfArticleUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "article_url");
        final int _cursorIndexOfSharingText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sharing_text");
        final int _cursorIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
        final int _cursorIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
        final int _cursorIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
        final int _cursorIndexOfContentSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_size");
        final int _cursorIndexOfContentVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_version");
        final int _cursorIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_visit");
        final int _cursorIndexOfShowInToc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_in_toc");
        final int _cursorIndexOfShowInBrowse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_in_browse");
        final int _cursorIndexOfShowInDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_in_detail");
        final int _cursorIndexOfHasContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "has_content");
        final int _cursorIndexOfContentData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_data");
        final int _cursorIndexOfContentUrlString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_url_string");
        final int _cursorIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_type");
        final int _cursorIndexOfContentTemplate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_template");
        final int _cursorIndexOfTextLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text_library");
        final int _cursorIndexOfImageLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image_library");
        final int _cursorIndexOfPreviewImageLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_image_library");
        final int _cursorIndexOfDiskUsage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disk_usage");
        final int _cursorIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final int _cursorIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
        final int _cursorIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
        final int _cursorIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
        ArrayMap<String, List<TWXItemStyle>> _collectionitemStyles = new ArrayMap<String, List<TWXItemStyle>>(0);
        ArrayMap<String, List<TWXCollection>> _collectioncollections = new ArrayMap<String, List<TWXCollection>>(0);
        // First pass: registers each distinct non-null style key and target collection key with an
        // empty list.
        while (_stmt.step()) {
          final String _tmpKey;
          if (_stmt.isNull(_cursorIndexOfCellStyleId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_cursorIndexOfCellStyleId);
          }
          if (_tmpKey != null) {
            if (!_collectionitemStyles.containsKey(_tmpKey)) {
              _collectionitemStyles.put(_tmpKey, new ArrayList<TWXItemStyle>());
            }
          }
          final String _tmpKey_1;
          if (_stmt.isNull(_cursorIndexOfTargetCollectionId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getText(_cursorIndexOfTargetCollectionId);
          }
          if (_tmpKey_1 != null) {
            if (!_collectioncollections.containsKey(_tmpKey_1)) {
              _collectioncollections.put(_tmpKey_1, new ArrayList<TWXCollection>());
            }
          }
        }
        // Rewinds for the second pass, keeping the bound target id. The loaders then fill the
        // lists before any result object is built.
        _stmt.reset();
        impl.loadItemStyles(_connection, _collectionitemStyles);
        impl.loadCollections(_connection, _collectioncollections);
        final List<TWXContentItemWithRelation> _result = new ArrayList<TWXContentItemWithRelation>();
        // Second pass: one wrapper per row, including rows whose item is null.
        while (_stmt.step()) {
          final TWXContentItem _item;
          // A row with every column NULL carries no item.
          if (_stmt.isNull(_cursorIndexOfId) && _stmt.isNull(_cursorIndexOfProjectId) && _stmt.isNull(_cursorIndexOfCollectionId) && _stmt.isNull(_cursorIndexOfCellStyleId) && _stmt.isNull(_cursorIndexOfTargetContentItemId) && _stmt.isNull(_cursorIndexOfTargetCollectionId) && _stmt.isNull(_cursorIndexOfName) && _stmt.isNull(_cursorIndexOfTitle) && _stmt.isNull(_cursorIndexOfArticleUrl) && _stmt.isNull(_cursorIndexOfSharingText) && _stmt.isNull(_cursorIndexOfIsFree) && _stmt.isNull(_cursorIndexOfIsMostRecent) && _stmt.isNull(_cursorIndexOfProductIdentifier) && _stmt.isNull(_cursorIndexOfContentSize) && _stmt.isNull(_cursorIndexOfContentVersion) && _stmt.isNull(_cursorIndexOfLastVisit) && _stmt.isNull(_cursorIndexOfShowInToc) && _stmt.isNull(_cursorIndexOfShowInBrowse) && _stmt.isNull(_cursorIndexOfShowInDetail) && _stmt.isNull(_cursorIndexOfHasContent) && _stmt.isNull(_cursorIndexOfContentData) && _stmt.isNull(_cursorIndexOfContentUrlString) && _stmt.isNull(_cursorIndexOfContentType) && _stmt.isNull(_cursorIndexOfContentTemplate) && _stmt.isNull(_cursorIndexOfTextLibrary) && _stmt.isNull(_cursorIndexOfImageLibrary) && _stmt.isNull(_cursorIndexOfPreviewImageLibrary) && _stmt.isNull(_cursorIndexOfDiskUsage) && _stmt.isNull(_cursorIndexOfSortOrder) && _stmt.isNull(_cursorIndexOfPurchaseTitle) && _stmt.isNull(_cursorIndexOfPurchaseInfo) && _stmt.isNull(_cursorIndexOfPublishedOn)) {
            _item = null;
          } else {
            final String _tmpId;
            // Read without a null check, as in readItemsWithRelation.
            _tmpId = _stmt.getText(_cursorIndexOfId);
            final String _tmpProjectId;
            if (_stmt.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _stmt.getText(_cursorIndexOfProjectId);
            }
            final String _tmpCollectionId;
            if (_stmt.isNull(_cursorIndexOfCollectionId)) {
              _tmpCollectionId = null;
            } else {
              _tmpCollectionId = _stmt.getText(_cursorIndexOfCollectionId);
            }
            final String _tmpCellStyleId;
            if (_stmt.isNull(_cursorIndexOfCellStyleId)) {
              _tmpCellStyleId = null;
            } else {
              _tmpCellStyleId = _stmt.getText(_cursorIndexOfCellStyleId);
            }
            final String _tmpTargetContentItemId;
            if (_stmt.isNull(_cursorIndexOfTargetContentItemId)) {
              _tmpTargetContentItemId = null;
            } else {
              _tmpTargetContentItemId = _stmt.getText(_cursorIndexOfTargetContentItemId);
            }
            final String _tmpTargetCollectionId;
            if (_stmt.isNull(_cursorIndexOfTargetCollectionId)) {
              _tmpTargetCollectionId = null;
            } else {
              _tmpTargetCollectionId = _stmt.getText(_cursorIndexOfTargetCollectionId);
            }
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfName);
            }
            final String _tmpTitle;
            if (_stmt.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
            }
            final String _tmpArticleUrl;
            if (_stmt.isNull(_cursorIndexOfArticleUrl)) {
              _tmpArticleUrl = null;
            } else {
              _tmpArticleUrl = _stmt.getText(_cursorIndexOfArticleUrl);
            }
            final String _tmpSharingText;
            if (_stmt.isNull(_cursorIndexOfSharingText)) {
              _tmpSharingText = null;
            } else {
              _tmpSharingText = _stmt.getText(_cursorIndexOfSharingText);
            }
            final boolean _tmpIsFree;
            final int _tmp;
            // Non-zero means true, zero means false.
            _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFree));
            _tmpIsFree = _tmp != 0;
            final boolean _tmpIsMostRecent;
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfIsMostRecent));
            _tmpIsMostRecent = _tmp_1 != 0;
            final String _tmpProductIdentifier;
            if (_stmt.isNull(_cursorIndexOfProductIdentifier)) {
              _tmpProductIdentifier = null;
            } else {
              _tmpProductIdentifier = _stmt.getText(_cursorIndexOfProductIdentifier);
            }
            final long _tmpContentSize;
            _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
            final long _tmpContentVersion;
            _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
            final Long _tmp_2;
            if (_stmt.isNull(_cursorIndexOfLastVisit)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _stmt.getLong(_cursorIndexOfLastVisit);
            }
            final Date _tmpLastVisit;
            // A NULL last_visit reaches the converter as null.
            _tmpLastVisit = DateTypeConverter.toDate(_tmp_2);
            final boolean _tmpShowInToc;
            final int _tmp_3;
            _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfShowInToc));
            _tmpShowInToc = _tmp_3 != 0;
            final boolean _tmpShowInBrowse;
            final int _tmp_4;
            _tmp_4 = (int) (_stmt.getLong(_cursorIndexOfShowInBrowse));
            _tmpShowInBrowse = _tmp_4 != 0;
            final boolean _tmpShowInDetail;
            final int _tmp_5;
            _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfShowInDetail));
            _tmpShowInDetail = _tmp_5 != 0;
            final boolean _tmpHasContent;
            final int _tmp_6;
            _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfHasContent));
            _tmpHasContent = _tmp_6 != 0;
            final String _tmpContentData;
            if (_stmt.isNull(_cursorIndexOfContentData)) {
              _tmpContentData = null;
            } else {
              _tmpContentData = _stmt.getText(_cursorIndexOfContentData);
            }
            final String _tmpContentUrlString;
            if (_stmt.isNull(_cursorIndexOfContentUrlString)) {
              _tmpContentUrlString = null;
            } else {
              _tmpContentUrlString = _stmt.getText(_cursorIndexOfContentUrlString);
            }
            final String _tmpContentType;
            if (_stmt.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _stmt.getText(_cursorIndexOfContentType);
            }
            final String _tmpContentTemplate;
            if (_stmt.isNull(_cursorIndexOfContentTemplate)) {
              _tmpContentTemplate = null;
            } else {
              _tmpContentTemplate = _stmt.getText(_cursorIndexOfContentTemplate);
            }
            final String _tmpText_library;
            if (_stmt.isNull(_cursorIndexOfTextLibrary)) {
              _tmpText_library = null;
            } else {
              _tmpText_library = _stmt.getText(_cursorIndexOfTextLibrary);
            }
            final Map<String, String> _tmpTextLibrary;
            // Same converter choices as readItemsWithRelation: toMap for text, the nullable-key
            // variant for both image maps.
            _tmpTextLibrary = impl.__mapConverters.toMap(_tmpText_library);
            final String _tmpImage_library;
            if (_stmt.isNull(_cursorIndexOfImageLibrary)) {
              _tmpImage_library = null;
            } else {
              _tmpImage_library = _stmt.getText(_cursorIndexOfImageLibrary);
            }
            final Map<String, String> _tmpImageLibrary;
            _tmpImageLibrary = impl.__mapConverters.toMapWithNullableKeys(_tmpImage_library);
            final String _tmpPreview_image_library;
            if (_stmt.isNull(_cursorIndexOfPreviewImageLibrary)) {
              _tmpPreview_image_library = null;
            } else {
              _tmpPreview_image_library = _stmt.getText(_cursorIndexOfPreviewImageLibrary);
            }
            final Map<String, String> _tmpPreviewImageLibrary;
            _tmpPreviewImageLibrary = impl.__mapConverters.toMapWithNullableKeys(_tmpPreview_image_library);
            final long _tmpDiskUsage;
            _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
            final long _tmpSortOrder;
            _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
            final String _tmpPurchaseTitle;
            if (_stmt.isNull(_cursorIndexOfPurchaseTitle)) {
              _tmpPurchaseTitle = null;
            } else {
              _tmpPurchaseTitle = _stmt.getText(_cursorIndexOfPurchaseTitle);
            }
            final String _tmpPurchaseInfo;
            if (_stmt.isNull(_cursorIndexOfPurchaseInfo)) {
              _tmpPurchaseInfo = null;
            } else {
              _tmpPurchaseInfo = _stmt.getText(_cursorIndexOfPurchaseInfo);
            }
            final Integer _tmpPublishedOn;
            if (_stmt.isNull(_cursorIndexOfPublishedOn)) {
              _tmpPublishedOn = null;
            } else {
              // Narrowed from long to int, so a large value wraps.
              _tmpPublishedOn = (int) (_stmt.getLong(_cursorIndexOfPublishedOn));
            }
            // Arguments follow the constructor order, which is unrelated to the lookup order
            // above.
            _item = new TWXContentItem(_tmpId,_tmpProjectId,_tmpCollectionId,_tmpCellStyleId,_tmpTargetContentItemId,_tmpTargetCollectionId,_tmpName,_tmpTitle,_tmpArticleUrl,_tmpSharingText,_tmpIsFree,_tmpIsMostRecent,_tmpProductIdentifier,_tmpContentSize,_tmpContentVersion,_tmpLastVisit,_tmpShowInToc,_tmpShowInBrowse,_tmpShowInDetail,_tmpHasContent,_tmpContentData,_tmpContentUrlString,_tmpContentType,_tmpContentTemplate,_tmpTextLibrary,_tmpImageLibrary,_tmpPreviewImageLibrary,_tmpDiskUsage,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpPublishedOn);
          }
          final String _tmpKey_2;
          if (_stmt.isNull(_cursorIndexOfCellStyleId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _stmt.getText(_cursorIndexOfCellStyleId);
          }
          final List<TWXItemStyle> _tmpItemStylesRelation;
          if (_tmpKey_2 != null) {
            // Finds the list that loadItemStyles filled, because the first pass registered this
            // same key.
            _tmpItemStylesRelation = (List<TWXItemStyle>) MapsKt.getValue(_collectionitemStyles, _tmpKey_2);
          } else {
            _tmpItemStylesRelation = new ArrayList<TWXItemStyle>();
          }
          final String _tmpKey_3;
          if (_stmt.isNull(_cursorIndexOfTargetCollectionId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _stmt.getText(_cursorIndexOfTargetCollectionId);
          }
          final List<TWXCollection> _tmpCollectionsRelation;
          if (_tmpKey_3 != null) {
            _tmpCollectionsRelation = (List<TWXCollection>) MapsKt.getValue(_collectioncollections, _tmpKey_3);
          } else {
            // A row without a target collection gets a fresh empty list.
            _tmpCollectionsRelation = new ArrayList<TWXCollection>();
          }
          final TWXContentItemWithRelation _tmpObject = new TWXContentItemWithRelation();
          _tmpObject.setItem(_item);
          _tmpObject.setItemStyle(_tmpItemStylesRelation);
          _tmpObject.setCollections(_tmpCollectionsRelation);
          _result.add(_tmpObject);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _error) {
      throw rethrow(_error);
    }
  }

  // Rethrows any throwable unchanged, without wrapping checked exceptions.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the original throwable is thrown as is, without wrapping,
    // even when it is a checked exception. Callers write "throw rethrow(e)" so the compiler sees
    // the path end, although this method never returns normally.
    throw (T) thrown;
  }

  // getRequiredConverters returns the list held in EmptyList.INSTANCE.
  public static final class Companion {
    private Companion() {
    }

    @NonNull
    public final List<KClass<?>> getRequiredConverters() {
      // Returns Kotlin's shared immutable empty list.
      return EmptyList.INSTANCE;
    }
  }
}
