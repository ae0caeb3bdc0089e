/*
 * Declares the operations on custom font records: bulk insert, listing all, lookup by id, and
 * deleting by project id.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXCustomFont;

import java.util.List;

public interface TWXFontsDao {
    void insert(TWXCustomFont... customFontTypes);

    List<TWXCustomFont> getAll();

    TWXCustomFont getById(String id);

    void deleteAllByProjectId(String projectId);
}
