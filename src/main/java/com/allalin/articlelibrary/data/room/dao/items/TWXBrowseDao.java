/*
 * Declares reads of content items with their relations, keyed by a string id: two list lookups and
 * an int count.
 */
package com.allalin.articlelibrary.data.room.dao.items;

import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;

import java.util.List;

public interface TWXBrowseDao {

    List<TWXContentItemWithRelation> getItems(String collectionId);

    int getCount(String collectionId);

    List<TWXContentItemWithRelation> getContentItemWithRelation(String id);
}
