/*
 * Maps the content_items table to TWXContentItem objects and back, and fills caller-supplied
 * id-keyed maps with TWXCollection and TWXItemStyle rows. Most public DAO methods hand
 * DBUtil.performBlocking a callback that receives an SQLiteConnection. Reads ask for a read-only
 * connection without a transaction; insert and the deletes ask for a writable one inside a
 * transaction. Most public static methods fix one SQL text and forward it to a private body that
 * prepares, binds, steps and closes the statement. Row-building bodies take the DAO instance to
 * reach its shared mapConverters. The paged TOC query instead binds a pooled RoomSQLiteQuery and
 * returns a DataSource.Factory.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.collection.SimpleArrayMap;
import java.util.Set;
import androidx.collection.ArrayMap;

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

import androidx.paging.DataSource;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;


import androidx.room.driver.SupportSQLiteConnection;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;


import kotlin.reflect.KClass;

import kotlin.Unit;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;


/**
 * This is the Room-style DAO for the content_items table. Each public method runs its work through
 * DBUtil.performBlocking with a dispatcher object. The static ...Query methods pair an SQL
 * string with a ...Body helper, which prepares the statement, binds arguments, steps the rows and
 * closes the statement in a finally block. Any Throwable from that work is rethrown unchanged
 * through sneakyThrow.
 */
public final class TWXContentItemDao_Impl implements TWXContentItemDao {
    /**
     * The single instance of the nested Companion class. Its constructor is private, so
     * getRequiredConverters is reached through this field rather than through a new Companion
     * object.
     */
    public static final Companion Companion = new Companion();
    /**
     * Shared by the write and read paths. The insert adapter serializes text_library with fromMap
     * and both image columns with fromMapWithNullableKeys, and the row-building bodies reverse
     * them with toMap and toMapWithNullableKeys. Each column must be written and read with the
     * same scheme; pairing fromMap with toMapWithNullableKeys on one column would not round-trip.
     * Because this is an instance field, the static bodies that build items take the DAO as a
     * parameter.
     */
    final MapConverters mapConverters = new MapConverters();
    /**
     * Passed to every DBUtil.performBlocking call in the class and read again by the paging
     * factory, which opens the writable database from it each time a DataSource is created.
     */
    private final RoomDatabase db;
    /**
     * Built once in the constructor from an anonymous subclass. Its createQuery text and its bind
     * positions describe the same 32 columns in the same order, so the two must be edited
     * together.
     */
    private final EntityInsertAdapter insertAdapter;
    /**
     * Used only by deleteItemsBody, which passes it the whole item array through handleMultiple on
     * the caller's connection.
     */
    private final EntityDeleteOrUpdateAdapter deleteAdapter;

    /**
     * Stores the database and builds both adapters. No statement is prepared here; the database is
     * first touched when a DAO method runs.
     */
    public TWXContentItemDao_Impl(RoomDatabase __db) {
        this.db = __db;
        // The adapter is an anonymous inner class, so at bind time it reads mapConverters from the
        // enclosing DAO through TWXContentItemDao_Impl.this and shares that converter object with
        // the read paths.
        this.insertAdapter = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                // Bridges the untyped adapter contract to the typed overload below. An entity that
                // is not a TWXContentItem fails this cast with ClassCastException before any
                // parameter has been bound.
                bind(statement, (TWXContentItem) entity);
            }

