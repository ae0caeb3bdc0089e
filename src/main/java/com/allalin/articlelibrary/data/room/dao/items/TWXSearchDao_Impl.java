/*
 * Fetches content item rows by id and pairs each one with the item_styles rows matching its
 * cell_style_id and the collections rows matching its target_collection_id. getItemss builds an IN
 * query with one placeholder per id and passes it, the ids and this DAO to Room's blocking runner.
 * queryItems reads the rows twice: the first pass collects distinct keys into two maps of empty
 * lists, loadItemStyles and loadCollections fill those lists, and the second pass builds the
 * results. The loaders split key sets above 999 into batches, and items that share a key get the
 * same list object.
 */
package com.allalin.articlelibrary.data.room.dao.items;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.converter.ColorStyleConverter;
import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.converter.ImageListLayerConverter;
import com.allalin.articlelibrary.data.room.converter.ListLineLayerConverter;
import com.allalin.articlelibrary.data.room.converter.ListTextLayerConverter;
import com.allalin.articlelibrary.data.room.converter.MapConverters;
import com.allalin.articlelibrary.data.room.converter.TocStyleConverter;
import com.allalin.articlelibrary.data.room.dao.ContentItemQueryDispatcher;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.util.Set;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

public final class TWXSearchDao_Impl implements TWXSearchDao {

    /**
     * Shared companion instance built through the marker constructor; it only reports required
     * converters.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * One converter instance per DAO. queryItems reaches it through its impl argument to turn the
     * text, image and preview image library columns into maps.
     */
    private final MapConverters __mapConverters;
    /**
     * getItemss passes this database to DBUtil.performBlocking; the loaders and queryItems work on
     * the connection they are given instead.
     */
    private final RoomDatabase __db;

