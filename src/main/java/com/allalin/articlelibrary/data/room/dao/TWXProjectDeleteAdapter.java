/*
 * Deletes a project's row from projects by matching its id, the only value bound to the statement.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXProject;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class TWXProjectDeleteAdapter extends EntityDeleteOrUpdateAdapter<TWXProject> {
    @Override
    public String createQuery() {
        return "DELETE FROM `projects` WHERE `id` = ?";
    }

    @Override
    public void bind(SQLiteStatement statement, TWXProject entity) {
        statement.bindText(1, entity.getId());
    }

}
