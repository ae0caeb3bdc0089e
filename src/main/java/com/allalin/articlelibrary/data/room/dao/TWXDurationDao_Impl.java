/*
 * Implements the duration DAO on a Room database. Each interface method hands
 * DBUtil.performBlocking a lambda, and the lambda calls a static runner. The runner prepares SQL
 * on the connection it is given, binds the argument, maps rows to TWXDuration and closes the
 * statement in a finally block. Inserts go through one EntityInsertAdapter built in the
 * constructor, which writes with INSERT OR REPLACE, so a conflicting existing row is replaced. The
 * database and that adapter are the only instance state, and both are fixed at construction.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXDuration;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

/**
 * Room DAO over the durations table. Each call runs through DBUtil.performBlocking on the given database, with
 * read-only calls flagged true and writes flagged false, true.
 */
public final class TWXDurationDao_Impl implements TWXDurationDao {
    /**
     * Single shared companion instance; the null marker only selects the synthetic constructor.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfTWXDuration;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reports that no type converters are needed; every column this DAO binds or reads is
         * handled as text.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Fails at once on a null database, so later calls never pass a null connection source to
     * DBUtil.
     */
    public TWXDurationDao_Impl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.__insertAdapterOfTWXDuration = new EntityInsertAdapter<TWXDuration>() {
            @Override
            public void bind(SQLiteStatement _statement, TWXDuration entity) {
                Intrinsics.checkNotNullParameter(_statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                // The id is bound with no null branch, unlike the other four columns, which become
                // SQL NULL when absent.
                _statement.bindText(1, entity.getId());
                if (entity.getProjectId() == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindText(2, entity.getProjectId());
                }
                if (entity.getTitle() == null) {
                    _statement.bindNull(3);
                } else {
                    _statement.bindText(3, entity.getTitle());
                }
                if (entity.getSummary() == null) {
                    _statement.bindNull(4);
                } else {
                    _statement.bindText(4, entity.getSummary());
                }
                if (entity.getProductIdentifier() == null) {
                    _statement.bindNull(5);
                } else {
                    _statement.bindText(5, entity.getProductIdentifier());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE turns a constraint conflict into delete-then-insert, so inserting an
                // item twice leaves one row holding the later values.
                return "INSERT OR REPLACE INTO `durations` (`id`,`project_id`,`title`,`summary`,`product_identifier`) VALUES (?,?,?,?,?)";
            }
        };
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public void insert(TWXDuration... items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The flags ask for a writable connection inside a transaction, so the whole vararg batch
        // is written in one transaction.
        DBUtil.performBlocking(this.__db, false, true, connection -> runInsert(this, items, connection));
    }

    @Override
    public List<TWXDuration> getAll() {
        // Delegates to the private helper that does the blocking read.
        return _privateGetAll();
    }

    private final List<TWXDuration> _privateGetAll() {
        // Read-only and without a transaction; the untyped result of performBlocking is cast back
        // to the list the runner built.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> runGetAll("SELECT * FROM durations", connection));
    }

    /**
     * Returns Unit so the insert lambda has a value for performBlocking; the adapter prepares and
     * binds each item.
     */
    static final Unit runInsert(TWXDurationDao_Impl impl, TWXDuration[] items, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        impl.__insertAdapterOfTWXDuration.insert(connection, items);
        return Unit.INSTANCE;
    }

    /**
     * Column positions are looked up by name once, before stepping, so the order produced by
     * SELECT * does not matter; a missing column throws before any row is read.
     */
    private static final List runGetAll(String sql, SQLiteConnection connection) {
        try {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            SQLiteStatement statement = connection.prepare(sql);
            ArrayList list;
            try {
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int summaryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary");
                int productIdentifierIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "product_identifier");
                // Created before the loop, so an empty table yields an empty list, not null.
                list = new ArrayList();
                while (statement.step()) {
                    list.add(new TWXDuration(statement.getText(idIndex), statement.isNull(projectIdIndex) ? null : statement.getText(projectIdIndex), statement.isNull(titleIndex) ? null : statement.getText(titleIndex), statement.isNull(summaryIndex) ? null : statement.getText(summaryIndex), statement.isNull(productIdentifierIndex) ? null : statement.getText(productIdentifierIndex)));
                }
            } finally {
                // Closing in finally releases the statement even when a column lookup or row
                // mapping throws.
                statement.close();
            }
            return list;
        } catch (Throwable th) {
            // Any failure, checked ones included, leaves unwrapped to the caller of DBUtil.performBlocking.
            throw rethrow(th);
        }
    }

    @Override
    public TWXDuration getByProductIdentifier(String productIdentifier) {
        // Returns the first matching row, or null when nothing matches.
        return (TWXDuration) DBUtil.performBlocking(this.__db, true, false, connection -> runGetByProductIdentifier("SELECT * FROM durations WHERE product_identifier=?", productIdentifier, connection));
    }

    // Entry point for the dispatcher: binds the SQL of getByProductIdentifier to its runner.
    public static TWXDuration queryByProductIdentifier(String productIdentifier, SQLiteConnection connection) {
        return runGetByProductIdentifier("SELECT * FROM durations WHERE product_identifier=?", productIdentifier, connection);
    }

    /**
     * Runs a product-identifier query and maps at most one row.
     */
    private static final TWXDuration runGetByProductIdentifier(String sql, String productIdentifier, SQLiteConnection connection) {
        try {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            SQLiteStatement statement = connection.prepare(sql);
            TWXDuration duration;
            try {
                // A null identifier binds NULL, and in SQL "product_identifier = NULL" is never
                // true, so a null argument returns null rather than rows with a missing
                // identifier.
                if (productIdentifier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, productIdentifier);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int summaryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary");
                int productIdentifierIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "product_identifier");
                duration = null;
                // Steps only once: if several rows share the identifier, only the first one SQLite
                // returns is used, and with no ORDER BY that choice is not fixed.
                if (statement.step()) {
                    duration = new TWXDuration(statement.getText(idIndex), statement.isNull(projectIdIndex) ? null : statement.getText(projectIdIndex), statement.isNull(titleIndex) ? null : statement.getText(titleIndex), statement.isNull(summaryIndex) ? null : statement.getText(summaryIndex), statement.isNull(productIdentifierIndex) ? null : statement.getText(productIdentifierIndex));
                }
            } finally {
                statement.close();
            }
            return duration;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public List<TWXDuration> getByProjectId(String projectId) {
        // Returns every row of the given project, or an empty list when none match.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> runGetByProjectId("SELECT * FROM durations WHERE project_id=?", projectId, connection));
    }

    private static final List runGetByProjectId(String sql, String projectId, SQLiteConnection connection) {
        try {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            SQLiteStatement statement = connection.prepare(sql);
            ArrayList list;
            try {
                // As with the identifier lookup, a null project id matches no rows, so the result
                // is an empty list.
                if (projectId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, projectId);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int projectIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int summaryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary");
                int productIdentifierIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "product_identifier");
                list = new ArrayList();
                while (statement.step()) {
                    list.add(new TWXDuration(statement.getText(idIndex), statement.isNull(projectIdIndex) ? null : statement.getText(projectIdIndex), statement.isNull(titleIndex) ? null : statement.getText(titleIndex), statement.isNull(summaryIndex) ? null : statement.getText(summaryIndex), statement.isNull(productIdentifierIndex) ? null : statement.getText(productIdentifierIndex)));
                }
            } finally {
                statement.close();
            }
            return list;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void deleteAllByProjectId(String projectId) {
        // Runs as a write inside a transaction, like insert.
        DBUtil.performBlocking(this.__db, false, true, connection -> runDeleteAllByProjectId("DELETE FROM durations WHERE project_id=?", projectId, connection));
    }

    /**
     * Deletes the rows of one project; the number of rows removed is not reported.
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
                // One step executes the whole DELETE; there are no result rows to walk.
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
