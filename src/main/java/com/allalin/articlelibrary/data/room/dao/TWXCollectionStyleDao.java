/*
 * Declares the collection style data operations: bulk insert, lookup by style and project id,
 * listing, deletion by project and full clearing.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;

import java.util.List;

public interface TWXCollectionStyleDao {
    void clearAll();

    void deleteAllByProjectId(String projectId);

    List<TWXCollectionStyle> getAll();

    TWXCollectionStyle getFromCollectionStyleId(String collectionStyleId, String projectId);

    void insert(TWXCollectionStyle... styles);
}
