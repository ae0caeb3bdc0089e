/*
 * Deletes a single content_items row, matching it by the entity's id. The base adapter prepares
 * the query from createQuery and calls bind once for each entity, so only the id field decides
 * which row goes.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

import androidx.sqlite.SQLiteStatement;

public final class TWXContentItemDeleteAdapter extends EntityDeleteOrUpdateAdapter<TWXContentItem> {


  @Override
  public String createQuery() {
    return "DELETE FROM `content_items` WHERE `id` = ?";
  }

  @Override
  public void bind(final SQLiteStatement statement, final TWXContentItem entity) {
    statement.bindText(1, entity.getId());
  }
}
