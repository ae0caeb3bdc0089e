/*
 * Implements the font DAO on a Room database in the same shape as the duration DAO. Each interface
 * method passes a lambda to DBUtil.performBlocking. Each lambda calls a static runner that
 * prepares SQL against the costum_fonts table, binds the argument, maps rows to TWXCustomFont and
 * closes the statement in finally. Writes go through an EntityInsertAdapter built once in the
 * constructor, using INSERT OR REPLACE. The two static query entry points let a caller that
 * already holds a connection run the same SQL without performBlocking.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXCustomFont;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

/**
 * Reads use read-only connections without a transaction; insert and delete ask for a writable
 * connection inside a transaction.
 */
public final class TWXFontsDao_Impl implements TWXFontsDao {
    /**
     * Single shared companion instance; the null marker only selects the synthetic constructor.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfTWXCustomFont;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reports that no type converters are needed; all four columns are bound and read as text.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Fails at once on a null database; the adapter created here is reused by every insert.
     */
    public TWXFontsDao_Impl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.__insertAdapterOfTWXCustomFont = new EntityInsertAdapter<TWXCustomFont>() {
            @Override
            public void bind(SQLiteStatement _statement, TWXCustomFont customFont) {
                Intrinsics.checkNotNullParameter(_statement, "statement");
                Intrinsics.checkNotNullParameter(customFont, "entity");
                // The id has no null branch; font type, checksum and project id become SQL NULL
                // when absent.
                _statement.bindText(1, customFont.getId());
                if (customFont.getFontType() == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindText(2, customFont.getFontType());
                }
                if (customFont.getChecksum() == null) {
                    _statement.bindNull(3);
                } else {
                    _statement.bindText(3, customFont.getChecksum());
                }
                if (customFont.getProjectId() == null) {
                    _statement.bindNull(4);
                } else {
                    _statement.bindText(4, customFont.getProjectId());
                }
            }

            @Override
            public String createQuery() {
                // A conflicting row is deleted and replaced, so re-inserting a font with the same
                // key overwrites its fields.
                return "INSERT OR REPLACE INTO `costum_fonts` (`id`,`font_type`,`checksum`,`project_id`) VALUES (?,?,?,?)";
            }
        };
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public void insert(TWXCustomFont... items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The whole vararg batch is written within one transaction.
        DBUtil.performBlocking(this.__db, false, true, connection -> runInsert(this, items, connection));
    }

    @Override
    public List<TWXCustomFont> getAll() {
        return _privateGetAll();
    }

    private final List<TWXCustomFont> _privateGetAll() {
        // Read-only, without a transaction; the result is cast back from performBlocking's untyped
        // value.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> runGetAll("SELECT * FROM costum_fonts", connection));
    }

    /**
     * Returns Unit so the insert lambda yields a value for performBlocking.
     */
    static final Unit runInsert(TWXFontsDao_Impl impl, TWXCustomFont[] items, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        impl.__insertAdapterOfTWXCustomFont.insert(connection, items);
        return Unit.INSTANCE;
    }

    /**
     * Column indexes are resolved by name before stepping, so SELECT * column order does not
     * matter; an empty table yields an empty list.
     */
    private static final List runGetAll(String sql, SQLiteConnection connection) {
        try {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            SQLiteStatement statement = connection.prepare(sql);
            ArrayList list;
            try {
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int fontTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "font_type");
                int checksumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "checksum");
                int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
                list = new ArrayList();
                while (statement.step()) {
                    list.add(new TWXCustomFont(statement.getText(idIndex), statement.isNull(fontTypeIndex) ? null : statement.getText(fontTypeIndex), statement.isNull(checksumIndex) ? null : statement.getText(checksumIndex), statement.isNull(projectIdIndex) ? null : statement.getText(projectIdIndex)));
                }
            } finally {
                // Closing in finally releases the statement even if mapping a row throws.
                statement.close();
            }
            return list;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public TWXCustomFont getById(String id) {
        // Returns the matching font, or null when no row has that id.
        return (TWXCustomFont) DBUtil.performBlocking(this.__db, true, false, connection -> runGetById("SELECT * FROM costum_fonts WHERE id=?", id, connection));
    }

    // Entry point for the dispatcher: binds the SQL of getById to its runner.
    public static TWXCustomFont queryById(String id, SQLiteConnection connection) {
        return runGetById("SELECT * FROM costum_fonts WHERE id=?", id, connection);
    }

    /**
     * Binds the id, then maps at most the first matching row.
     */
    private static final TWXCustomFont runGetById(String sql, String id, SQLiteConnection connection) {
        try {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            SQLiteStatement statement = connection.prepare(sql);
            TWXCustomFont font;
            try {
                // A null id binds NULL, which matches no row in SQL, so the lookup returns null.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, id);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int fontTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "font_type");
                int checksumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "checksum");
                int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
                font = null;
                // Only the first row is read; any further rows with the same id are ignored.
                if (statement.step()) {
                    font = new TWXCustomFont(statement.getText(idIndex), statement.isNull(fontTypeIndex) ? null : statement.getText(fontTypeIndex), statement.isNull(checksumIndex) ? null : statement.getText(checksumIndex), statement.isNull(projectIdIndex) ? null : statement.getText(projectIdIndex));
                }
            } finally {
                statement.close();
            }
            return font;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void deleteAllByProjectId(String projectId) {
        // Runs the delete as a write inside a transaction.
        DBUtil.performBlocking(this.__db, false, true, connection -> runDeleteAllByProjectId("DELETE FROM costum_fonts WHERE project_id=?", projectId, connection));
    }

    // Entry point for the dispatcher: binds the SQL of deleteAllByProjectId to its runner.
    public static Unit deleteByProjectId(String projectId, SQLiteConnection connection) {
        return runDeleteAllByProjectId("DELETE FROM costum_fonts WHERE project_id=?", projectId, connection);
    }

    /**
     * Deletes every font row of one project and returns Unit; the count of deleted rows is
     * dropped.
     */
    private static final Unit runDeleteAllByProjectId(String sql, String projectId, SQLiteConnection connection) {
        try {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            SQLiteStatement statement = connection.prepare(sql);
            try {
                // A null project id deletes nothing, because comparing with NULL is never true.
                if (projectId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, projectId);
                }
                // A single step executes the DELETE.
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
