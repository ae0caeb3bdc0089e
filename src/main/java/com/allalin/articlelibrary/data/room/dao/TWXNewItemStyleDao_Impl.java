/*
 * Stores and reads item style records in the item_styles table. Writes go through one insert
 * adapter that turns the colour, layer and table-of-contents fields into JSON text with the
 * converters, and reads run the reverse mapping row by row. Every public method hands a lambda to
 * DBUtil.performBlocking, which supplies a connection. The lambda prepares a statement, binds
 * parameters, steps through rows and closes the statement in a finally block. The public static
 * query helpers repeat the same SQL text so it can be run on a connection the caller already
 * holds.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.converter.ColorStyleConverter;
import com.allalin.articlelibrary.data.room.converter.ImageListLayerConverter;
import com.allalin.articlelibrary.data.room.converter.ListLineLayerConverter;
import com.allalin.articlelibrary.data.room.converter.ListTextLayerConverter;
import com.allalin.articlelibrary.data.room.converter.TocStyleConverter;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

/**
 * Room DAO for the item_styles table; every query and write runs through DBUtil.performBlocking on the shared
 * database, with raw rows mapped to TWXItemStyle by hand.
 */
public final class TWXNewItemStyleDao_Impl implements TWXNewItemStyleDao {

    public static final Companion Companion = new Companion();

