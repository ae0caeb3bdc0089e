package com.allalin.articlelibrary.data.room.dao;

import S2.K_2;
import S2.h2_2;

import T4.k_2;

import U4.t_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.models.TWXCustomFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the table named costum_fonts. That spelling must stay the same in every query
 * here, or the statements will target another table.
 */
public final class TWXFontsDao_Impl implements TWXFontsDao {
    public static final Companion Companion = new Companion((i5.e_2) null);
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfTWXCustomFont;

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

    public TWXFontsDao_Impl(RoomDatabase __db) {
        i5.i.f(__db, "__db");
        this.__db = __db;
        // Bind positions 1 to 4 follow the column list in createQuery: id, font_type, checksum,
        // project_id.
        this.__insertAdapterOfTWXCustomFont = new EntityInsertAdapter<TWXCustomFont>() {
            @Override
            public void bind(K1.c_2 _statement, TWXCustomFont customFont) {
                i5.i.f(_statement, "statement");
                i5.i.f(customFont, "entity");
                // The id is bound without a null check, so a font needs a non-null id.
                _statement.I(1, customFont.getId());
                if (customFont.getFontType() == null) {
                    _statement.h(2);
                } else {
                    _statement.I(2, customFont.getFontType());
                }
                if (customFont.getChecksum() == null) {
                    _statement.h(3);
                } else {
                    _statement.I(3, customFont.getChecksum());
                }
                if (customFont.getProjectId() == null) {
                    _statement.h(4);
                } else {
                    _statement.I(4, customFont.getProjectId());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means inserting an existing id overwrites that font's type, checksum
                // and project.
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
        i5.i.f(items, "items");
        K_2.b(this.__db, false, true, connection -> runInsert(this, items, connection));
    }

    @Override
    public List<TWXCustomFont> getAll() {
        return _privateGetAll();
    }

    private final List<TWXCustomFont> _privateGetAll() {
        // The table name here must match the one used in createQuery.
        return (List) K_2.b(this.__db, true, false, connection -> runGetAll("SELECT * FROM costum_fonts", connection));
    }

    private static final k_2 runInsert(TWXFontsDao_Impl impl, TWXCustomFont[] items, K1.a_2 connection) {
        i5.i.f(connection, "_connection");
        impl.__insertAdapterOfTWXCustomFont.insert(connection, items);
        return k_2.a;
    }

    private static final List runGetAll(String sql, K1.a_2 connection) {
        try {
            i5.i.f(connection, "_connection");
            K1.c_2 statement = connection.b0(sql);
            ArrayList list;
            try {
                int idIndex = h2_2.d(statement, "id");
                int fontTypeIndex = h2_2.d(statement, "font_type");
                int checksumIndex = h2_2.d(statement, "checksum");
                int projectIdIndex = h2_2.d(statement, "project_id");
                list = new ArrayList();
                while (statement.U()) {
                    // Column indexes come from name lookup, so the constructor argument order is
                    // what must match the TWXCustomFont fields.
                    list.add(new TWXCustomFont(statement.p(idIndex), statement.P(fontTypeIndex) ? null : statement.p(fontTypeIndex), statement.P(checksumIndex) ? null : statement.p(checksumIndex), statement.P(projectIdIndex) ? null : statement.p(projectIdIndex)));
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
    public TWXCustomFont getById(String id) {
        return (TWXCustomFont) K_2.b(this.__db, true, false, connection -> runGetById("SELECT * FROM costum_fonts WHERE id=?", id, connection));
    }

    private static final TWXCustomFont runGetById(String sql, String id, K1.a_2 connection) {
        try {
            i5.i.f(connection, "_connection");
            K1.c_2 statement = connection.b0(sql);
            TWXCustomFont font;
            try {
                // A null id binds SQL NULL, which never equals any row, so the method returns
                // null.
                if (id == null) {
                    statement.h(1);
                } else {
                    statement.I(1, id);
                }
                int idIndex = h2_2.d(statement, "id");
                int fontTypeIndex = h2_2.d(statement, "font_type");
                int checksumIndex = h2_2.d(statement, "checksum");
                int projectIdIndex = h2_2.d(statement, "project_id");
                font = null;
                // The id is the table key written through OR REPLACE, so at most one row is
                // expected here.
                if (statement.U()) {
                    font = new TWXCustomFont(statement.p(idIndex), statement.P(fontTypeIndex) ? null : statement.p(fontTypeIndex), statement.P(checksumIndex) ? null : statement.p(checksumIndex), statement.P(projectIdIndex) ? null : statement.p(projectIdIndex));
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
        // Removes every font of the project in one DELETE statement, run as a write.
        K_2.b(this.__db, false, true, connection -> runDeleteAllByProjectId("DELETE FROM costum_fonts WHERE project_id=?", projectId, connection));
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
                // Stepping once executes the DELETE. There are no rows to read.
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
