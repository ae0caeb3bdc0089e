/*
 * Declares operations on item style records: insert, listing all or by project, lookup by id
 * within a project, deleting by project, and clearing everything.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXItemStyle;

import java.util.List;

public interface TWXNewItemStyleDao {

    void insert(TWXItemStyle... itemMetadata);

    List<TWXItemStyle> getAll(String projectId);

    List<TWXItemStyle> getAll();

    TWXItemStyle getById(String id, String projectId);

    void deleteAllByProjectId(String projectId);

    void clearAll();
}