            // Binds one item to positions 1 through 32, following the column list in createQuery:
            // position 16 is last_visit and position 32 is published_on. Adding or removing a
            // column means renumbering every later position here and changing the query text in
            // step, or values land in the wrong columns.
            public void bind(SQLiteStatement statement, TWXContentItem entity) {
                // The id goes to position 1 as text directly; each field after it gets its own
                // null branch.
                statement.bindText(1, entity.getId());
                String projectId = entity.getProjectId();
                // A null Java string is stored as SQL NULL rather than as text. The same branch
                // shape repeats for every nullable text field down to purchase_info, and the read
                // bodies check isNull before getText, so null written here reads back as null, not
                // as an empty string.
                if (projectId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, projectId);
                }
                String collectionId = entity.getCollectionId();
                if (collectionId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, collectionId);
                }
                String cellStyleId = entity.getCellStyleId();
                if (cellStyleId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, cellStyleId);
                }
                String targetContentItemId = entity.getTargetContentItemId();
                if (targetContentItemId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, targetContentItemId);
                }
                String targetCollectionId = entity.getTargetCollectionId();
                if (targetCollectionId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, targetCollectionId);
                }
                String name = entity.getName();
                if (name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, name);
                }
                String title = entity.getTitle();
                if (title == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, title);
                }
                String articleUrl = entity.getArticleUrl();
                if (articleUrl == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, articleUrl);
                }
                String sharingText = entity.getSharingText();
                if (sharingText == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, sharingText);
                }
                // Booleans are stored as integers, true as 1 and false as 0. The read bodies
                // narrow the stored value to int and test for nonzero, so an item written with
                // isFree true reads back with isFree true.
                statement.bindLong(11, (long) (entity.isFree() ? 1 : 0));
                statement.bindLong(12, (long) (entity.isMostRecent() ? 1 : 0));
                String productIdentifier = entity.getProductIdentifier();
                if (productIdentifier == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, productIdentifier);
                }
                // contentSize and contentVersion come from getters that are bound with bindLong
                // directly, with no null branch, unlike the boxed values bound around them.
                statement.bindLong(14, entity.getContentSize());
                statement.bindLong(15, entity.getContentVersion());
                // The Date is converted before binding, and a null result from
                // DateTypeConverter.toLong becomes SQL NULL. Every read body passes this column
                // back through DateTypeConverter.toDate, so changing one side of the converter
                // alone would change what later reads produce.
                Long lastVisit = DateTypeConverter.toLong(entity.getLastVisit());
                if (lastVisit == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, lastVisit);
                }
                // The four display flags fill positions 17 to 20 with 1 or 0. show_in_toc is the
                // flag that the TOC count and the paged TOC query filter on with show_in_toc=1, so
                // an item stored with getShowInToc false is left out of both.
                statement.bindLong(17, (long) (entity.getShowInToc() ? 1 : 0));
                statement.bindLong(18, (long) (entity.getShowInBrowse() ? 1 : 0));
                statement.bindLong(19, (long) (entity.getShowInDetail() ? 1 : 0));
                statement.bindLong(20, (long) (entity.getHasContent() ? 1 : 0));
                String contentData = entity.getContentData();
                if (contentData == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, contentData);
                }
                String contentUrlString = entity.getContentUrlString();
                if (contentUrlString == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, contentUrlString);
                }
                String contentType = entity.getContentType();
                if (contentType == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, contentType);
                }
                String contentTemplate = entity.getContentTemplate();
                if (contentTemplate == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, contentTemplate);
                }
                // text_library is serialized with fromMap, while the two image columns below use
                // fromMapWithNullableKeys; a null serialized value is stored as SQL NULL.
                Map<String, String> textLibrary = entity.getTextLibrary();
                String textLibraryValue = TWXContentItemDao_Impl.this.mapConverters.fromMap(textLibrary);
                if (textLibraryValue == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, textLibraryValue);
                }
                Map<String, String> imageLibrary = entity.getImageLibrary();
                // The image libraries use the nullable-keys variant, and the read bodies decode
                // these columns with toMapWithNullableKeys to match.
                String imageLibraryValue = TWXContentItemDao_Impl.this.mapConverters.fromMapWithNullableKeys(imageLibrary);
                if (imageLibraryValue == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, imageLibraryValue);
                }
                Map<String, String> previewImageLibrary = entity.getPreviewImageLibrary();
                String previewImageLibraryValue = TWXContentItemDao_Impl.this.mapConverters.fromMapWithNullableKeys(previewImageLibrary);
                if (previewImageLibraryValue == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, previewImageLibraryValue);
                }
                // disk_usage and sort_order are bound as longs. sort_order is the key the paged
                // TOC query sorts ascending, so items stored with sort_order 3, 1 and 2 are paged
                // as 1, 2, 3.
                statement.bindLong(28, entity.getDiskUsage());
                statement.bindLong(29, entity.getSortOrder());
                String purchaseTitle = entity.getPurchaseTitle();
                if (purchaseTitle == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, purchaseTitle);
                }
                String purchaseInfo = entity.getPurchaseInfo();
                if (purchaseInfo == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, purchaseInfo);
                }
                // publishedOn is a boxed Integer: null becomes SQL NULL, any other value is
                // widened to long by bindLong. The read bodies narrow it back with an int cast,
                // which restores the same number for any value that started as an Integer.
                Integer publishedOn = entity.getPublishedOn();
                if (publishedOn == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, publishedOn.intValue());
                }
            }

            @Override
            public String createQuery() {
                // Names 32 columns and 32 placeholders in bind order. With INSERT OR REPLACE,
                // SQLite resolves a primary-key or unique conflict by deleting the conflicting row
                // and inserting the new one, so insert also overwrites an item that is already
                // stored instead of failing.
                return "INSERT OR REPLACE INTO `content_items` (`id`,`project_id`,`collection_id`,`cell_style_id`,`target_content_item_id`,`target_collection_id`,`name`,`title`,`article_url`,`sharing_text`,`is_free`,`is_most_recent`,`product_identifier`,`content_size`,`content_version`,`last_visit`,`show_in_toc`,`show_in_browse`,`show_in_detail`,`has_content`,`content_data`,`content_url_string`,`content_type`,`content_template`,`text_library`,`image_library`,`preview_image_library`,`disk_usage`,`sort_order`,`purchase_title`,`purchase_info`,`published_on`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The delete adapter comes from its own class; only its handleMultiple method is called in
        // this file.
        this.deleteAdapter = new TWXContentItemDeleteAdapter();
    }

    @Override
    public void insert(TWXContentItem... items) {
        // Runs with isReadOnly false and inTransaction true, so all items passed in one call are
        // written inside one transaction on a writable connection. insert passes selector 1 to
        // ContentItemsDaoDispatcher and delete passes 0 with the same arguments, so that
        // dispatcher class serves both write paths.
        DBUtil.performBlocking(this.db, false, true, new ContentItemsDaoDispatcher(this, items, 1));
    }

    @Override
    public TWXContentItem getById(String id) {
        // Read-only and outside a transaction, like the other lookups. ContentItemIdDispatcher is
        // shared by five methods that differ only in the integer: 4 here, 1 for
        // findByProductIdentifier, 2 for findbyName, 3 for getAllByProjectId and 0 for
        // getAllFromProjectId, so a change to that class reaches all five.
        return (TWXContentItem) DBUtil.performBlocking(this.db, true, false, new ContentItemIdDispatcher(id, this, 4));
    }

    @Override
    public List<TWXContentItem> getAll(String projectId, String collectionId) {
        // ContentItemQueryDispatcher takes two strings, this DAO and a selector: 0 here, 1 in
        // getByTargetCollectionId, 2 in getListOfHaveContent and 3 in getAllFromCollectionId. The
        // raw List cast depends on the dispatcher producing a list for selector 0.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemQueryDispatcher(projectId, collectionId, this, 0));
    }

    @Override
    public List<TWXContentItem> getAll() {
        // The no-argument overload forwards to privateGetAll, which passes
        // ContentItemImplDispatcher a different selector from getItemsByLastVisited.
        return privateGetAll();
    }

    @Override
    public void delete(TWXContentItem... item) {
        // Same write mode as insert, a writable connection inside a transaction; only the selector
        // 0 tells this call apart from insert.
        DBUtil.performBlocking(this.db, false, true, new ContentItemsDaoDispatcher(this, item, 0));
    }

    @Override
    public void clearAll() {
        // The lambda calls clearAllQuery directly, so the statement executed is DELETE FROM
        // content_items with no WHERE clause, removing every row inside one transaction.
        DBUtil.performBlocking(this.db, false, true, _connection -> clearAllQuery(_connection));
    }

    @Override
    public void delete(String id) {
        // deleteByIdQuery binds the id. A null id is bound as NULL, and id=NULL is never true in
        // SQL, so that call deletes nothing and raises no error.
        DBUtil.performBlocking(this.db, false, true, _connection -> deleteByIdQuery(id, _connection));
    }

    @Override
    public void deleteByProjectId(String projectId) {
        // Deletes every row whose project_id equals the argument, in one transaction; as with
        // delete(String), a null projectId matches no rows.
        DBUtil.performBlocking(this.db, false, true, _connection -> deleteByProjectIdQuery(projectId, _connection));
    }

    @Override
    public TWXContentItem findByCollection(String projectId, String collectionId, String contentItemId) {
        // ContentItemTripleDispatcher carries three strings, this DAO and a selector, 0 here and 1
        // in findbyProject. Here the third string is the value compared with id, name and title.
        return (TWXContentItem) DBUtil.performBlocking(this.db, true, false, new ContentItemTripleDispatcher(projectId, collectionId, contentItemId, this, 0));
    }

    @Override
    public TWXContentItem findByProductIdentifier(String productIdentifier) {
        // Selector 1 of ContentItemIdDispatcher; the single string carried is the product
        // identifier, not an item id.
        return (TWXContentItem) DBUtil.performBlocking(this.db, true, false, new ContentItemIdDispatcher(productIdentifier, this, 1));
    }

    @Override
    public TWXContentItem findbyName(String pageName) {
        // Selector 2 of ContentItemIdDispatcher, carrying the page name that queryByName compares
        // case-insensitively.
        return (TWXContentItem) DBUtil.performBlocking(this.db, true, false, new ContentItemIdDispatcher(pageName, this, 2));
    }

    @Override
    public TWXContentItem findbyProject(String projectId, String name, String collectionId) {
        // Arguments go in the order projectId, name, collectionId, the same order
        // queryByProjectAndName binds them, which is not the parameter order findByCollection
        // uses.
        return (TWXContentItem) DBUtil.performBlocking(this.db, true, false, new ContentItemTripleDispatcher(projectId, name, collectionId, this, 1));
    }

    @Override
    public List<TWXContentItem> getAllByProjectId(String projectId) {
        // Selector 3 of ContentItemIdDispatcher; the result is cast to a raw List.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemIdDispatcher(projectId, this, 3));
    }

    @Override
    public List<TWXContentItem> getAllFromCollectionId(String projectId, String collectionId) {
        // Selector 3 of ContentItemQueryDispatcher, carrying projectId and collectionId.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemQueryDispatcher(projectId, collectionId, this, 3));
    }

    @Override
    public List<TWXContentItem> getAllFromProjectId(String projectId) {
        // Selector 0 of ContentItemIdDispatcher, carrying only the project id.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemIdDispatcher(projectId, this, 0));
    }

    @Override
    public Integer getByCountOfTarget(String targetContentItemId) {
        // Goes straight to countByTarget, which counts items that point at this target only inside
        // collections flagged is_offline=1. The boxed Integer is returned as produced.
        return (Integer) DBUtil.performBlocking(this.db, true, false, _connection -> countByTarget(targetContentItemId, _connection));
    }

    @Override
    public List<TWXContentItem> getByTargetCollectionId(String projectId, String targetCollectionId) {
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemQueryDispatcher(projectId, targetCollectionId, this, 1));
    }

    @Override
    public long getContentSize(String id) {
        // performBlocking hands back the boxed result of queryContentSize, and the cast to Number
        // with longValue unboxes it. An id with no row yields 0, so a missing item and an item
        // with content_size 0 give the same result.
        return ((Number) DBUtil.performBlocking(this.db, true, false, _connection -> queryContentSize(id, _connection))).longValue();
    }

    @Override
    public int getCount(String projectId, String collectionId) {
        // StringArgDaoDispatcher takes the selector first, 4 here and 5 in getCountToc, then the
        // two ids. The boxed result is unboxed through Number.intValue.
        return ((Number) DBUtil.performBlocking(this.db, true, false, new StringArgDaoDispatcher(4, projectId, collectionId))).intValue();
    }

    @Override
    public int getCountToc(String projectId, String collectionId) {
        return ((Number) DBUtil.performBlocking(this.db, true, false, new StringArgDaoDispatcher(5, projectId, collectionId))).intValue();
    }

    @Override
    public List<TWXContentItem> getItemsByLastVisited() {
        // ContentItemImplDispatcher takes this DAO and a selector, 0 here and 1 in privateGetAll.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemImplDispatcher(this, 0));
    }

    @Override
    public Date getLastUpdateVisit(String id) {
        // queryLastUpdateVisit returns null when no row has this id, and the cast to Date passes
        // that null through to the caller.
        return (Date) DBUtil.performBlocking(this.db, true, false, _connection -> queryLastUpdateVisit(id, _connection));
    }

    @Override
    public List<TWXContentItem> getListOfHaveContent(String projectId, String collectionId) {
        // Selector 2 of ContentItemQueryDispatcher, carrying projectId and collectionId.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemQueryDispatcher(projectId, collectionId, this, 2));
    }

    /**
     * Nothing is read from the database while this method runs; it only prepares and binds the
     * query and returns a factory. It is also the one query method here that does not go through
     * DBUtil.performBlocking.
     */
    @Override
    public DataSource.Factory getTocItemsDatasourceFromCollection(String projectId, String collectionId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // Takes a RoomSQLiteQuery from Room's pool with room for two arguments. The SQL keeps only
        // items with show_in_toc=1 and sorts them by sort_order ascending, so stored sort orders
        // 3, 1 and 2 come back as 1, 2, 3.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM content_items WHERE project_id=? AND collection_id=? AND show_in_toc=1 ORDER BY sort_order ASC", 2);
        // A null id is bound as NULL, which makes project_id=? false for every row; the result is
        // then empty rather than an error.
        if (projectId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, projectId);
        }
        if (collectionId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, collectionId);
        }
        // The query is bound once, here, before the factory exists; every DataSource that create
        // builds receives that same RoomSQLiteQuery object with its bound arguments.
        return new DataSource.Factory() {
            @Override
            public DataSource create() {
                // getWritableDatabase is called when create runs, not when the factory is made,
                // and the result is wrapped in a SupportSQLiteConnection before being handed on.
                SupportSQLiteDatabase database = TWXContentItemDao_Impl.this.db.getOpenHelper().getWritableDatabase();
                SupportSQLiteConnection trackedDatabase = new SupportSQLiteConnection(database);
                RoomDatabase roomDatabase = TWXContentItemDao_Impl.this.db;
                // Besides content_items, this names item_styles and collections, the two tables
                // the fetchRelationship helpers of this DAO read from.
                String[] tableNames = {"item_styles", "collections", "content_items"};
                // The DataSource receives everything it uses from here: the bound query, this DAO,
                // the wrapped connection, the RoomDatabase and the table names.
                return new TocItemsWithRelationLiveData(statement,
                        TWXContentItemDao_Impl.this, trackedDatabase, roomDatabase, tableNames);
            }
        };
    }

    @Override
    public boolean hasContentItem(String id) {
        // The boxed result is cast to Boolean and unboxed on return; queryHasContentItem gives
        // false for an id with no row.
        return (Boolean) DBUtil.performBlocking(this.db, true, false, _connection -> queryHasContentItem(id, _connection));
    }

    private final List<TWXContentItem> privateGetAll() {
        // Selector 1 of ContentItemImplDispatcher; this backs the public getAll() overload.
        return (List) DBUtil.performBlocking(this.db, true, false, new ContentItemImplDispatcher(this, 1));
    }

    /**
     * Selects every column of items in one project, in no fixed order.
     */
    public static List queryAllByProjectIdQuery(String projectId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryAllByProjectIdBody("SELECT * FROM content_items WHERE project_id = ?", projectId, impl, connection);
    }

    /**
     * Wraps fetchRelationshipItemStylesBody so the chunking loop in fetchRelationshipItemStyles
     * can re-enter that method with a smaller map; returning Unit gives the call a value.
     */
    public static Unit fetchRelationshipItemStylesLambda(TWXContentItemDao_Impl impl, SQLiteConnection connection, ArrayMap map) {
        return fetchRelationshipItemStylesBody(impl, connection, map);
    }

    /**
     * Same wrapper shape for collections; fetchRelationshipCollections calls it once per chunk of
     * at most 999 keys.
     */
    public static Unit fetchRelationshipCollectionsLambda(TWXContentItemDao_Impl impl, SQLiteConnection connection, ArrayMap map) {
        return fetchRelationshipCollectionsBody(impl, connection, map);
    }

    /**
     * The SQL text is the same as in queryAllFromCollection but is routed to a different body;
     * neither has an ORDER BY, so row order is whatever SQLite returns.
     */
    public static List queryAllByProjectAndCollection(String projectId, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryAllByProjectAndCollectionBody("SELECT * FROM content_items WHERE project_id=? AND collection_id=?", projectId, collectionId, impl, connection);
    }

    /**
     * Sorts by cell_style_id descending. SQLite treats NULL as smaller than any text, so with cell
     * styles b, a and NULL the rows come back as b, a, then the NULL row.
     */
    public static List queryAllFromProject(String projectId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryAllFromProjectBody("SELECT * FROM content_items WHERE project_id=? ORDER BY cell_style_id DESC", projectId, impl, connection);
    }

    /**
     * The stored name is lowercased and compared with the argument lowercased and trimmed. For the
     * argument ' Intro ' the right side becomes 'intro', which matches a stored 'Intro' but not '
     * Intro', because the stored side is not trimmed.
     */
    public static TWXContentItem queryByName(String pageName, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return findByNameBody("SELECT * FROM content_items WHERE lower(name)=trim(lower(?))", pageName, impl, connection);
    }

    /**
     * count(id) counts rows whose id is not NULL and yields one row holding the total.
     */
    public static int countByProjectAndCollection(String projectId, String collectionId, SQLiteConnection connection) {
        return countByProjectAndCollectionBody("SELECT count(id) FROM content_items WHERE project_id=? AND collection_id=?", projectId, collectionId, connection);
    }

    /**
     * Counts only rows with show_in_toc=1 in the project and collection, the same filter the paged
     * TOC query applies, so the count matches the rows it pages through.
     */
    public static int countToc(String projectId, String collectionId, SQLiteConnection connection) {
        return countTocBody("SELECT count(id) FROM content_items WHERE project_id=? AND collection_id=? AND show_in_toc=1 ORDER BY sort_order ASC", projectId, collectionId, connection);
    }

    /**
     * Every column of the items in one project and collection, with no ordering.
     */
    public static List queryAllFromCollection(String projectId, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryAllFromCollectionBody("SELECT * FROM content_items WHERE project_id=? AND collection_id=?", projectId, collectionId, impl, connection);
    }

    /**
     * Adds has_content=1 to the project and collection filter, so an item stored with hasContent
     * false is left out.
     */
    public static List queryListOfHaveContent(String projectId, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryListOfHaveContentBody("SELECT * FROM content_items WHERE project_id=? AND collection_id=? AND has_content=1", projectId, collectionId, impl, connection);
    }

    /**
     * Reads one column for one id; the body returns it as a primitive long.
     */
    public static long queryContentSize(String id, SQLiteConnection connection) {
        return queryContentSizeBody("SELECT content_size FROM content_items WHERE id=?", id, connection);
    }

    /**
     * Deletes all rows of one project; the body steps once and discards the boolean from step.
     */
    public static Unit deleteByProjectIdQuery(String projectId, SQLiteConnection connection) {
        return deleteByProjectIdBody("DELETE FROM content_items WHERE project_id=?", projectId, connection);
    }

    /**
     * Reads last_visit for one id; the body turns the stored long back into a Date through
     * DateTypeConverter.
     */
    public static Date queryLastUpdateVisit(String id, SQLiteConnection connection) {
        return queryLastUpdateVisitBody("SELECT last_visit FROM content_items WHERE id=?", id, connection);
    }

    /**
     * count(id)>0 makes SQLite return a single 1 or 0, which the body turns into a boolean.
     */
    public static boolean queryHasContentItem(String id, SQLiteConnection connection) {
        return queryHasContentItemBody("SELECT count(id)>0 FROM content_items WHERE  id=?", id, connection);
    }

    /**
     * Looks up an item by id; if more than one row matched, only the first stepped row would be
     * mapped.
     */
    public static TWXContentItem queryById(String id, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryByIdBody("SELECT * FROM content_items WHERE id=?", id, impl, connection);
    }

    /**
     * Five placeholders: project, collection, and the same contentItemId three times for the id,
     * name and title tests. Given 'News' it matches, within that project and collection, a row
     * whose id is 'News' or whose lowercased name or title is 'news'.
     */
    public static TWXContentItem queryByCollectionAndId(String projectId, String collectionId, String contentItemId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return findByCollectionBody("SELECT * FROM content_items WHERE project_id=? AND collection_id=? AND (id=? OR lower(name)=trim(lower(?)) OR lower(title)=trim(lower(?)))", projectId, collectionId, contentItemId, impl, connection);
    }

    /**
     * Compares product_identifier with the argument as given; no lower or trim is applied, unlike
     * the name lookups.
     */
    public static TWXContentItem queryByProductIdentifierQuery(String productIdentifier, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return findByProductIdentifierBody("SELECT * FROM content_items WHERE product_identifier=?", productIdentifier, impl, connection);
    }

    /**
     * Forwards to insertItemsBody, which runs the insert adapter over the whole array on the given
     * connection.
     */
    public static Unit insertItemsQuery(TWXContentItemDao_Impl impl, TWXContentItem[] items, SQLiteConnection connection) {
        return insertItemsBody(impl, items, connection);
    }

    /**
     * Forwards to deleteItemsBody, which runs the delete adapter over the whole array.
     */
    public static Unit deleteItemsQuery(TWXContentItemDao_Impl impl, TWXContentItem[] items, SQLiteConnection connection) {
        return deleteItemsBody(impl, items, connection);
    }

    /**
     * DELETE with no WHERE clause removes every row of the table; nothing is bound.
     */
    public static Unit clearAllQuery(SQLiteConnection connection) {
        return clearAllBody("DELETE FROM content_items", connection);
    }

    /**
     * Deletes rows whose id equals the argument.
     */
    public static Unit deleteByIdQuery(String id, SQLiteConnection connection) {
        return deleteByIdBody("DELETE FROM content_items WHERE id=?", id, connection);
    }

    /**
     * ORDER BY collection_id=? DESC sorts by a comparison: rows in the given collection score 1
     * and others 0, so a match in that collection comes first and a match elsewhere in the project
     * is the fallback. With a null collectionId every comparison is NULL, so no collection is
     * favored.
     */
    public static TWXContentItem queryByProjectAndName(String projectId, String name, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return findByProjectBody("SELECT * FROM content_items WHERE project_id=? AND lower(name)=trim(lower(?)) ORDER BY collection_id=? DESC", projectId, name, collectionId, impl, connection);
    }

    /**
     * Inner joins drop items whose collection or project row is absent. Rows need a last_visit and
     * a project with keep_all_data_offline=0 or offline_mode=0. Selecting ci.* keeps the result to
     * content_items columns, so the body's name lookups see one id column. Ascending last_visit
     * puts the smallest value first.
     */
    public static List queryItemsByLastVisited(TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryItemsByLastVisitedBody("SELECT ci.* FROM content_items ci INNER JOIN collections c ON ci.collection_id = c.id INNER JOIN projects p ON ci.project_id = p.id WHERE ci.last_visit IS NOT NULL AND (p.keep_all_data_offline = 0 OR p.offline_mode = 0) ORDER BY ci.last_visit ASC", impl, connection);
    }

    /**
     * The is_offline=1 test sits in the join condition, so only items inside offline collections
     * are counted. An aggregate without GROUP BY returns one row even when nothing matches, giving
     * 0.
     */
    public static Integer countByTarget(String targetContentItemId, SQLiteConnection connection) {
        return countByTargetBody("SELECT count(ci.id) FROM content_items ci JOIN collections c ON ci.collection_id = c.id AND c.is_offline=1 WHERE ci.target_content_item_id=?", targetContentItemId, connection);
    }

    /**
     * Every row of the table, with no filter and no ordering.
     */
    public static List queryAllItems(TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryAllItemsBody("SELECT * FROM content_items", impl, connection);
    }

    /**
     * Filters on target_collection_id rather than collection_id, returning items that point at a
     * collection, within one project.
     */
    public static List queryByTargetCollection(String projectId, String targetCollectionId, TWXContentItemDao_Impl impl, SQLiteConnection connection) {
        return queryByTargetCollectionBody("SELECT * FROM content_items WHERE project_id=? AND target_collection_id=?", projectId, targetCollectionId, impl, connection);
    }

    /**
     * Fills caller-supplied lists: the map keys are collection ids, and each value is a list that
     * receives the TWXCollection rows whose id equals that key. A key with no row keeps its list
     * unchanged, and nothing is returned.
     */
    final void fetchRelationshipCollections(SQLiteConnection _connection, ArrayMap _map) {
        try {
            // _keySet and _keys view the same map; the size checks and placeholder count use one
            // and the binding loop iterates the other, so placeholder and bound-value counts
            // agree.
            Set _keySet = (Set) _map.keySet();
            SimpleArrayMap _keys = _map;
            // An empty map returns before any SQL is built or prepared.
            if (_keys.isEmpty()) {
                return;
            }
            // SQLite limits the number of bound variables, so large key sets are fetched in chunks of 999
            if (_map.size() > 999) {
                // Example: 2,500 keys are copied in map order into this reused inner map and
                // flushed after key 999 and key 1,998; the loop ends with 502 left, which the
                // check after the loop flushes, giving queries of 999, 999 and 502 keys. Each
                // flush re-enters this method with at most 999 keys, so it takes the direct path
                // below instead of chunking again.
                ArrayMap _tmpInnerMap = new ArrayMap(999);
                int _mapSize = _map.size();
                int _index = 0;
                int _chunkCount = 0;
                while (_index < _mapSize) {
                    _tmpInnerMap.put(_map.keyAt(_index), _map.valueAt(_index));
                    _index++;
                    // The counter reaching 999 triggers a flush, and clearing the inner map lets
                    // the next chunk reuse the same object. A map of exactly 999 keys never
                    // reaches this loop, because the size test above is strictly greater than.
                    if (++_chunkCount == 999) {
                        fetchRelationshipCollectionsLambda(this, _connection, _tmpInnerMap);
                        _tmpInnerMap.clear();
                        _chunkCount = 0;
                    }
                }
                // Flushes the partial last chunk; when the key count is an exact multiple of 999
                // the counter is 0 here and no extra query runs.
                if (_chunkCount > 0) {
                    fetchRelationshipCollectionsLambda(this, _connection, _tmpInnerMap);
                }
                // Returns so the full map is not queried again directly after its chunks have
                // already filled the lists.
                return;
            }
            // The column order in this SELECT fixes the positions read below, id at 0 through
            // is_hamburger_menu at 22. Reordering or adding a column here needs matching index
            // changes in the row mapping.
            StringBuilder _stringBuilder = new StringBuilder().append("SELECT `id`,`paid_collection_id`,`preview_collection_id`,`collection_style_id`,`project_id`,`name`,`title`,`is_free`,`is_most_recent`,`is_root`,`requires_entitlements`,`product_identifier`,`sort_mode`,`open_collection_as`,`previous_open_collection_as`,`sort_order`,`purchase_title`,`purchase_info`,`is_offline`,`is_atomic`,`published_on`,`created_on`,`is_hamburger_menu` FROM `collections` WHERE `id` IN (");
            // This writes one `?` per key, so the placeholder count equals _keys.size(). For
            // example, 3 keys give `IN (?,?,?)`. The binding loop below must then bind exactly
            // that many values, from index 1 up.
            StringUtil.appendPlaceholders(_stringBuilder, _keys.size());
            String _sql = _stringBuilder.append(")").toString();
            SQLiteStatement _stmt = _connection.prepare(_sql);
            Iterator _iterator = _keySet.iterator();
            // SQLite parameters are numbered from 1, so the first key is bound at 1 and the last
            // at _keys.size().
            int _argIndex = 1;
            while (true) {
                Iterator _keyIterator = (Iterator) _iterator;
                if (!_keyIterator.hasNext()) {
                    break;
                }
                _stmt.bindText(_argIndex, (String) _keyIterator.next());
                _argIndex++;
            }
            try {
                // The id column is found by name so each row can be matched to its map key; if it
                // is absent, the method returns and the finally block still closes the statement.
                int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
                if (_itemKeyIndex == -1) {
                    return;
                }
                while (_stmt.step()) {
                    // Each row's id text fetches its list from the map; when the map gives null,
                    // the row is skipped without being mapped.
                    List _list = (List) _map.get(_stmt.getText(_itemKeyIndex));
                    if (_list != null) {
                        // From here columns are read by position, tied to the SELECT order above,
                        // not by name.
                        String _tmpId = _stmt.getText(0);
                        String _tmpPaidCollectionId = _stmt.isNull(1) ? null : _stmt.getText(1);
                        String _tmpPreviewCollectionId = _stmt.isNull(2) ? null : _stmt.getText(2);
                        String _tmpCollectionStyleId = _stmt.isNull(3) ? null : _stmt.getText(3);
                        String _tmpProjectId = _stmt.isNull(4) ? null : _stmt.getText(4);
                        String _tmpName = _stmt.isNull(5) ? null : _stmt.getText(5);
                        String _tmpTitle = _stmt.isNull(6) ? null : _stmt.getText(6);
                        Integer _tmpIsFreeValue;
                        // is_free is read as a nullable Integer and then turned into a nullable
                        // Boolean: NULL gives null, 0 gives false, and 1 or 2 gives true.
                        if (_stmt.isNull(7)) {
                            _tmpIsFreeValue = null;
                        } else {
                            _tmpIsFreeValue = (int) _stmt.getLong(7);
                        }
                        Boolean _tmpIsFree = _tmpIsFreeValue != null ? Boolean.valueOf(_tmpIsFreeValue.intValue() != 0) : null;
                        // These flags are read without a NULL check and narrowed to int before the
                        // nonzero test, so 1 reads as true and 0 as false; only the low 32 bits of
                        // the stored value take part.
                        boolean _tmpIsMostRecent = ((int) _stmt.getLong(8)) != 0;
                        boolean _tmpIsRoot = ((int) _stmt.getLong(9)) != 0;
                        boolean _tmpRequiresEntitlements = ((int) _stmt.getLong(10)) != 0;
                        String _tmpProductIdentifier = _stmt.isNull(11) ? null : _stmt.getText(11);
                        String _tmpSortMode = _stmt.isNull(12) ? null : _stmt.getText(12);
                        String _tmpOpenCollectionAs = _stmt.isNull(13) ? null : _stmt.getText(13);
                        String _tmpPreviousOpenCollectionAs = _stmt.isNull(14) ? null : _stmt.getText(14);
                        // sort_order is kept as a full long with no narrowing.
                        long _tmpSortOrder = _stmt.getLong(15);
                        String _tmpPurchaseTitle = _stmt.isNull(16) ? null : _stmt.getText(16);
                        String _tmpPurchaseInfo = _stmt.isNull(17) ? null : _stmt.getText(17);
                        boolean _tmpIsOffline = ((int) _stmt.getLong(18)) != 0;
                        boolean _tmpIsAtomic = ((int) _stmt.getLong(19)) != 0;
                        // published_on and created_on stay null when NULL; otherwise the long is
                        // narrowed to int, so a stored 12345 becomes Integer 12345.
                        Integer _tmpPublishedOn = _stmt.isNull(20) ? null : Integer.valueOf((int) _stmt.getLong(20));
                        Integer _tmpCreatedOn = _stmt.isNull(21) ? null : Integer.valueOf((int) _stmt.getLong(21));
                        boolean _tmpIsHamburgerMenu = ((int) _stmt.getLong(22)) != 0;
                        // The 23 values go to the TWXCollection constructor in the order they were
                        // read, which must match the constructor's parameter order exactly.
                        TWXCollection _item = new TWXCollection(_tmpId, _tmpPaidCollectionId, _tmpPreviewCollectionId, _tmpCollectionStyleId, _tmpProjectId, _tmpName, _tmpTitle, _tmpIsFree, _tmpIsMostRecent, _tmpIsRoot, _tmpRequiresEntitlements, _tmpProductIdentifier, _tmpSortMode, _tmpOpenCollectionAs, _tmpPreviousOpenCollectionAs, _tmpSortOrder,
                                _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpIsOffline, _tmpIsAtomic, _tmpPublishedOn, _tmpCreatedOn, _tmpIsHamburgerMenu);
                        // The collection is appended to the list stored under its id, so the
                        // caller sees it through the map it passed in.
                        _list.add(_item);
                    }
                }
            } finally {
                // Runs on normal completion, on the early return above and on exceptions from
                // stepping, so the statement is released on each of those paths.
                _stmt.close();
            }
        } catch (Throwable thrown) {
            // Any Throwable raised inside, checked or not, leaves the method with its type
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles one chunk through the instance method and returns Unit.INSTANCE so the wrapper has a
     * value to return.
     */
    private static final Unit fetchRelationshipCollectionsBody(TWXContentItemDao_Impl impl, SQLiteConnection _connection, ArrayMap _tmpMap) {
        impl.fetchRelationshipCollections(_connection, _tmpMap);
        return Unit.INSTANCE;
    }

    /**
     * Same keyed-list fill as fetchRelationshipCollections, applied to item_styles: map keys are
     * style ids, and each matching row becomes a TWXItemStyle built through setters and the layer
     * converters.
     */
    final void fetchRelationshipItemStyles(SQLiteConnection _connection, ArrayMap _map) {
        try {
            Set _keySet = (Set) _map.keySet();
            SimpleArrayMap _keys = _map;
            if (_keys.isEmpty()) {
                return;
            }
            // SQLite limits the number of bound variables, so large key sets are fetched in chunks of 999
            if (_map.size() > 999) {
                // Chunking works as for collections. With 1,000 keys the loop flushes once at 999,
                // and the check after the loop flushes the single remaining key, so two queries
                // run.
                ArrayMap _tmpInnerMap = new ArrayMap(999);
                int _mapSize = _map.size();
                int _index = 0;
                int _chunkCount = 0;
                while (_index < _mapSize) {
                    _tmpInnerMap.put(_map.keyAt(_index), _map.valueAt(_index));
                    _index++;
                    if (++_chunkCount == 999) {
                        fetchRelationshipItemStylesLambda(this, _connection, _tmpInnerMap);
                        _tmpInnerMap.clear();
                        _chunkCount = 0;
                    }
                }
                // Covers the remainder; for 1,000 keys this is the query with one key.
                if (_chunkCount > 0) {
                    fetchRelationshipItemStylesLambda(this, _connection, _tmpInnerMap);
                }
                return;
            }
            // The SELECT order gives positions 0 to 10, id through toc_style, which the setters
            // below read by number.
            StringBuilder _stringBuilder = new StringBuilder().append("SELECT `id`,`coll_span`,`project_id`,`row_span`,`row_height`,`background_color`,`image_layers`,`text_layers`,`line_layers`,`status_layers`,`toc_style` FROM `item_styles` WHERE `id` IN (");
            // One placeholder per style id, bound in key-set order by the loop below.
            StringUtil.appendPlaceholders(_stringBuilder, _keys.size());
            String _sql = _stringBuilder.append(")").toString();
            SQLiteStatement _stmt = _connection.prepare(_sql);
            Iterator _iterator = _keySet.iterator();
            // Binding starts at 1 and advances once per key, ending at _keys.size().
            int _argIndex = 1;
            while (true) {
                Iterator _keyIterator = (Iterator) _iterator;
                if (!_keyIterator.hasNext()) {
                    break;
                }
                _stmt.bindText(_argIndex, (String) _keyIterator.next());
                _argIndex++;
            }
            try {
                // A missing id column ends the method early, leaving every list untouched.
                int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
                if (_itemKeyIndex == -1) {
                    return;
                }
                while (_stmt.step()) {
                    // Rows whose id maps to a null list are skipped.
                    List _list = (List) _map.get(_stmt.getText(_itemKeyIndex));
                    if (_list != null) {
                        // Unlike TWXCollection, the style object is created empty and filled
                        // through setters in column order.
                        TWXItemStyle _item = new TWXItemStyle();
                        _item.setId(_stmt.getText(0));
                        // Spans and row height are read with getInt and no NULL check.
                        _item.setColSpan(_stmt.getInt(1));
                        // _tmpTocStyle starts as null and is replaced only when column 10 holds a
                        // value, so TocStyleConverter receives null for a NULL toc_style.
                        boolean _projectIdIsNull = _stmt.isNull(2);
                        String _tmpTocStyle = null;
                        if (_projectIdIsNull) {
                            _item.setProjectId(null);
                        } else {
                            _item.setProjectId(_stmt.getText(2));
                        }
                        _item.setRowSpan(_stmt.getInt(3));
                        _item.setRowHeight(_stmt.getInt(4));
                        // Column 5 text goes through ColorStyleConverter.toTWXColor, with NULL
                        // passed as null.
                        _item.setBackgroundColor(ColorStyleConverter.toTWXColor(_stmt.isNull(5) ? null : _stmt.getText(5)));
                        // Columns 6 to 9 are decoded into layer lists. status_layers at column 9
                        // uses ListTextLayerConverter, the same decoder as text_layers, so the two
                        // columns share one stored format.
                        _item.setImageLayers(ImageListLayerConverter.toList(_stmt.isNull(6) ? null : _stmt.getText(6)));
                        _item.setTextLayers(ListTextLayerConverter.toList(_stmt.isNull(7) ? null : _stmt.getText(7)));
                        _item.setLineLayers(ListLineLayerConverter.toList(_stmt.isNull(8) ? null : _stmt.getText(8)));
                        _item.setStatusLayers(ListTextLayerConverter.toList(_stmt.isNull(9) ? null : _stmt.getText(9)));
                        if (!_stmt.isNull(10)) {
                            _tmpTocStyle = _stmt.getText(10);
                        }
                        // The TOC style is converted last, from the value guarded above.
                        _item.setTocStyle(TocStyleConverter.toTocStyle(_tmpTocStyle));
                        _list.add(_item);
                    }
                }
            } finally {
                // Closes the statement on normal completion, early return and exceptions raised
                // while stepping.
                _stmt.close();
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping, as the collections variant does.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Per-chunk entry point reached through fetchRelationshipItemStylesLambda.
     */
    private static final Unit fetchRelationshipItemStylesBody(TWXContentItemDao_Impl impl, SQLiteConnection _connection, ArrayMap _tmpMap) {
        impl.fetchRelationshipItemStyles(_connection, _tmpMap);
        return Unit.INSTANCE;
    }

    /**
     * EntityInsertAdapter.insert prepares the createQuery statement on this connection and runs
     * bind for each element of the array; an empty array inserts nothing.
     */
    private static final Unit insertItemsBody(TWXContentItemDao_Impl impl, TWXContentItem[] items, SQLiteConnection _connection) {
        impl.insertAdapter.insert(_connection, items);
        return Unit.INSTANCE;
    }

    /**
     * handleMultiple receives the whole array on the connection and transaction the caller opened.
     */
    private static final Unit deleteItemsBody(TWXContentItemDao_Impl impl, TWXContentItem[] items, SQLiteConnection _connection) {
        impl.deleteAdapter.handleMultiple(_connection, items);
        return Unit.INSTANCE;
    }

    /**
     * Prepares, steps once and closes. A DELETE yields no rows, so the boolean from step is not
     * used, and Unit.INSTANCE is returned as the callback value.
     */
    private static final Unit clearAllBody(String _sql, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds the id, runs the DELETE once and closes the statement in finally even when step
     * throws.
     */
    private static final Unit deleteByIdBody(String _sql, String id, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // A null id binds NULL; since id=NULL is never true, no row is deleted.
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, id);
                }
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same shape as deleteByIdBody, with project_id in the WHERE clause.
     */
    private static final Unit deleteByProjectIdBody(String _sql, String projectId, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // A null projectId binds NULL and therefore deletes nothing.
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
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first row matching project, collection and one of id, name or title, or null
     * when none does. The query has no ORDER BY, so when several rows qualify, which one comes
     * first is left to SQLite.
     */
    private static final TWXContentItem findByCollectionBody(String _sql, String projectId, String collectionId, String contentItemId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            TWXContentItem _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (collectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, collectionId);
                }
                // contentItemId is bound three times, at positions 3, 4 and 5, because the SQL
                // tests it separately against id, lower(name) and lower(title). Each copy needs
                // its own null branch, and a null value makes all three tests fail.
                if (contentItemId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, contentItemId);
                }
                if (contentItemId == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindText(4, contentItemId);
                }
                if (contentItemId == null) {
                    _stmt.bindNull(5);
                } else {
                    _stmt.bindText(5, contentItemId);
                }
                // Column positions are found by name before stepping. A column missing from the
                // result throws, and the exception still passes through the finally that closes
                // the statement.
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
                // Starts as null so that an empty result returns null.
                _result = null;
                // A single step means at most the first matching row is mapped and later rows are
                // left unread.
                if (_stmt.step()) {
                    // id is read without a NULL check; the insert adapter binds it with bindText
                    // and no null branch.
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    // Integer flags are narrowed to int and compared with 0, so 1 reads back as
                    // true and 0 as false.
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    // A NULL last_visit is passed to DateTypeConverter.toDate as null; otherwise
                    // the stored long is boxed and converted.
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    // text_library is decoded with toMap, the reverse of the fromMap used on
                    // insert; the two image columns use the nullable-keys variant.
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    // published_on becomes a boxed Integer, null when the column is NULL.
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    // The 32 values go to the TWXContentItem constructor in table-column order.
                    // Each body here that builds TWXContentItem objects repeats this argument
                    // list, so a new column means changing each of them along with the insert
                    // adapter.
                    _result = new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn);
                }
            } finally {
                // The statement is closed before the result is returned.
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            // Rethrows whatever the prepare, bind, lookup or mapping steps raised.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the first item with the given product_identifier, or null. A null productIdentifier
     * binds NULL, which matches nothing, so the result is then null.
     */
    private static final TWXContentItem findByProductIdentifierBody(String _sql, String productIdentifier, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            TWXContentItem _result;
            try {
                if (productIdentifier == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, productIdentifier);
                }
                // These lookups read the prepared statement's column names, so they do not depend
                // on the bound value and run before any row is stepped.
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
                _result = null;
                // One step: if several items share a product identifier, the first row SQLite
                // returns is the one mapped.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    // Same constructor argument order as in findByCollectionBody.
                    _result = new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn);
                }
            } finally {
                _stmt.close();
            }
            // Null when step found no row.
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The first item in the whole table whose lowercased name equals the trimmed, lowercased
     * argument, or null. No project or collection filter applies, so equal names in different
     * projects compete for the single result.
     */
    private static final TWXContentItem findByNameBody(String _sql, String pageName, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            TWXContentItem _result;
            try {
                // A null pageName binds NULL; trim(lower(NULL)) is NULL, so no row matches and
                // null is returned.
                if (pageName == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, pageName);
                }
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
                _result = null;
                // Stops after the first row; with a name repeated across projects, whichever row
                // SQLite returns first is used.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result = new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the item in one project whose name matches, preferring a row from collectionId when
     * one exists, or null when the project has no such name.
     */
    private static final TWXContentItem findByProjectBody(String _sql, String projectId, String name, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            TWXContentItem _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (name == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, name);
                }
                // collectionId feeds only the ORDER BY comparison, not the WHERE clause, so a name
                // found only in other collections of the project is still returned. Example: name
                // 'intro' exists in collections A and B; with collectionId B the row from B is
                // returned, with C one of the two.
                if (collectionId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, collectionId);
                }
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
                _result = null;
                // The single step takes the top row of that ordering, which is the
                // preferred-collection row when there is one.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result = new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn);
                }
            } finally {
                _stmt.close();
            }
            // Null when no item in the project has the name.
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first row with this id, or null when there is none; a null id binds NULL and
     * also leads to null.
     */
    private static final TWXContentItem queryByIdBody(String _sql, String id, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            TWXContentItem _result;
            try {
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, id);
                }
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
                _result = null;
                // First stepped row only; a second row with the same id would be ignored.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    // Same 32-argument constructor call as the other row-building bodies.
                    _result = new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds nothing and maps every row of content_items into a new ArrayList, which is empty for
     * an empty table.
     */
    private static final List queryAllItemsBody(String _sql, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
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
                // The list is created after the column lookups, and each stepped row appends one
                // item in the order SQLite returns them.
                _result = new ArrayList<>();
                // step returns false once the rows are exhausted, which ends the loop.
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                // Closed after the loop or when mapping throws; the partly filled list is
                // discarded in the second case.
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every item in the given project and collection, in no fixed order; a null for either id
     * binds NULL and yields an empty list.
     */
    private static final List queryAllByProjectAndCollectionBody(String _sql, String projectId, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (collectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, collectionId);
                }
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
                // A fresh list per call, so no matching rows gives an empty list rather than null.
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps every item of one project, with project_id as the single bound text argument.
     */
    private static final List queryAllByProjectIdBody(String _sql, String projectId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
                // Bound with bindText directly, without the null branch the other bodies use.
                _stmt.bindText(1, projectId);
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
                // Filled in the order SQLite returns rows, since the query has no ORDER BY.
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same SQL and mapping as queryAllByProjectAndCollectionBody, so for the same arguments and
     * data both return lists with the same items.
     */
    private static final List queryAllFromCollectionBody(String _sql, String projectId, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (collectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, collectionId);
                }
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
                // Starts empty; one item is appended per matching row.
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Items of one project sorted by cell_style_id descending, so rows sharing a cell style come
     * out next to each other.
     */
    private static final List queryAllFromProjectBody(String _sql, String projectId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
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
                // Appended in the sorted order the SQL produces.
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Items whose target_collection_id equals the argument within one project; the second bound
     * value is a target collection id, not the collection the items live in.
     */
    private static final List queryByTargetCollectionBody(String _sql, String projectId, String targetCollectionId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                // A null targetCollectionId binds NULL, which matches no row and gives an empty
                // list.
                if (targetCollectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, targetCollectionId);
                }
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
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds nothing; the column lookups find the ci.* columns the joined query returns.
     */
    private static final List queryItemsByLastVisitedBody(String _sql, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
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
                // Rows are appended in ascending last_visit order, so index 0 holds the item with
                // the smallest last_visit that passed the project filter.
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same mapping as the other list bodies, with rows limited to has_content=1.
     */
    private static final List queryListOfHaveContentBody(String _sql, String projectId, String collectionId, TWXContentItemDao_Impl impl, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            ArrayList<TWXContentItem> _result;
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (collectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, collectionId);
                }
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
                // Empty when the collection has no item with content.
                _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpId = _stmt.getText(_cursorIndexOfId);
                    String _tmpProjectId = _stmt.isNull(_cursorIndexOfProjectId) ? null : _stmt.getText(_cursorIndexOfProjectId);
                    String _tmpCollectionId = _stmt.isNull(_cursorIndexOfCollectionId) ? null : _stmt.getText(_cursorIndexOfCollectionId);
                    String _tmpCellStyleId = _stmt.isNull(_cursorIndexOfCellStyleId) ? null : _stmt.getText(_cursorIndexOfCellStyleId);
                    String _tmpTargetContentItemId = _stmt.isNull(_cursorIndexOfTargetContentItemId) ? null : _stmt.getText(_cursorIndexOfTargetContentItemId);
                    String _tmpTargetCollectionId = _stmt.isNull(_cursorIndexOfTargetCollectionId) ? null : _stmt.getText(_cursorIndexOfTargetCollectionId);
                    String _tmpName = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    String _tmpTitle = _stmt.isNull(_cursorIndexOfTitle) ? null : _stmt.getText(_cursorIndexOfTitle);
                    String _tmpArticleUrl = _stmt.isNull(_cursorIndexOfArticleUrl) ? null : _stmt.getText(_cursorIndexOfArticleUrl);
                    String _tmpSharingText = _stmt.isNull(_cursorIndexOfSharingText) ? null : _stmt.getText(_cursorIndexOfSharingText);
                    boolean _tmpIsFree = ((int) _stmt.getLong(_cursorIndexOfIsFree)) != 0;
                    boolean _tmpIsMostRecent = ((int) _stmt.getLong(_cursorIndexOfIsMostRecent)) != 0;
                    String _tmpProductIdentifier = _stmt.isNull(_cursorIndexOfProductIdentifier) ? null : _stmt.getText(_cursorIndexOfProductIdentifier);
                    long _tmpContentSize = _stmt.getLong(_cursorIndexOfContentSize);
                    long _tmpContentVersion = _stmt.getLong(_cursorIndexOfContentVersion);
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_cursorIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastVisit)));
                    boolean _tmpShowInToc = ((int) _stmt.getLong(_cursorIndexOfShowInToc)) != 0;
                    boolean _tmpShowInBrowse = ((int) _stmt.getLong(_cursorIndexOfShowInBrowse)) != 0;
                    boolean _tmpShowInDetail = ((int) _stmt.getLong(_cursorIndexOfShowInDetail)) != 0;
                    boolean _tmpHasContent = ((int) _stmt.getLong(_cursorIndexOfHasContent)) != 0;
                    String _tmpContentData = _stmt.isNull(_cursorIndexOfContentData) ? null : _stmt.getText(_cursorIndexOfContentData);
                    String _tmpContentUrlString = _stmt.isNull(_cursorIndexOfContentUrlString) ? null : _stmt.getText(_cursorIndexOfContentUrlString);
                    String _tmpContentType = _stmt.isNull(_cursorIndexOfContentType) ? null : _stmt.getText(_cursorIndexOfContentType);
                    String _tmpContentTemplate = _stmt.isNull(_cursorIndexOfContentTemplate) ? null : _stmt.getText(_cursorIndexOfContentTemplate);
                    Map<String, String> _tmpTextLibrary = impl.mapConverters.toMap(_stmt.isNull(_cursorIndexOfTextLibrary) ? null : _stmt.getText(_cursorIndexOfTextLibrary));
                    Map<String, String> _tmpImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfImageLibrary) ? null : _stmt.getText(_cursorIndexOfImageLibrary));
                    Map<String, String> _tmpPreviewImageLibrary = impl.mapConverters.toMapWithNullableKeys(_stmt.isNull(_cursorIndexOfPreviewImageLibrary) ? null : _stmt.getText(_cursorIndexOfPreviewImageLibrary));
                    long _tmpDiskUsage = _stmt.getLong(_cursorIndexOfDiskUsage);
                    long _tmpSortOrder = _stmt.getLong(_cursorIndexOfSortOrder);
                    String _tmpPurchaseTitle = _stmt.isNull(_cursorIndexOfPurchaseTitle) ? null : _stmt.getText(_cursorIndexOfPurchaseTitle);
                    String _tmpPurchaseInfo = _stmt.isNull(_cursorIndexOfPurchaseInfo) ? null : _stmt.getText(_cursorIndexOfPurchaseInfo);
                    Integer _tmpPublishedOn = _stmt.isNull(_cursorIndexOfPublishedOn) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfPublishedOn));
                    _result.add(new TWXContentItem(_tmpId, _tmpProjectId, _tmpCollectionId, _tmpCellStyleId, _tmpTargetContentItemId, _tmpTargetCollectionId, _tmpName, _tmpTitle, _tmpArticleUrl, _tmpSharingText, _tmpIsFree, _tmpIsMostRecent, _tmpProductIdentifier, _tmpContentSize, _tmpContentVersion, _tmpLastVisit, _tmpShowInToc,
                            _tmpShowInBrowse, _tmpShowInDetail, _tmpHasContent, _tmpContentData, _tmpContentUrlString, _tmpContentType, _tmpContentTemplate, _tmpTextLibrary, _tmpImageLibrary, _tmpPreviewImageLibrary, _tmpDiskUsage, _tmpSortOrder, _tmpPurchaseTitle, _tmpPurchaseInfo, _tmpPublishedOn));
                }
            } finally {
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds the target id and returns the count boxed. Null comes only from a missing row or a
     * NULL value, neither of which a count(...) aggregate produces.
     */
    private static final Integer countByTargetBody(String _sql, String targetContentItemId, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (targetContentItemId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, targetContentItemId);
                }
                // step runs first, and isNull and getLong are read only when step produced a row.
                return _stmt.step() && !_stmt.isNull(0) ? Integer.valueOf((int) _stmt.getLong(0)) : null;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The content_size of the first row with this id, as a primitive long.
     */
    private static final long queryContentSizeBody(String _sql, String id, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, id);
                }
                // A missing row falls back to 0L.
                return _stmt.step() ? _stmt.getLong(0) : 0L;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds both ids and returns the count narrowed to int; the 0 fallback applies only when no
     * row is produced.
     */
    private static final int countByProjectAndCollectionBody(String _sql, String projectId, String collectionId, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (collectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, collectionId);
                }
                // With four items in the collection, the single row holds 4 and the method returns
                // 4.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same binding and narrowing as countByProjectAndCollectionBody, over the TOC-visible rows
     * only.
     */
    private static final int countTocBody(String _sql, String projectId, String collectionId, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (projectId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, projectId);
                }
                if (collectionId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, collectionId);
                }
                // For three TOC-visible items among five in the collection, the single row holds 3
                // and the method returns 3.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With no row, null is returned without calling the converter; with a NULL last_visit,
     * DateTypeConverter.toDate receives null and its result is returned.
     */
    private static final Date queryLastUpdateVisitBody(String _sql, String id, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, id);
                }
                return _stmt.step() ? DateTypeConverter.toDate(!_stmt.isNull(0) ? Long.valueOf(_stmt.getLong(0)) : null) : null;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The SQL yields 1 when some row has the id and 0 otherwise, so the method returns true or
     * false.
     */
    private static final boolean queryHasContentItemBody(String _sql, String id, SQLiteConnection _connection) {
        try {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, id);
                }
                // The false default covers the case where step produces no row.
                boolean _result = false;
                if (_stmt.step()) {
                    _result = ((int) _stmt.getLong(0)) != 0;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the statement API without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site Java infers T as RuntimeException, so no throws clause is needed
        // there. The cast is unchecked at run time, so the original Throwable itself propagates,
        // and the declared RuntimeException return is never produced.
        throw (T) thrown;
    }

    /**
     * Nested holder for getRequiredConverters, reached through the static Companion field.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * This returns the shared EmptyList.INSTANCE value.
         */
        public final List<KClass<?>> getRequiredConverters() {
            // The converters this DAO uses are called directly, as static methods or through the
            // mapConverters field, and none of them is listed here.
            return EmptyList.INSTANCE;
        }
    }
}
