/*
 * Declares a single lookup that returns content items with their relations for a list of string
 * ids.
 */
package com.allalin.articlelibrary.data.room.dao.items;

import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;

import java.util.List;

public interface TWXSearchDao {
    List<TWXContentItemWithRelation> getItemss(List<String> articleId);
}
