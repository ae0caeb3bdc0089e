package com.allalin.articlelibrary.data.room.dao.items;

import K1.a_2;
import K1.c_2;

import S2.K_2;
import S2.h2_2;
import S2.j2_2;

import T4.k_2;

import U4.t_2;
import U4.w_2;

import androidx.room.J_2;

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

import i5.i;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import q.b_2;
import q.e_2;

/**
 * Room implementation of the search DAO: loads content items by id, then fills in their item
 * styles and target collections with batched lookups.
 */
public final class TWXSearchDao_Impl implements TWXSearchDao {

    public static final Companion Companion = new Companion(null);
    private final MapConverters __mapConverters;
    private final J_2 __db;

    public TWXSearchDao_Impl(J_2 __db) {
        i.f(__db, "__db");
        this.__mapConverters = new MapConverters();
        this.__db = __db;
    }

    /**
     * Fills each list in the map with the collections whose id equals its key; keys with no
     * matching row keep an empty list.
     */
    private final void loadCollections(a_2 _connection,
            e_2 _map) throws Exception {
        // An empty key set would produce "IN ()", so the method returns before building any SQL.
        b_2 _mapKeySet = (b_2) _map.keySet();
        q.i _setKeysSet = _mapKeySet.a;
        if (_setKeysSet.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999 bind arguments
        if (_map.c > 999) {
            // For example, 2500 keys run as batches of 999, 999 and 502; the remainder is flushed
            // after the loop.
            e_2 _tmpInnerMap = new e_2(999);
            int mapSize = _map.c;
            int i = 0;
            int batchCount = 0;
            while (i < mapSize) {
                _tmpInnerMap.put(_map.f(i), _map.i(i));
                i++;
                if (++batchCount == 999) {
                    callFetchCollectionsStep(this, _connection, _tmpInnerMap);
                    // The inner map holds the same list objects as the outer map, so clearing it
                    // after each batch loses no results.
                    _tmpInnerMap.clear();
                    batchCount = 0;
                }
            }
            if (batchCount > 0) {
                callFetchCollectionsStep(this, _connection, _tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = t.e_2.b("SELECT `id`,`paid_collection_id`,`preview_collection_id`,`collection_style_id`,`project_id`,`name`,`title`,`is_free`,`is_most_recent`,`is_root`,`requires_entitlements`,`product_identifier`,`sort_mode`,`open_collection_as`,`previous_open_collection_as`,`sort_order`,`purchase_title`,`purchase_info`,`is_offline`,`is_atomic`,`published_on`,`created_on`,`is_hamburger_menu` FROM `collections` WHERE `id` IN (");
        // Appends one placeholder per key so the bind loop below fills exactly that many
        // arguments, starting at index 1.
        j2_2.a(_setKeysSet.c, _stringBuilder);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        i.e(_sql, "toString(...)");
        c_2 _stmt = _connection.b0(_sql);
        Iterator _iter = _mapKeySet.iterator();
        int _argIndex = 1;
        while (true) {
            q.a_2 _arrayIterator = (q.a_2) _iter;
            if (!_arrayIterator.hasNext()) {
                break;
            }
            _stmt.I(_argIndex, (String) _arrayIterator.next());
            _argIndex++;
        }
        try {
            // Without a key column, rows cannot be matched to map entries, so nothing is added.
            int _keyColumnIndex = h2_2.c(_stmt);
            if (_keyColumnIndex == -1) {
                return;
            }
            while (_stmt.U()) {
                // Rows whose id is not a requested key are skipped.
                List _tmpRelationTypedList = (List) _map.get(_stmt.p(_keyColumnIndex));
                if (_tmpRelationTypedList != null) {
                    // Column positions follow the SELECT list above; nullable text columns are
                    // read as null when SQL NULL, and integer flags become true when nonzero.
                    TWXCollection _item_1 = new TWXCollection(_stmt.p(0),
                            _stmt.P(1) ? null : _stmt.p(1), _stmt.P(2) ? null : _stmt.p(2), _stmt.P(3) ? null : _stmt.p(3), _stmt.P(4) ? null : _stmt.p(4),
                            _stmt.P(5) ? null : _stmt.p(5), _stmt.P(6) ? null : _stmt.p(6),
                            _stmt.P(7) ? null : Boolean.valueOf(((int) _stmt.H(7)) != 0),
                            ((int) _stmt.H(8)) != 0, ((int) _stmt.H(9)) != 0, ((int) _stmt.H(10)) != 0,
                            _stmt.P(11) ? null : _stmt.p(11), _stmt.P(12) ? null : _stmt.p(12), _stmt.P(13) ? null : _stmt.p(13),
                            _stmt.P(14) ? null : _stmt.p(14), _stmt.H(15), _stmt.P(16) ? null : _stmt.p(16), _stmt.P(17) ? null : _stmt.p(17), ((int) _stmt.H(18)) != 0,
                            ((int) _stmt.H(19)) != 0, _stmt.P(20) ? null : Integer.valueOf((int) _stmt.H(20)), _stmt.P(21) ? null : Integer.valueOf((int) _stmt.H(21)),
                            ((int) _stmt.H(22)) != 0);
                    _tmpRelationTypedList.add(_item_1);
                }
            }
        } finally {
            _stmt.close();
        }
    }

    /**
     * Batch callback for loadCollections; it recurses on a map of at most 999 keys, so it always
     * reaches the single-query path.
     */
    private static final k_2 fetchCollectionsStep(TWXSearchDao_Impl impl, a_2 _connection, e_2 _tmpMap)
            throws Exception {
        i.f(_tmpMap, "_tmpMap");
        impl.loadCollections(_connection, _tmpMap);
        return k_2.a;
    }

    /**
     * Same batching and matching as loadCollections, but fills the lists with item styles.
     */
    private final void loadItemStyles(a_2 _connection,
            e_2 _map) throws Exception {
        b_2 _mapKeySet = (b_2) _map.keySet();
        q.i _setKeysSet = _mapKeySet.a;
        if (_setKeysSet.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999 bind arguments
        if (_map.c > 999) {
            e_2 _tmpInnerMap = new e_2(999);
            int mapSize = _map.c;
            int i = 0;
            int batchCount = 0;
            while (i < mapSize) {
                _tmpInnerMap.put(_map.f(i), _map.i(i));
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
        StringBuilder _stringBuilder = t.e_2.b("SELECT `id`,`coll_span`,`project_id`,`row_span`,`row_height`,`background_color`,`image_layers`,`text_layers`,`line_layers`,`status_layers`,`toc_style` FROM `item_styles` WHERE `id` IN (");
        j2_2.a(_setKeysSet.c, _stringBuilder);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        i.e(_sql, "toString(...)");
        c_2 _stmt = _connection.b0(_sql);
        Iterator _iter = _mapKeySet.iterator();
        int _argIndex = 1;
        while (true) {
            q.a_2 _arrayIterator = (q.a_2) _iter;
            if (!_arrayIterator.hasNext()) {
                break;
            }
            _stmt.I(_argIndex, (String) _arrayIterator.next());
            _argIndex++;
        }
        try {
            int _keyColumnIndex = h2_2.c(_stmt);
            if (_keyColumnIndex == -1) {
                return;
            }
            while (_stmt.U()) {
                List _tmpRelationTypedList = (List) _map.get(_stmt.p(_keyColumnIndex));
                if (_tmpRelationTypedList != null) {
                    TWXItemStyle _item_1 = new TWXItemStyle();
                    _item_1.setId(_stmt.p(0));
                    // Span and height columns are read without a null check, unlike the converted
                    // columns.
                    _item_1.setColSpan(_stmt.z(1));
                    if (_stmt.P(2)) {
                        _item_1.setProjectId(null);
                    } else {
                        _item_1.setProjectId(_stmt.p(2));
                    }
                    _item_1.setRowSpan(_stmt.z(3));
                    _item_1.setRowHeight(_stmt.z(4));
                    // Stored layer and style text is decoded by the converters; a SQL NULL is
                    // passed on as null.
                    _item_1.setBackgroundColor(ColorStyleConverter.toTWXColor(_stmt.P(5) ? null : _stmt.p(5)));
                    _item_1.setImageLayers(ImageListLayerConverter.toList(_stmt.P(6) ? null : _stmt.p(6)));
                    _item_1.setTextLayers(ListTextLayerConverter.toList(_stmt.P(7) ? null : _stmt.p(7)));
                    _item_1.setLineLayers(ListLineLayerConverter.toList(_stmt.P(8) ? null : _stmt.p(8)));
                    _item_1.setStatusLayers(ListTextLayerConverter.toList(_stmt.P(9) ? null : _stmt.p(9)));
                    _item_1.setTocStyle(TocStyleConverter.toTocStyle(_stmt.P(10) ? null : _stmt.p(10)));
                    _tmpRelationTypedList.add(_item_1);
                }
            }
        } finally {
            _stmt.close();
        }
    }

    private static final k_2 fetchItemStylesStep(TWXSearchDao_Impl impl, a_2 _connection, e_2 _tmpMap)
            throws Exception {
        i.f(_tmpMap, "_tmpMap");
        impl.loadItemStyles(_connection, _tmpMap);
        return k_2.a;
    }

    public static List callQueryItems(String _sql, List articleId, TWXSearchDao_Impl impl, a_2 _connection) {
        return queryItems(_sql, articleId, impl, _connection);
    }

    public static k_2 callFetchItemStylesStep(TWXSearchDao_Impl impl, a_2 _connection, e_2 _tmpMap)
            throws Exception {
        return fetchItemStylesStep(impl, _connection, _tmpMap);
    }

    public static k_2 callFetchCollectionsStep(TWXSearchDao_Impl impl, a_2 _connection, e_2 _tmpMap)
            throws Exception {
        return fetchCollectionsStep(impl, _connection, _tmpMap);
    }

    /**
     * Runs the item query, gathers the relation keys in a first pass, loads the related rows, and
     * then builds results in a second pass over the same statement.
     */
    private static final List queryItems(String $sql, List articleId,
            final TWXSearchDao_Impl impl, a_2 _connection) {
        try {
            i.f(_connection, "_connection");
            c_2 _stmt = _connection.b0($sql);
            try {
                // A null list still gets one placeholder from getItemss, so a single NULL is bound
                // to keep the placeholder count matching.
                if (articleId == null) {
                    _stmt.h(1);
                } else {
                    Iterator it = articleId.iterator();
                    int _argIndex = 1;
                    while (it.hasNext()) {
                        String _tmp = (String) it.next();
                        // Null ids are bound as SQL NULL, and an IN comparison never matches NULL.
                        if (_tmp == null) {
                            _stmt.h(_argIndex);
                        } else {
                            _stmt.I(_argIndex, _tmp);
                        }
                        _argIndex++;
                    }
                }
                // Columns are looked up by name because the query is SELECT *, which leaves their
                // order to the table definition.
                int _cursorIndexOfId = h2_2.d(_stmt, "id");
                int _cursorIndexOfProjectId = h2_2.d(_stmt, "project_id");
                int _cursorIndexOfCollectionId = h2_2.d(_stmt, "collection_id");
                int _cursorIndexOfCellStyleId = h2_2.d(_stmt, "cell_style_id");
                int _cursorIndexOfTargetContentItemId = h2_2.d(_stmt, "target_content_item_id");
                int _cursorIndexOfTargetCollectionId = h2_2.d(_stmt, "target_collection_id");
                int _cursorIndexOfName = h2_2.d(_stmt, "name");
                int _cursorIndexOfTitle = h2_2.d(_stmt, "title");
                int _cursorIndexOfArticleUrl = h2_2.d(_stmt, "article_url");
                int _cursorIndexOfSharingText = h2_2.d(_stmt, "sharing_text");
                int _cursorIndexOfIsFree = h2_2.d(_stmt, "is_free");
                int _cursorIndexOfIsMostRecent = h2_2.d(_stmt, "is_most_recent");
                int _cursorIndexOfProductIdentifier = h2_2.d(_stmt, "product_identifier");
                int _cursorIndexOfContentSize = h2_2.d(_stmt, "content_size");
                int _cursorIndexOfContentVersion = h2_2.d(_stmt, "content_version");
                int _cursorIndexOfLastVisit = h2_2.d(_stmt, "last_visit");
                int _cursorIndexOfShowInToc = h2_2.d(_stmt, "show_in_toc");
                int _cursorIndexOfShowInBrowse = h2_2.d(_stmt, "show_in_browse");
                int _cursorIndexOfShowInDetail = h2_2.d(_stmt, "show_in_detail");
                int _cursorIndexOfHasContent = h2_2.d(_stmt, "has_content");
                int _cursorIndexOfContentData = h2_2.d(_stmt, "content_data");
                int _cursorIndexOfContentUrlString = h2_2.d(_stmt, "content_url_string");
                int _cursorIndexOfContentType = h2_2.d(_stmt, "content_type");
                int _cursorIndexOfContentTemplate = h2_2.d(_stmt, "content_template");
                int _cursorIndexOfTextLibrary = h2_2.d(_stmt, "text_library");
                int _cursorIndexOfImageLibrary = h2_2.d(_stmt, "image_library");
                int _cursorIndexOfPreviewImageLibrary = h2_2.d(_stmt, "preview_image_library");
                int _cursorIndexOfDiskUsage = h2_2.d(_stmt, "disk_usage");
                int _cursorIndexOfSortOrder = h2_2.d(_stmt, "sort_order");
                int _cursorIndexOfPurchaseTitle = h2_2.d(_stmt, "purchase_title");
                int _cursorIndexOfPurchaseInfo = h2_2.d(_stmt, "purchase_info");
                int _cursorIndexOfPublishedOn = h2_2.d(_stmt, "published_on");
                // Keys are collected into these maps first so each relation is queried once per
                // batch and not once per row.
                final e_2 _collectionCellStyle = new e_2(0);
                e_2 _collectionTargetCollection = new e_2(0);
                while (_stmt.U()) {
                    String _tmpKey = _stmt.P(_cursorIndexOfCellStyleId) ? null : _stmt.p(_cursorIndexOfCellStyleId);
                    // Duplicate keys share one list, so every item pointing at the same style gets
                    // the same list instance.
                    if (_tmpKey != null && !_collectionCellStyle.containsKey(_tmpKey)) {
                        _collectionCellStyle.put(_tmpKey, new ArrayList());
                    }
                    String _tmpKey2 = _stmt.P(_cursorIndexOfTargetCollectionId) ? null : _stmt.p(_cursorIndexOfTargetCollectionId);
                    if (_tmpKey2 != null && !_collectionTargetCollection.containsKey(_tmpKey2)) {
                        _collectionTargetCollection.put(_tmpKey2, new ArrayList());
                    }
                }
                // Resetting rewinds the statement so the second loop reads the same rows again
                // after the relation maps are filled.
                _stmt.reset();
                impl.loadItemStyles(_connection, _collectionCellStyle);
                impl.loadCollections(_connection, _collectionTargetCollection);
                ArrayList _result = new ArrayList();
                while (_stmt.U()) {
                    TWXContentItem _item;
                    // An item is null only when every column is NULL; otherwise an id is read
                    // without a null check.
                    if (_stmt.P(_cursorIndexOfId) && _stmt.P(_cursorIndexOfProjectId) && _stmt.P(_cursorIndexOfCollectionId)
                            && _stmt.P(_cursorIndexOfCellStyleId) && _stmt.P(_cursorIndexOfTargetContentItemId)
                            && _stmt.P(_cursorIndexOfTargetCollectionId) && _stmt.P(_cursorIndexOfName)
                            && _stmt.P(_cursorIndexOfTitle) && _stmt.P(_cursorIndexOfArticleUrl) && _stmt.P(_cursorIndexOfSharingText)
                            && _stmt.P(_cursorIndexOfIsFree) && _stmt.P(_cursorIndexOfIsMostRecent) && _stmt.P(_cursorIndexOfProductIdentifier) && _stmt.P(_cursorIndexOfContentSize)
                            && _stmt.P(_cursorIndexOfContentVersion) && _stmt.P(_cursorIndexOfLastVisit) && _stmt.P(_cursorIndexOfShowInToc) && _stmt.P(_cursorIndexOfShowInBrowse)
                            && _stmt.P(_cursorIndexOfShowInDetail) && _stmt.P(_cursorIndexOfHasContent) && _stmt.P(_cursorIndexOfContentData) && _stmt.P(_cursorIndexOfContentUrlString)
                            && _stmt.P(_cursorIndexOfContentType) && _stmt.P(_cursorIndexOfContentTemplate) && _stmt.P(_cursorIndexOfTextLibrary) && _stmt.P(_cursorIndexOfImageLibrary)
                            && _stmt.P(_cursorIndexOfPreviewImageLibrary) && _stmt.P(_cursorIndexOfDiskUsage) && _stmt.P(_cursorIndexOfSortOrder) && _stmt.P(_cursorIndexOfPurchaseTitle) && _stmt.P(_cursorIndexOfPurchaseInfo)
                            && _stmt.P(_cursorIndexOfPublishedOn)) {
                        _item = null;
                    } else {
                        _item = new TWXContentItem(_stmt.p(_cursorIndexOfId),
                                _stmt.P(_cursorIndexOfProjectId) ? null : _stmt.p(_cursorIndexOfProjectId), _stmt.P(_cursorIndexOfCollectionId) ? null : _stmt.p(_cursorIndexOfCollectionId),
                                _stmt.P(_cursorIndexOfCellStyleId) ? null : _stmt.p(_cursorIndexOfCellStyleId),
                                _stmt.P(_cursorIndexOfTargetContentItemId) ? null : _stmt.p(_cursorIndexOfTargetContentItemId),
                                _stmt.P(_cursorIndexOfTargetCollectionId) ? null : _stmt.p(_cursorIndexOfTargetCollectionId),
                                _stmt.P(_cursorIndexOfName) ? null : _stmt.p(_cursorIndexOfName), _stmt.P(_cursorIndexOfTitle) ? null : _stmt.p(_cursorIndexOfTitle),
                                _stmt.P(_cursorIndexOfArticleUrl) ? null : _stmt.p(_cursorIndexOfArticleUrl),
                                _stmt.P(_cursorIndexOfSharingText) ? null : _stmt.p(_cursorIndexOfSharingText),
                                ((int) _stmt.H(_cursorIndexOfIsFree)) != 0, ((int) _stmt.H(_cursorIndexOfIsMostRecent)) != 0,
                                _stmt.P(_cursorIndexOfProductIdentifier) ? null : _stmt.p(_cursorIndexOfProductIdentifier),
                                _stmt.H(_cursorIndexOfContentSize), _stmt.H(_cursorIndexOfContentVersion),
                                DateTypeConverter.toDate(_stmt.P(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.H(_cursorIndexOfLastVisit))),
                                ((int) _stmt.H(_cursorIndexOfShowInToc)) != 0, ((int) _stmt.H(_cursorIndexOfShowInBrowse)) != 0,
                                ((int) _stmt.H(_cursorIndexOfShowInDetail)) != 0, ((int) _stmt.H(_cursorIndexOfHasContent)) != 0,
                                _stmt.P(_cursorIndexOfContentData) ? null : _stmt.p(_cursorIndexOfContentData),
                                _stmt.P(_cursorIndexOfContentUrlString) ? null : _stmt.p(_cursorIndexOfContentUrlString),
                                _stmt.P(_cursorIndexOfContentType) ? null : _stmt.p(_cursorIndexOfContentType),
                                _stmt.P(_cursorIndexOfContentTemplate) ? null : _stmt.p(_cursorIndexOfContentTemplate),
                                impl.__mapConverters.toMap(_stmt.P(_cursorIndexOfTextLibrary) ? null : _stmt.p(_cursorIndexOfTextLibrary)),
                                impl.__mapConverters.toMapWithNullableKeys(_stmt.P(_cursorIndexOfImageLibrary) ? null : _stmt.p(_cursorIndexOfImageLibrary)),
                                impl.__mapConverters.toMapWithNullableKeys(_stmt.P(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.p(_cursorIndexOfPreviewImageLibrary)),
                                _stmt.H(_cursorIndexOfDiskUsage), _stmt.H(_cursorIndexOfSortOrder),
                                _stmt.P(_cursorIndexOfPurchaseTitle) ? null : _stmt.p(_cursorIndexOfPurchaseTitle),
                                _stmt.P(_cursorIndexOfPurchaseInfo) ? null : _stmt.p(_cursorIndexOfPurchaseInfo),
                                _stmt.P(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.H(_cursorIndexOfPublishedOn)));
                    }
                    String _tmpKey3 = _stmt.P(_cursorIndexOfCellStyleId) ? null : _stmt.p(_cursorIndexOfCellStyleId);
                    // Items without a style or target collection id get a fresh empty list rather
                    // than null.
                    List _tmpItemStyleCollection = _tmpKey3 != null ? (List) w_2.a(_collectionCellStyle, _tmpKey3) : new ArrayList();
                    String _tmpKey4 = _stmt.P(_cursorIndexOfTargetCollectionId) ? null : _stmt.p(_cursorIndexOfTargetCollectionId);
                    List _tmpTargetCollectionCollection = _tmpKey4 != null ? (List) w_2.a(_collectionTargetCollection, _tmpKey4) : new ArrayList();
                    TWXContentItemWithRelation _item_1 = new TWXContentItemWithRelation();
                    _item_1.setItem(_item);
                    _item_1.setItemStyle(_tmpItemStyleCollection);
                    _item_1.setCollections(_tmpTargetCollectionCollection);
                    _result.add(_item_1);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable th) {
            // Rethrows checked exceptions unchanged without wrapping them.
            throw rethrow(th);
        }
    }

    @Override
    public List<TWXContentItemWithRelation> getItemss(List<String> articleId) {
        StringBuilder _stringBuilder = t.e_2.b("SELECT * FROM content_items ci WHERE ci.id IN (");
        // At least one placeholder is emitted, even for a null list; an empty list yields "IN ()".
        j2_2.a(articleId == null ? 1 : articleId.size(), _stringBuilder);
        _stringBuilder.append(") ");
        String _sql = _stringBuilder.toString();
        i.e(_sql, "toString(...)");
        // The query runs through the database helper as a read-only call inside a transaction,
        // because the item query and the relation lookups must see consistent data.
        return (List) K_2.b(__db, true, true, new ContentItemQueryDispatcher(_sql, articleId, this, 4));
    }

    /**
     * Relies on generic erasure to throw any Throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable $this$rethrow) throws T {
        throw (T) $this$rethrow;
    }

    public static final class Companion {
        public Companion(i5.e_2 marker) {
            this();
        }

        private Companion() {}

        public final List<o5.b_2> getRequiredConverters() {
            return t_2.a;
        }
    }
}