    /**
     * Fails fast on a null database, then creates the map converter.
     */
    public TWXSearchDao_Impl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__mapConverters = new MapConverters();
        this.__db = __db;
    }

    /**
     * Fills the lists held as values in _map with the collections rows whose id equals each key;
     * the caller creates one list per key beforehand and reads the lists after this returns.
     * Nothing is returned: rows are appended in place, a key with no matching row keeps its list
     * unchanged, and an empty map issues no query.
     */
    private final void loadCollections(SQLiteConnection _connection,
            ArrayMap _map) throws Exception {
        // Every key is bound once below, in this set's iteration order; the order does not matter
        // for an IN list.
        Set _mapKeySet = (Set) _map.keySet();
        SimpleArrayMap _setKeysSet = _map;
        if (_setKeysSet.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999 bind arguments
        if (_map.size() > 999) {
            // Copies entries into a temporary map and loads each full group of 999 through the
            // step helper, which re-enters this method with a map small enough for one query;
            // 2,500 keys give calls with 999, 999 and 502 keys. The temporary map holds the same
            // list objects, so rows land in the caller's lists.
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int mapSize = _map.size();
            int i = 0;
            int batchCount = 0;
            while (i < mapSize) {
                _tmpInnerMap.put(_map.keyAt(i), _map.valueAt(i));
                i++;
                if (++batchCount == 999) {
                    callFetchCollectionsStep(this, _connection, _tmpInnerMap);
                    // Clearing drops only the temporary references; the lists stay reachable
                    // through _map along with the rows added to them.
                    _tmpInnerMap.clear();
                    batchCount = 0;
                }
            }
            // Loads the remainder. It is skipped when the key count is an exact multiple of 999,
            // because the last full batch has already run.
            if (batchCount > 0) {
                callFetchCollectionsStep(this, _connection, _tmpInnerMap);
            }
            // The batches did all the work, so the single query below must not also run with the
            // oversized map.
            return;
        }
        // This column order fixes positions 0 to 22, which are read when each TWXCollection is
        // built. Adding or moving a column means changing both places.
        StringBuilder _stringBuilder = new StringBuilder().append("SELECT `id`,`paid_collection_id`,`preview_collection_id`,`collection_style_id`,`project_id`,`name`,`title`,`is_free`,`is_most_recent`,`is_root`,`requires_entitlements`,`product_identifier`,`sort_mode`,`open_collection_as`,`previous_open_collection_as`,`sort_order`,`purchase_title`,`purchase_info`,`is_offline`,`is_atomic`,`published_on`,`created_on`,`is_hamburger_menu` FROM `collections` WHERE `id` IN (");
        // Appends one comma-separated ? per key, so the placeholder count equals the number of
        // keys bound below.
        StringUtil.appendPlaceholders(_stringBuilder, _setKeysSet.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(_sql, "toString(...)");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        Iterator _iter = _mapKeySet.iterator();
        // SQLite bind indexes start at 1, so the n-th key goes to index n.
        int _argIndex = 1;
        while (true) {
            Iterator _arrayIterator = (Iterator) _iter;
            if (!_arrayIterator.hasNext()) {
                break;
            }
            _stmt.bindText(_argIndex, (String) _arrayIterator.next());
            _argIndex++;
        }
        try {
            // Without an id column the rows cannot be matched to keys, so the method returns with
            // the lists untouched; the finally block still closes the statement.
            int _keyColumnIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
            if (_keyColumnIndex == -1) {
                return;
            }
            while (_stmt.step()) {
                // Routes each row to the list for its id; a row whose id is not a key is skipped.
                List _tmpRelationTypedList = (List) _map.get(_stmt.getText(_keyColumnIndex));
                if (_tmpRelationTypedList != null) {
                    // Nullable columns become null when they hold SQL NULL, and the others are
                    // read directly. Integer flags become booleans by comparing with zero, so 1
                    // gives true and 0 gives false, while is_free stays null for NULL. Columns 20
                    // and 21 become Integer and column 15 stays a long.
                    TWXCollection _item_1 = new TWXCollection(_stmt.getText(0),
                            _stmt.isNull(1) ? null : _stmt.getText(1), _stmt.isNull(2) ? null : _stmt.getText(2), _stmt.isNull(3) ? null : _stmt.getText(3), _stmt.isNull(4) ? null : _stmt.getText(4),
                            _stmt.isNull(5) ? null : _stmt.getText(5), _stmt.isNull(6) ? null : _stmt.getText(6),
                            _stmt.isNull(7) ? null : Boolean.valueOf(((int) _stmt.getLong(7)) != 0),
                            ((int) _stmt.getLong(8)) != 0, ((int) _stmt.getLong(9)) != 0, ((int) _stmt.getLong(10)) != 0,
                            _stmt.isNull(11) ? null : _stmt.getText(11), _stmt.isNull(12) ? null : _stmt.getText(12), _stmt.isNull(13) ? null : _stmt.getText(13),
                            _stmt.isNull(14) ? null : _stmt.getText(14), _stmt.getLong(15), _stmt.isNull(16) ? null : _stmt.getText(16), _stmt.isNull(17) ? null : _stmt.getText(17), ((int) _stmt.getLong(18)) != 0,
                            ((int) _stmt.getLong(19)) != 0, _stmt.isNull(20) ? null : Integer.valueOf((int) _stmt.getLong(20)), _stmt.isNull(21) ? null : Integer.valueOf((int) _stmt.getLong(21)),
                            ((int) _stmt.getLong(22)) != 0);
                    // Several content items may share this list, so each matching collection
                    // appears for all of them.
                    _tmpRelationTypedList.add(_item_1);
                }
            }
        } finally {
            // Closed in finally, so an exception while stepping or building a row does not leave
            // the statement open.
            _stmt.close();
        }
    }

    /**
     * Runs loadCollections for one batch map and always returns Unit.INSTANCE; a null map fails
     * the parameter check before any query runs.
     */
    private static final Unit fetchCollectionsStep(TWXSearchDao_Impl impl, SQLiteConnection _connection, ArrayMap _tmpMap)
            throws Exception {
        Intrinsics.checkNotNullParameter(_tmpMap, "_tmpMap");
        impl.loadCollections(_connection, _tmpMap);
        return Unit.INSTANCE;
    }

    /**
     * Works like loadCollections, but queries item_styles and builds TWXItemStyle objects through
     * setters. It fills each key's list with the rows whose id equals the key and splits key sets
     * larger than 999 into batches.
     */
    private final void loadItemStyles(SQLiteConnection _connection,
            ArrayMap _map) throws Exception {
        Set _mapKeySet = (Set) _map.keySet();
        SimpleArrayMap _setKeysSet = _map;
        // An empty map, for example when no row had a cell_style_id, returns without preparing any
        // query.
        if (_setKeysSet.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999 bind arguments
        if (_map.size() > 999) {
            // Same batching as in loadCollections: full groups of 999 go through the step helper,
            // then any remainder, and all of them share the caller's list objects.
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int mapSize = _map.size();
            int i = 0;
            int batchCount = 0;
            while (i < mapSize) {
                _tmpInnerMap.put(_map.keyAt(i), _map.valueAt(i));
                i++;
                if (++batchCount == 999) {
                    callFetchItemStylesStep(this, _connection, _tmpInnerMap);
                    _tmpInnerMap.clear();
                    batchCount = 0;
                }
            }
            if (batchCount > 0) {
                callFetchItemStylesStep(this, _connection, _tmpInnerMap);
            }
            return;
        }
        // The positions 0 to 10 read below follow this column order.
        StringBuilder _stringBuilder = new StringBuilder().append("SELECT `id`,`coll_span`,`project_id`,`row_span`,`row_height`,`background_color`,`image_layers`,`text_layers`,`line_layers`,`status_layers`,`toc_style` FROM `item_styles` WHERE `id` IN (");
        StringUtil.appendPlaceholders(_stringBuilder, _setKeysSet.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(_sql, "toString(...)");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        Iterator _iter = _mapKeySet.iterator();
        int _argIndex = 1;
        while (true) {
            Iterator _arrayIterator = (Iterator) _iter;
            if (!_arrayIterator.hasNext()) {
                break;
            }
            _stmt.bindText(_argIndex, (String) _arrayIterator.next());
            _argIndex++;
        }
        try {
            int _keyColumnIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
            // Returns with the lists untouched when the id column is not found; the statement is
            // still closed.
            if (_keyColumnIndex == -1) {
                return;
            }
            while (_stmt.step()) {
                List _tmpRelationTypedList = (List) _map.get(_stmt.getText(_keyColumnIndex));
                if (_tmpRelationTypedList != null) {
                    TWXItemStyle _item_1 = new TWXItemStyle();
                    _item_1.setId(_stmt.getText(0));
                    // Spans and row height are read as doubles with no null check, while
                    // project_id is the only plain text column here that may be null.
                    _item_1.setColSpan(_stmt.getDouble(1));
                    if (_stmt.isNull(2)) {
                        _item_1.setProjectId(null);
                    } else {
                        _item_1.setProjectId(_stmt.getText(2));
                    }
                    _item_1.setRowSpan(_stmt.getDouble(3));
                    _item_1.setRowHeight(_stmt.getDouble(4));
                    // Each of these text columns goes to a converter, with SQL NULL passed as
                    // null.
                    _item_1.setBackgroundColor(ColorStyleConverter.toTWXColor(_stmt.isNull(5) ? null : _stmt.getText(5)));
                    _item_1.setImageLayers(ImageListLayerConverter.toList(_stmt.isNull(6) ? null : _stmt.getText(6)));
                    _item_1.setTextLayers(ListTextLayerConverter.toList(_stmt.isNull(7) ? null : _stmt.getText(7)));
                    _item_1.setLineLayers(ListLineLayerConverter.toList(_stmt.isNull(8) ? null : _stmt.getText(8)));
                    // status_layers goes through the same converter as text_layers, so both
                    // columns hold the same kind of list.
                    _item_1.setStatusLayers(ListTextLayerConverter.toList(_stmt.isNull(9) ? null : _stmt.getText(9)));
                    _item_1.setTocStyle(TocStyleConverter.toTocStyle(_stmt.isNull(10) ? null : _stmt.getText(10)));
                    _tmpRelationTypedList.add(_item_1);
                }
            }
        } finally {
            _stmt.close();
        }
    }

    /**
     * Runs loadItemStyles for one batch map and always returns Unit.INSTANCE; a null map fails the
     * parameter check first.
     */
    private static final Unit fetchItemStylesStep(TWXSearchDao_Impl impl, SQLiteConnection _connection, ArrayMap _tmpMap)
            throws Exception {
        Intrinsics.checkNotNullParameter(_tmpMap, "_tmpMap");
        impl.loadItemStyles(_connection, _tmpMap);
        return Unit.INSTANCE;
    }

    /**
     * Public static bridge to the private queryItems. It takes the SQL, the ids, the DAO and an
     * open connection, in that order.
     */
    public static List callQueryItems(String _sql, List articleId, TWXSearchDao_Impl impl, SQLiteConnection _connection) {
        return queryItems(_sql, articleId, impl, _connection);
    }

    /**
     * Public bridge that loadItemStyles calls for each batch.
     */
    public static Unit callFetchItemStylesStep(TWXSearchDao_Impl impl, SQLiteConnection _connection, ArrayMap _tmpMap)
            throws Exception {
        return fetchItemStylesStep(impl, _connection, _tmpMap);
    }

    /**
     * Public bridge that loadCollections calls for each batch.
     */
    public static Unit callFetchCollectionsStep(TWXSearchDao_Impl impl, SQLiteConnection _connection, ArrayMap _tmpMap)
            throws Exception {
        return fetchCollectionsStep(impl, _connection, _tmpMap);
    }

    /**
     * Runs $sql on the given connection with the ids bound in list order and returns one
     * TWXContentItemWithRelation per result row, in row order. It steps the statement twice around
     * a reset so the related rows can be loaded in between, and any Throwable is rethrown
     * unchanged.
     */
    private static final List queryItems(String $sql, List articleId,
            final TWXSearchDao_Impl impl, SQLiteConnection _connection) {
        try {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare($sql);
            try {
                // A null list matches the single placeholder that getItemss appends in that case.
                // With that query, binding NULL gives id IN (NULL), which no row satisfies.
                if (articleId == null) {
                    _stmt.bindNull(1);
                } else {
                    Iterator it = articleId.iterator();
                    int _argIndex = 1;
                    while (it.hasNext()) {
                        String _tmp = (String) it.next();
                        // A null element is bound as SQL NULL instead of text and still takes its
                        // index, so later ids keep their positions.
                        if (_tmp == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindText(_argIndex, _tmp);
                        }
                        _argIndex++;
                    }
                }
                // Columns are found by name, so the query may return them in any order; a missing
                // column throws before any row is read.
                int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _cursorIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "project_id");
                int _cursorIndexOfCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_id");
                int _cursorIndexOfCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cell_style_id");
                int _cursorIndexOfTargetContentItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "target_content_item_id");
                int _cursorIndexOfTargetCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "target_collection_id");
                int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _cursorIndexOfArticleUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "article_url");
                int _cursorIndexOfSharingText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sharing_text");
                int _cursorIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_free");
                int _cursorIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_most_recent");
                int _cursorIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_identifier");
                int _cursorIndexOfContentSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_size");
                int _cursorIndexOfContentVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_version");
                int _cursorIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_visit");
                int _cursorIndexOfShowInToc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_in_toc");
                int _cursorIndexOfShowInBrowse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_in_browse");
                int _cursorIndexOfShowInDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_in_detail");
                int _cursorIndexOfHasContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "has_content");
                int _cursorIndexOfContentData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_data");
                int _cursorIndexOfContentUrlString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_url_string");
                int _cursorIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_type");
                int _cursorIndexOfContentTemplate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_template");
                int _cursorIndexOfTextLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text_library");
                int _cursorIndexOfImageLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image_library");
                int _cursorIndexOfPreviewImageLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_image_library");
                int _cursorIndexOfDiskUsage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disk_usage");
                int _cursorIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
                int _cursorIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_title");
                int _cursorIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchase_info");
                int _cursorIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "published_on");
                // Keys are cell_style_id or target_collection_id values, and values are the lists
                // the loaders will fill. Both maps start empty and grow during the first pass.
                final ArrayMap _collectionCellStyle = new ArrayMap(0);
                ArrayMap _collectionTargetCollection = new ArrayMap(0);
                // The first pass only collects keys and builds no items, so each style and
                // collection is queried once per batch instead of once per row.
                while (_stmt.step()) {
                    String _tmpKey = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    // Null keys are skipped, and a repeated key keeps its first list, so items
                    // with the same key later share that one list.
                    if (_tmpKey != null && !_collectionCellStyle.containsKey(_tmpKey)) {
                        _collectionCellStyle.put(_tmpKey, new ArrayList());
                    }
                    String _tmpKey2 = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    if (_tmpKey2 != null && !_collectionTargetCollection.containsKey(_tmpKey2)) {
                        _collectionTargetCollection.put(_tmpKey2, new ArrayList());
                    }
                }
                // Rewinds the statement to before the first row so the second pass can step it
                // again; SQLite keeps the bound values across a reset.
                _stmt.reset();
                // Both loaders use the same connection while the outer statement is still open.
                // After they return, each list in both maps holds its related rows.
                impl.loadItemStyles(_connection, _collectionCellStyle);
                impl.loadCollections(_connection, _collectionTargetCollection);
                ArrayList _result = new ArrayList();
                // The second pass builds one result per row, in the same order as the first pass.
                while (_stmt.step()) {
                    TWXContentItem _item;
                    // A row whose columns are all NULL yields a relation whose item is null
                    // instead of a TWXContentItem.
                    if (_stmt.isNull(_cursorIndexOfId) && _stmt.isNull(_cursorIndexOfProjectId) && _stmt.isNull(_cursorIndexOfCollectionId)
                            && _stmt.isNull(_cursorIndexOfCellStyleId) && _stmt.isNull(_cursorIndexOfTargetContentItemId)
                            && _stmt.isNull(_cursorIndexOfTargetCollectionId) && _stmt.isNull(_cursorIndexOfName)
                            && _stmt.isNull(_cursorIndexOfTitle) && _stmt.isNull(_cursorIndexOfArticleUrl) && _stmt.isNull(_cursorIndexOfSharingText)
                            && _stmt.isNull(_cursorIndexOfIsFree) && _stmt.isNull(_cursorIndexOfIsMostRecent) && _stmt.isNull(_cursorIndexOfProductIdentifier) && _stmt.isNull(_cursorIndexOfContentSize)
                            && _stmt.isNull(_cursorIndexOfContentVersion) && _stmt.isNull(_cursorIndexOfLastVisit) && _stmt.isNull(_cursorIndexOfShowInToc) && _stmt.isNull(_cursorIndexOfShowInBrowse)
                            && _stmt.isNull(_cursorIndexOfShowInDetail) && _stmt.isNull(_cursorIndexOfHasContent) && _stmt.isNull(_cursorIndexOfContentData) && _stmt.isNull(_cursorIndexOfContentUrlString)
                            && _stmt.isNull(_cursorIndexOfContentType) && _stmt.isNull(_cursorIndexOfContentTemplate) && _stmt.isNull(_cursorIndexOfTextLibrary) && _stmt.isNull(_cursorIndexOfImageLibrary)
                            && _stmt.isNull(_cursorIndexOfPreviewImageLibrary) && _stmt.isNull(_cursorIndexOfDiskUsage) && _stmt.isNull(_cursorIndexOfSortOrder) && _stmt.isNull(_cursorIndexOfPurchaseTitle) && _stmt.isNull(_cursorIndexOfPurchaseInfo)
                            && _stmt.isNull(_cursorIndexOfPublishedOn)) {
                        _item = null;
                    } else {
                        // id is read without a null check. Flag columns become booleans by
                        // comparing with zero, last_visit goes through DateTypeConverter as a
                        // nullable Long, the library columns go through the map converter, and
                        // published_on is narrowed to Integer.
                        _item = new TWXContentItem(_stmt.getText(_cursorIndexOfId),
                                _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId), _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId),
                                _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId),
                                _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId),
                                _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId),
                                _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName), _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle),
                                _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl),
                                _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText),
                                ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0, ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0,
                                _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier),
                                _stmt.getLong(_cursorIndexOfContentSize), _stmt.getLong(_cursorIndexOfContentVersion),
                                DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit))),
                                ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0, ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0,
                                ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0, ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0,
                                _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData),
                                _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString),
                                _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType),
                                _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate),
                                impl.__mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary)),
                                impl.__mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary)),
                                impl.__mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary)),
                                _stmt.getLong(_cursorIndexOfDiskUsage), _stmt.getLong(_cursorIndexOfSortOrder),
                                _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle),
                                _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo),
                                _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn)));
                    }
                    String _tmpKey3 = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    // MapsKt.getValue throws when the key is absent, but the first pass added
                    // every non-null key, so the list is found. A null key gets a fresh empty list
                    // that no other row shares.
                    List _tmpItemStyleCollection = _tmpKey3 != null ? (List) MapsKt.getValue(_collectionCellStyle, _tmpKey3) : new ArrayList();
                    String _tmpKey4 = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    // Same lookup for the target collection list: two rows with
                    // target_collection_id c1 both receive the one list filled for c1.
                    List _tmpTargetCollectionCollection = _tmpKey4 != null ? (List) MapsKt.getValue(_collectionTargetCollection, _tmpKey4) : new ArrayList();
                    // The relation holds the item, or null, and the two lists by reference.
                    TWXContentItemWithRelation _item_1 = new TWXContentItemWithRelation();
                    _item_1.setItem(_item);
                    _item_1.setItemStyle(_tmpItemStyleCollection);
                    _item_1.setCollections(_tmpTargetCollectionCollection);
                    _result.add(_item_1);
                }
                return _result;
            } finally {
                // Closes the statement whether the passes finish or throw.
                _stmt.close();
            }
        } catch (Throwable th) {
            // rethrow throws th itself, checked or not, so the caller sees the original exception
            // type; the throw keyword here only satisfies the compiler.
            throw rethrow(th);
        }
    }

    /**
     * Builds the IN query for the given ids and runs it through DBUtil.performBlocking, returning
     * its result as the list. For ids a and b the SQL is SELECT * FROM content_items ci WHERE
     * ci.id IN (?,?) .
     */
    @Override
    public List<TWXContentItemWithRelation> getItemss(List<String> articleId) {
        StringBuilder _stringBuilder = new StringBuilder().append("SELECT * FROM content_items ci WHERE ci.id IN (");
        // Appends one placeholder per id, or exactly one for a null list so queryItems can bind a
        // single NULL; an empty list appends none.
        StringUtil.appendPlaceholders(_stringBuilder, articleId == null ? 1 : articleId.size());
        _stringBuilder.append(") ");
        String _sql = _stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(_sql, "toString(...)");
        // The two true arguments ask Room for a read-only connection inside a transaction. The
        // dispatcher object receives the SQL, the ids and this DAO.
        return (List) DBUtil.performBlocking(__db, true, true, new ContentItemQueryDispatcher(_sql, articleId, this, 4));
    }

    /**
     * Throws the given Throwable without a checked-exception declaration. The cast to the type
     * parameter is erased, so no cast check happens and the original object is thrown. It never
     * returns; the RuntimeException return type only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable $this$rethrow) throws T {
        throw (T) $this$rethrow;
    }

    /**
     * Static companion whose only function reports converter classes.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Always returns the empty Kotlin list. The converters this class uses are called
         * statically or created in its constructor.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return EmptyList.INSTANCE;
        }
    }
}