    /**
     * Database every operation here runs against; set once in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Built once per DAO instance and reused by every insert call; it carries the upsert SQL and
     * the mapping from entity fields to statement parameters.
     */
    private final EntityInsertAdapter<TWXItemStyle> __insertAdapterOfTWXItemStyle;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reports no converter classes, since each converter in this file is reached through
         * static calls and none has to be supplied as an instance.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return EmptyList.INSTANCE;
        }
    }

    public TWXNewItemStyleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfTWXItemStyle = new EntityInsertAdapter<TWXItemStyle>() {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE turns a write that conflicts on a primary or unique key into a
                // replacement of the stored row rather than a failure, so insert works as an
                // upsert. The eleven placeholders follow the column list order, and bind must use
                // the same order.
                return "INSERT OR REPLACE INTO `item_styles` (`id`,`coll_span`,`project_id`,`row_span`,`row_height`,`background_color`,`image_layers`,`text_layers`,`line_layers`,`status_layers`,`toc_style`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, TWXItemStyle entity) {
                // SQLite parameter indices start at 1 and follow the column list in createQuery.
                // The id and the three double fields are bound directly, while every other field
                // turns null into SQL NULL.
                statement.bindText(1, entity.getId());
                statement.bindDouble(2, entity.getColSpan());
                String projectId = entity.getProjectId();
                if (projectId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, projectId);
                }
                statement.bindDouble(4, entity.getRowSpan());
                statement.bindDouble(5, entity.getRowHeight());
                // Object fields are stored as JSON text. A converter that returns null stores
                // NULL, and the readers turn that back into a null argument to the matching
                // converter.
                String backgroundColorJson = ColorStyleConverter.toJsonString(entity.getBackgroundColor());
                if (backgroundColorJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, backgroundColorJson);
                }
                String imageLayersJson = ImageListLayerConverter.toJsonString(entity.getImageLayers());
                if (imageLayersJson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, imageLayersJson);
                }
                String textLayersJson = ListTextLayerConverter.toJsonString(entity.getTextLayers());
                if (textLayersJson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, textLayersJson);
                }
                String lineLayersJson = ListLineLayerConverter.toJsonString(entity.getLineLayers());
                if (lineLayersJson == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, lineLayersJson);
                }
                // Status layers use the text-layer converter, so this column holds the same JSON
                // shape as text_layers.
                String statusLayersJson = ListTextLayerConverter.toJsonString(entity.getStatusLayers());
                if (statusLayersJson == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, statusLayersJson);
                }
                String tocStyleJson = TocStyleConverter.toJsonString(entity.getTocStyle());
                if (tocStyleJson == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, tocStyleJson);
                }
            }
        };
    }

    private final List<TWXItemStyle> _privateGetAll() {
        // The second argument true marks the work as read-only and the third, false, runs it
        // without a transaction.
        return (List) DBUtil.performBlocking(this.__db, true, false, _connection -> getAll$lambda$1("SELECT * FROM item_styles", _connection));
    }

    // Maps every row of the query result to an item style.
    private static List<TWXItemStyle> getAll$lambda$1(String sql, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Positions are looked up by name once, before the loop, because SELECT * gives no
            // fixed column order. A column missing from the table throws here before any row is
            // read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int colSpanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coll_span");
            int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
            int rowSpanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "row_span");
            int rowHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "row_height");
            int backgroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "background_color");
            int imageLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image_layers");
            int textLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text_layers");
            int lineLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "line_layers");
            int statusLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status_layers");
            int tocStyleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "toc_style");
            List<TWXItemStyle> result = new ArrayList<>();
            // step returns false after the last row, so an empty table yields an empty list, never
            // null.
            while (statement.step()) {
                TWXItemStyle style = new TWXItemStyle();
                style.setId(statement.getText(idIndex));
                style.setColSpan(statement.getDouble(colSpanIndex));
                // Checking isNull first makes a stored NULL come back as a null project id.
                if (statement.isNull(projectIdIndex)) {
                    style.setProjectId(null);
                } else {
                    style.setProjectId(statement.getText(projectIdIndex));
                }
                style.setRowSpan(statement.getDouble(rowSpanIndex));
                style.setRowHeight(statement.getDouble(rowHeightIndex));
                // A NULL JSON column passes null to its converter, mirroring how bind stores a
                // null converter result.
                style.setBackgroundColor(ColorStyleConverter.toTWXColor(statement.isNull(backgroundColorIndex) ? null : statement.getText(backgroundColorIndex)));
                style.setImageLayers(ImageListLayerConverter.toList(statement.isNull(imageLayersIndex) ? null : statement.getText(imageLayersIndex)));
                style.setTextLayers(ListTextLayerConverter.toList(statement.isNull(textLayersIndex) ? null : statement.getText(textLayersIndex)));
                style.setLineLayers(ListLineLayerConverter.toList(statement.isNull(lineLayersIndex) ? null : statement.getText(lineLayersIndex)));
                style.setStatusLayers(ListTextLayerConverter.toList(statement.isNull(statusLayersIndex) ? null : statement.getText(statusLayersIndex)));
                style.setTocStyle(TocStyleConverter.toTocStyle(statement.isNull(tocStyleIndex) ? null : statement.getText(tocStyleIndex)));
                result.add(style);
            }
            return result;
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup or a
            // converter throws.
            statement.close();
        }
    }

    // Maps every row of the given project to an item style.
    private static List<TWXItemStyle> getAll$lambda$2(String sql, String projectId, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // A null projectId binds NULL, and project_id=NULL is never true in SQL, so no rows
            // come back. Rows whose project_id is NULL are returned only by the unfiltered read.
            if (projectId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, projectId);
            }
            // Same row mapping as the unfiltered read. A change to the table's columns has to be
            // made in all three readers in this class.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int colSpanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coll_span");
            int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
            int rowSpanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "row_span");
            int rowHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "row_height");
            int backgroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "background_color");
            int imageLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image_layers");
            int textLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text_layers");
            int lineLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "line_layers");
            int statusLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status_layers");
            int tocStyleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "toc_style");
            List<TWXItemStyle> result = new ArrayList<>();
            while (statement.step()) {
                TWXItemStyle style = new TWXItemStyle();
                style.setId(statement.getText(idIndex));
                style.setColSpan(statement.getDouble(colSpanIndex));
                if (statement.isNull(projectIdIndex)) {
                    style.setProjectId(null);
                } else {
                    style.setProjectId(statement.getText(projectIdIndex));
                }
                style.setRowSpan(statement.getDouble(rowSpanIndex));
                style.setRowHeight(statement.getDouble(rowHeightIndex));
                style.setBackgroundColor(ColorStyleConverter.toTWXColor(statement.isNull(backgroundColorIndex) ? null : statement.getText(backgroundColorIndex)));
                style.setImageLayers(ImageListLayerConverter.toList(statement.isNull(imageLayersIndex) ? null : statement.getText(imageLayersIndex)));
                style.setTextLayers(ListTextLayerConverter.toList(statement.isNull(textLayersIndex) ? null : statement.getText(textLayersIndex)));
                style.setLineLayers(ListLineLayerConverter.toList(statement.isNull(lineLayersIndex) ? null : statement.getText(lineLayersIndex)));
                style.setStatusLayers(ListTextLayerConverter.toList(statement.isNull(statusLayersIndex) ? null : statement.getText(statusLayersIndex)));
                style.setTocStyle(TocStyleConverter.toTocStyle(statement.isNull(tocStyleIndex) ? null : statement.getText(tocStyleIndex)));
                result.add(style);
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Binds project_id first and id second, matching the order of the two placeholders. Returns
     * null when no row matches either value.
     */
    private static TWXItemStyle getById$lambda$3(String sql, String projectId, String id, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            if (projectId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, projectId);
            }
            if (id == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, id);
            }
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int colSpanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coll_span");
            int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
            int rowSpanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "row_span");
            int rowHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "row_height");
            int backgroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "background_color");
            int imageLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image_layers");
            int textLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text_layers");
            int lineLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "line_layers");
            int statusLayersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status_layers");
            int tocStyleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "toc_style");
            TWXItemStyle result = null;
            // Uses if rather than while, so only the first matching row is mapped and any further
            // matches are ignored.
            if (statement.step()) {
                TWXItemStyle style = new TWXItemStyle();
                style.setId(statement.getText(idIndex));
                style.setColSpan(statement.getDouble(colSpanIndex));
                if (statement.isNull(projectIdIndex)) {
                    style.setProjectId(null);
                } else {
                    style.setProjectId(statement.getText(projectIdIndex));
                }
                style.setRowSpan(statement.getDouble(rowSpanIndex));
                style.setRowHeight(statement.getDouble(rowHeightIndex));
                style.setBackgroundColor(ColorStyleConverter.toTWXColor(statement.isNull(backgroundColorIndex) ? null : statement.getText(backgroundColorIndex)));
                style.setImageLayers(ImageListLayerConverter.toList(statement.isNull(imageLayersIndex) ? null : statement.getText(imageLayersIndex)));
                style.setTextLayers(ListTextLayerConverter.toList(statement.isNull(textLayersIndex) ? null : statement.getText(textLayersIndex)));
                style.setLineLayers(ListLineLayerConverter.toList(statement.isNull(lineLayersIndex) ? null : statement.getText(lineLayersIndex)));
                style.setStatusLayers(ListTextLayerConverter.toList(statement.isNull(statusLayersIndex) ? null : statement.getText(statusLayersIndex)));
                style.setTocStyle(TocStyleConverter.toTocStyle(statement.isNull(tocStyleIndex) ? null : statement.getText(tocStyleIndex)));
                result = style;
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Receives the DAO explicitly to reach its adapter, which binds and steps each item in array
     * order on the supplied connection.
     */
    static Unit insert$lambda$0(TWXNewItemStyleDao_Impl dao, TWXItemStyle[] items, SQLiteConnection _connection) {
        dao.__insertAdapterOfTWXItemStyle.insert(_connection, items);
        // Unit.INSTANCE is the value this block hands back to performBlocking, which expects a
        // result from every block.
        return Unit.INSTANCE;
    }

    private static Unit clearAll$lambda$5(String sql, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // A DELETE produces no result rows, so a single step runs the whole statement.
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    private static Unit deleteAllByProjectId$lambda$4(String sql, String projectId, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // A null projectId deletes nothing, by the same NULL-comparison rule as the filtered
            // read.
            if (projectId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, projectId);
            }
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void clearAll() {
        // Writes pass false and then true: the work is not read-only and runs inside a
        // transaction, so a failure rolls the delete back.
        DBUtil.performBlocking(this.__db, false, true, _connection -> clearAll$lambda$5("DELETE FROM item_styles", _connection));
    }

    @Override
    public void deleteAllByProjectId(String projectId) {
        DBUtil.performBlocking(this.__db, false, true, _connection -> deleteAllByProjectId$lambda$4("DELETE FROM item_styles WHERE project_id=?", projectId, _connection));
    }

    // Entry point for the dispatcher: binds the SQL of deleteAllByProjectId to its lambda body.
    public static Unit prepareDeleteAllByProjectId(String projectId, SQLiteConnection _connection) {
        // Runs directly on the given connection without performBlocking, so the read/write mode
        // and any transaction are left to the caller.
        return deleteAllByProjectId$lambda$4("DELETE FROM item_styles WHERE project_id=?", projectId, _connection);
    }

    @Override
    public TWXItemStyle getById(String projectId, String id) {
        // The result is null when no row matched both values.
        return (TWXItemStyle) DBUtil.performBlocking(this.__db, true, false, _connection -> getById$lambda$3("SELECT * FROM item_styles WHERE project_id=? AND id=?", projectId, id, _connection));
    }

    // Entry point for the dispatcher: binds the SQL of getById to its lambda body.
    public static TWXItemStyle queryById(String projectId, String id, SQLiteConnection _connection) {
        // Uses the same SQL text as getById; the two copies must change together.
        return getById$lambda$3("SELECT * FROM item_styles WHERE project_id=? AND id=?", projectId, id, _connection);
    }

    @Override
    public void insert(TWXItemStyle... items) {
        // All items are written in one transaction, so an exception on any item rolls back the
        // ones already inserted in this call.
        DBUtil.performBlocking(this.__db, false, true, _connection -> insert$lambda$0(this, items, _connection));
    }

    @Override
    public List<TWXItemStyle> getAll() {
        // Delegates to the private reader, which holds the unfiltered SELECT.
        return _privateGetAll();
    }

    @Override
    public List<TWXItemStyle> getAll(String projectId) {
        // Read-only and run without a transaction, like the unfiltered read.
        return (List) DBUtil.performBlocking(this.__db, true, false, _connection -> getAll$lambda$2("SELECT * FROM item_styles WHERE project_id=?", projectId, _connection));
    }

    // Entry point for the dispatcher: binds the SQL of getAll(projectId) to its lambda body.
    public static List<TWXItemStyle> getAllByProjectId(String projectId, SQLiteConnection _connection) {
        // Shares its SQL string with getAll(projectId); both copies must change together.
        return getAll$lambda$2("SELECT * FROM item_styles WHERE project_id=?", projectId, _connection);
    }
}
