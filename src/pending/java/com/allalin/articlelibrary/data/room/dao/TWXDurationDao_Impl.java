package com.allalin.articlelibrary.data.room.dao;

import S2.K_2;
import S2.h2_2;

import T4.k_2;

import U4.t_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXDuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the durations table. Each call runs through K_2.b on the given database, with
 * read-only calls flagged true and writes flagged false, true.
 */
public final class TWXDurationDao_Impl implements TWXDurationDao {
    public static final Companion Companion = new Companion((i5.e_2) null);
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfTWXDuration;

    public static final class Companion {
        private Companion() {
        }

        public Companion(i5.e_2 marker) {
            this();
        }

        public final List<o5.b_2> getRequiredConverters() {
            return t_2.a;
        }
    }

    public TWXDurationDao_Impl(RoomDatabase __db) {
        i5.i.f(__db, "__db");
        this.__db = __db;
        // Parameter positions 1 to 5 must follow the column order in createQuery. Reordering
        // either side alone writes values into the wrong columns.
        this.__insertAdapterOfTWXDuration = new EntityInsertAdapter<TWXDuration>() {
            @Override
            public void bind(K1.c_2 _statement, TWXDuration entity) {
                i5.i.f(_statement, "statement");
                i5.i.f(entity, "entity");
                // The id is bound without a null check, so every entity must carry a non-null id.
                _statement.I(1, entity.getId());
                // Nullable columns are bound as SQL NULL rather than passed through as a null
                // string.
                if (entity.getProjectId() == null) {
                    _statement.h(2);
                } else {
                    _statement.I(2, entity.getProjectId());
                }
                if (entity.getTitle() == null) {
                    _statement.h(3);
                } else {
                    _statement.I(3, entity.getTitle());
                }
                if (entity.getSummary() == null) {
                    _statement.h(4);
                } else {
                    _statement.I(4, entity.getSummary());
                }
                if (entity.getProductIdentifier() == null) {
                    _statement.h(5);
                } else {
                    _statement.I(5, entity.getProductIdentifier());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a repeated id overwrite the stored row. It does not fail and
                // does not create a duplicate.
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
        i5.i.f(items, "items");
        // Runs as a write. All the given items go through one call of the adapter, and an empty
        // array writes nothing.
        K_2.b(this.__db, false, true, connection -> runInsert(this, items, connection));
    }

    @Override
    public List<TWXDuration> getAll() {
        return _privateGetAll();
    }

    private final List<TWXDuration> _privateGetAll() {
        // The cast is unchecked because the lambda returns a raw List built from TWXDuration rows.
        return (List) K_2.b(this.__db, true, false, connection -> runGetAll("SELECT * FROM durations", connection));
    }

    private static final k_2 runInsert(TWXDurationDao_Impl impl, TWXDuration[] items, K1.a_2 connection) {
        i5.i.f(connection, "_connection");
        impl.__insertAdapterOfTWXDuration.insert(connection, items);
        return k_2.a;
    }

    /**
     * Column indexes are looked up by name once, before the row loop, so the mapping does not
     * depend on the column order of SELECT *.
     */
    private static final List runGetAll(String sql, K1.a_2 connection) {
        try {
            i5.i.f(connection, "_connection");
            K1.c_2 statement = connection.b0(sql);
            ArrayList list;
            try {
                int idIndex = h2_2.d(statement, "id");
                int projectIdIndex = h2_2.d(statement, "project_id");
                int titleIndex = h2_2.d(statement, "title");
                int summaryIndex = h2_2.d(statement, "summary");
                int productIdentifierIndex = h2_2.d(statement, "product_identifier");
                list = new ArrayList();
                while (statement.U()) {
                    // The id is read without a null check. The other four columns map SQL NULL
                    // back to a Java null.
                    list.add(new TWXDuration(statement.p(idIndex), statement.P(projectIdIndex) ? null : statement.p(projectIdIndex), statement.P(titleIndex) ? null : statement.p(titleIndex), statement.P(summaryIndex) ? null : statement.p(summaryIndex), statement.P(productIdentifierIndex) ? null : statement.p(productIdentifierIndex)));
                }
            } finally {
                // The statement is closed even when reading or mapping a row throws.
                statement.close();
            }
            return list;
        } catch (Throwable th) {
            // Any failure, checked ones included, leaves unwrapped to the caller of K_2.b.
            throw rethrow(th);
        }
    }

    @Override
    public TWXDuration getByProductIdentifier(String productIdentifier) {
        // Returns null when no row matches. If several rows share the identifier, only the first
        // one returned is kept.
        return (TWXDuration) K_2.b(this.__db, true, false, connection -> runGetByProductIdentifier("SELECT * FROM durations WHERE product_identifier=?", productIdentifier, connection));
    }

    private static final TWXDuration runGetByProductIdentifier(String sql, String productIdentifier, K1.a_2 connection) {
        try {
            i5.i.f(connection, "_connection");
            K1.c_2 statement = connection.b0(sql);
            TWXDuration duration;
            try {
                // A null identifier binds SQL NULL. An equality test against NULL matches nothing,
                // so the result is null.
                if (productIdentifier == null) {
                    statement.h(1);
                } else {
                    statement.I(1, productIdentifier);
                }
                int idIndex = h2_2.d(statement, "id");
                int projectIdIndex = h2_2.d(statement, "project_id");
                int titleIndex = h2_2.d(statement, "title");
                int summaryIndex = h2_2.d(statement, "summary");
                int productIdentifierIndex = h2_2.d(statement, "product_identifier");
                duration = null;
                // Only the first row is read and any further rows are ignored.
                if (statement.U()) {
                    duration = new TWXDuration(statement.p(idIndex), statement.P(projectIdIndex) ? null : statement.p(projectIdIndex), statement.P(titleIndex) ? null : statement.p(titleIndex), statement.P(summaryIndex) ? null : statement.p(summaryIndex), statement.P(productIdentifierIndex) ? null : statement.p(productIdentifierIndex));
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
        return (List) K_2.b(this.__db, true, false, connection -> runGetByProjectId("SELECT * FROM durations WHERE project_id=?", projectId, connection));
    }

    private static final List runGetByProjectId(String sql, String projectId, K1.a_2 connection) {
        try {
            i5.i.f(connection, "_connection");
            K1.c_2 statement = connection.b0(sql);
            ArrayList list;
            try {
                if (projectId == null) {
                    statement.h(1);
                } else {
                    statement.I(1, projectId);
                }
                int idIndex = h2_2.d(statement, "id");
                int projectIdIndex = h2_2.d(statement, "project_id");
                int titleIndex = h2_2.d(statement, "title");
                int summaryIndex = h2_2.d(statement, "summary");
                int productIdentifierIndex = h2_2.d(statement, "product_identifier");
                list = new ArrayList();
                while (statement.U()) {
                    list.add(new TWXDuration(statement.p(idIndex), statement.P(projectIdIndex) ? null : statement.p(projectIdIndex), statement.P(titleIndex) ? null : statement.p(titleIndex), statement.P(summaryIndex) ? null : statement.p(summaryIndex), statement.P(productIdentifierIndex) ? null : statement.p(productIdentifierIndex)));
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
        // Runs as a write. Deleting a project with no rows is a no-op.
        K_2.b(this.__db, false, true, connection -> runDeleteAllByProjectId("DELETE FROM durations WHERE project_id=?", projectId, connection));
    }

    private static final k_2 runDeleteAllByProjectId(String sql, String projectId, K1.a_2 connection) {
        try {
            i5.i.f(connection, "_connection");
            K1.c_2 statement = connection.b0(sql);
            try {
                if (projectId == null) {
                    statement.h(1);
                } else {
                    statement.I(1, projectId);
                }
                // A single step executes the DELETE. It returns no rows, so the result is not
                // checked.
                statement.U();
            } finally {
                statement.close();
            }
            return k_2.a;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
