package com.allalin.articlelibrary.data.room.dao;

import S2.K_2;
import S2.h2_2;

import T4.k_2;

import U4.t_2;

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

/**
 * Room DAO for the item_styles table; every query and write runs through K_2.b on the shared
 * database, with raw rows mapped to TWXItemStyle by hand.
 */
public final class TWXNewItemStyleDao_Impl implements TWXNewItemStyleDao {

    public static final Companion Companion = new Companion();

    private final RoomDatabase __db;

    private final EntityInsertAdapter<TWXItemStyle> __insertAdapterOfTWXItemStyle;

    public static final class Companion {
        private Companion() {
        }

        public final List<o5.b_2> getRequiredConverters() {
            return t_2.a;
        }
    }

    public TWXNewItemStyleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfTWXItemStyle = new EntityInsertAdapter<TWXItemStyle>() {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row whose key already exists is overwritten in full,
                // so inserting a style that is already stored acts as an update rather than
                // failing.
                return "INSERT OR REPLACE INTO `item_styles` (`id`,`coll_span`,`project_id`,`row_span`,`row_height`,`background_color`,`image_layers`,`text_layers`,`line_layers`,`status_layers`,`toc_style`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(K1.c_2 statement, TWXItemStyle entity) {
                statement.I(1, entity.getId());
                statement.i(2, entity.getColSpan());
                // A null project id is bound as SQL NULL rather than as a string.
                String projectId = entity.getProjectId();
                if (projectId == null) {
                    statement.h(3);
                } else {
                    statement.I(3, projectId);
                }
                statement.i(4, entity.getRowSpan());
                statement.i(5, entity.getRowHeight());
                // Each layer or style object is stored as JSON text; a null from the converter
                // becomes SQL NULL, and reads turn NULL back into null before calling the matching
                // converter.
                String backgroundColorJson = ColorStyleConverter.toJsonString(entity.getBackgroundColor());
                if (backgroundColorJson == null) {
                    statement.h(6);
                } else {
                    statement.I(6, backgroundColorJson);
                }
                String imageLayersJson = ImageListLayerConverter.toJsonString(entity.getImageLayers());
                if (imageLayersJson == null) {
                    statement.h(7);
                } else {
                    statement.I(7, imageLayersJson);
                }
                String textLayersJson = ListTextLayerConverter.toJsonString(entity.getTextLayers());
                if (textLayersJson == null) {
                    statement.h(8);
                } else {
                    statement.I(8, textLayersJson);
                }
                String lineLayersJson = ListLineLayerConverter.toJsonString(entity.getLineLayers());
                if (lineLayersJson == null) {
                    statement.h(9);
                } else {
                    statement.I(9, lineLayersJson);
                }
                // Status layers share the text-layer converter, so both columns must keep the same
                // JSON shape.
                String statusLayersJson = ListTextLayerConverter.toJsonString(entity.getStatusLayers());
                if (statusLayersJson == null) {
                    statement.h(10);
                } else {
                    statement.I(10, statusLayersJson);
                }
                String tocStyleJson = TocStyleConverter.toJsonString(entity.getTocStyle());
                if (tocStyleJson == null) {
                    statement.h(11);
                } else {
                    statement.I(11, tocStyleJson);
                }
            }
        };
    }

    private final List<TWXItemStyle> _privateGetAll() {
        // The second argument is true here and in the other reads but false for writes, and the
        // third is the reverse, so reads and writes are flagged differently for the database.
        return (List) K_2.b(this.__db, true, false, _connection -> getAll$lambda$1("SELECT * FROM item_styles", _connection));
    }

    // Maps every row of the query result to an item style.
    private static List<TWXItemStyle> getAll$lambda$1(String sql, K1.a_2 _connection) {
        K1.c_2 statement = _connection.b0(sql);
        try {
            // Indexes are looked up by column name, so the mapping does not depend on the column
            // order of SELECT *.
            int idIndex = h2_2.d(statement, "id");
            int colSpanIndex = h2_2.d(statement, "coll_span");
            int projectIdIndex = h2_2.d(statement, "project_id");
            int rowSpanIndex = h2_2.d(statement, "row_span");
            int rowHeightIndex = h2_2.d(statement, "row_height");
            int backgroundColorIndex = h2_2.d(statement, "background_color");
            int imageLayersIndex = h2_2.d(statement, "image_layers");
            int textLayersIndex = h2_2.d(statement, "text_layers");
            int lineLayersIndex = h2_2.d(statement, "line_layers");
            int statusLayersIndex = h2_2.d(statement, "status_layers");
            int tocStyleIndex = h2_2.d(statement, "toc_style");
            List<TWXItemStyle> result = new ArrayList<>();
            // An empty table yields an empty list, never null.
            while (statement.U()) {
                TWXItemStyle style = new TWXItemStyle();
                style.setId(statement.p(idIndex));
                style.setColSpan(statement.z(colSpanIndex));
                if (statement.P(projectIdIndex)) {
                    style.setProjectId(null);
                } else {
                    style.setProjectId(statement.p(projectIdIndex));
                }
                style.setRowSpan(statement.z(rowSpanIndex));
                style.setRowHeight(statement.z(rowHeightIndex));
                style.setBackgroundColor(ColorStyleConverter.toTWXColor(statement.P(backgroundColorIndex) ? null : statement.p(backgroundColorIndex)));
                style.setImageLayers(ImageListLayerConverter.toList(statement.P(imageLayersIndex) ? null : statement.p(imageLayersIndex)));
                style.setTextLayers(ListTextLayerConverter.toList(statement.P(textLayersIndex) ? null : statement.p(textLayersIndex)));
                style.setLineLayers(ListLineLayerConverter.toList(statement.P(lineLayersIndex) ? null : statement.p(lineLayersIndex)));
                style.setStatusLayers(ListTextLayerConverter.toList(statement.P(statusLayersIndex) ? null : statement.p(statusLayersIndex)));
                style.setTocStyle(TocStyleConverter.toTocStyle(statement.P(tocStyleIndex) ? null : statement.p(tocStyleIndex)));
                result.add(style);
            }
            return result;
        } finally {
            statement.close();
        }
    }

    // Maps every row of the given project to an item style.
    private static List<TWXItemStyle> getAll$lambda$2(String sql, String projectId, K1.a_2 _connection) {
        K1.c_2 statement = _connection.b0(sql);
        try {
            // A null project id binds NULL, and project_id=NULL matches no row in SQL, so the
            // result is then empty.
            if (projectId == null) {
                statement.h(1);
            } else {
                statement.I(1, projectId);
            }
            int idIndex = h2_2.d(statement, "id");
            int colSpanIndex = h2_2.d(statement, "coll_span");
            int projectIdIndex = h2_2.d(statement, "project_id");
            int rowSpanIndex = h2_2.d(statement, "row_span");
            int rowHeightIndex = h2_2.d(statement, "row_height");
            int backgroundColorIndex = h2_2.d(statement, "background_color");
            int imageLayersIndex = h2_2.d(statement, "image_layers");
            int textLayersIndex = h2_2.d(statement, "text_layers");
            int lineLayersIndex = h2_2.d(statement, "line_layers");
            int statusLayersIndex = h2_2.d(statement, "status_layers");
            int tocStyleIndex = h2_2.d(statement, "toc_style");
            List<TWXItemStyle> result = new ArrayList<>();
            while (statement.U()) {
                TWXItemStyle style = new TWXItemStyle();
                style.setId(statement.p(idIndex));
                style.setColSpan(statement.z(colSpanIndex));
                if (statement.P(projectIdIndex)) {
                    style.setProjectId(null);
                } else {
                    style.setProjectId(statement.p(projectIdIndex));
                }
                style.setRowSpan(statement.z(rowSpanIndex));
                style.setRowHeight(statement.z(rowHeightIndex));
                style.setBackgroundColor(ColorStyleConverter.toTWXColor(statement.P(backgroundColorIndex) ? null : statement.p(backgroundColorIndex)));
                style.setImageLayers(ImageListLayerConverter.toList(statement.P(imageLayersIndex) ? null : statement.p(imageLayersIndex)));
                style.setTextLayers(ListTextLayerConverter.toList(statement.P(textLayersIndex) ? null : statement.p(textLayersIndex)));
                style.setLineLayers(ListLineLayerConverter.toList(statement.P(lineLayersIndex) ? null : statement.p(lineLayersIndex)));
                style.setStatusLayers(ListTextLayerConverter.toList(statement.P(statusLayersIndex) ? null : statement.p(statusLayersIndex)));
                style.setTocStyle(TocStyleConverter.toTocStyle(statement.P(tocStyleIndex) ? null : statement.p(tocStyleIndex)));
                result.add(style);
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads at most one row; returns null when no style matches both project id and id.
     */
    private static TWXItemStyle getById$lambda$3(String sql, String projectId, String id, K1.a_2 _connection) {
        K1.c_2 statement = _connection.b0(sql);
        try {
            if (projectId == null) {
                statement.h(1);
            } else {
                statement.I(1, projectId);
            }
            if (id == null) {
                statement.h(2);
            } else {
                statement.I(2, id);
            }
            int idIndex = h2_2.d(statement, "id");
            int colSpanIndex = h2_2.d(statement, "coll_span");
            int projectIdIndex = h2_2.d(statement, "project_id");
            int rowSpanIndex = h2_2.d(statement, "row_span");
            int rowHeightIndex = h2_2.d(statement, "row_height");
            int backgroundColorIndex = h2_2.d(statement, "background_color");
            int imageLayersIndex = h2_2.d(statement, "image_layers");
            int textLayersIndex = h2_2.d(statement, "text_layers");
            int lineLayersIndex = h2_2.d(statement, "line_layers");
            int statusLayersIndex = h2_2.d(statement, "status_layers");
            int tocStyleIndex = h2_2.d(statement, "toc_style");
            TWXItemStyle result = null;
            // Only the first matching row is used; any further rows are ignored.
            if (statement.U()) {
                TWXItemStyle style = new TWXItemStyle();
                style.setId(statement.p(idIndex));
                style.setColSpan(statement.z(colSpanIndex));
                if (statement.P(projectIdIndex)) {
                    style.setProjectId(null);
                } else {
                    style.setProjectId(statement.p(projectIdIndex));
                }
                style.setRowSpan(statement.z(rowSpanIndex));
                style.setRowHeight(statement.z(rowHeightIndex));
                style.setBackgroundColor(ColorStyleConverter.toTWXColor(statement.P(backgroundColorIndex) ? null : statement.p(backgroundColorIndex)));
                style.setImageLayers(ImageListLayerConverter.toList(statement.P(imageLayersIndex) ? null : statement.p(imageLayersIndex)));
                style.setTextLayers(ListTextLayerConverter.toList(statement.P(textLayersIndex) ? null : statement.p(textLayersIndex)));
                style.setLineLayers(ListLineLayerConverter.toList(statement.P(lineLayersIndex) ? null : statement.p(lineLayersIndex)));
                style.setStatusLayers(ListTextLayerConverter.toList(statement.P(statusLayersIndex) ? null : statement.p(statusLayersIndex)));
                style.setTocStyle(TocStyleConverter.toTocStyle(statement.P(tocStyleIndex) ? null : statement.p(tocStyleIndex)));
                result = style;
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Hands the whole array to the adapter in one call, so all items share one write call.
     */
    private static k_2 insert$lambda$0(TWXNewItemStyleDao_Impl dao, TWXItemStyle[] items, K1.a_2 _connection) {
        dao.__insertAdapterOfTWXItemStyle.insert(_connection, items);
        return k_2.a;
    }

    private static k_2 clearAll$lambda$5(String sql, K1.a_2 _connection) {
        K1.c_2 statement = _connection.b0(sql);
        try {
            // Stepping once runs the DELETE; the statement returns no rows.
            statement.U();
        } finally {
            statement.close();
        }
        return k_2.a;
    }

    private static k_2 deleteAllByProjectId$lambda$4(String sql, String projectId, K1.a_2 _connection) {
        K1.c_2 statement = _connection.b0(sql);
        try {
            // With a null project id nothing is deleted, since project_id=NULL never matches.
            if (projectId == null) {
                statement.h(1);
            } else {
                statement.I(1, projectId);
            }
            statement.U();
        } finally {
            statement.close();
        }
        return k_2.a;
    }

    @Override
    public void clearAll() {
        // Removes styles for every project, not just one.
        K_2.b(this.__db, false, true, _connection -> clearAll$lambda$5("DELETE FROM item_styles", _connection));
    }

    @Override
    public void deleteAllByProjectId(String projectId) {
        K_2.b(this.__db, false, true, _connection -> deleteAllByProjectId$lambda$4("DELETE FROM item_styles WHERE project_id=?", projectId, _connection));
    }

    @Override
    public TWXItemStyle getById(String projectId, String id) {
        return (TWXItemStyle) K_2.b(this.__db, true, false, _connection -> getById$lambda$3("SELECT * FROM item_styles WHERE project_id=? AND id=?", projectId, id, _connection));
    }

    @Override
    public void insert(TWXItemStyle... items) {
        K_2.b(this.__db, false, true, _connection -> insert$lambda$0(this, items, _connection));
    }

    @Override
    public List<TWXItemStyle> getAll() {
        // Goes through the same read path as the project-scoped getAll, minus the project filter.
        return _privateGetAll();
    }

    @Override
    public List<TWXItemStyle> getAll(String projectId) {
        return (List) K_2.b(this.__db, true, false, _connection -> getAll$lambda$2("SELECT * FROM item_styles WHERE project_id=?", projectId, _connection));
    }
}
