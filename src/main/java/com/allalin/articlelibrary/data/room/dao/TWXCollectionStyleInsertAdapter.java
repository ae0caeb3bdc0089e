/*
 * Maps a TWXCollectionStyle onto the fifteen numbered placeholders of an INSERT OR REPLACE
 * statement for collection_styles. createQuery supplies the SQL once, and bind fills one statement
 * per entity in exactly the column order the query lists.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.EntityInsertAdapter;

import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;

import androidx.sqlite.SQLiteStatement;

public final class TWXCollectionStyleInsertAdapter extends EntityInsertAdapter<TWXCollectionStyle> {


  @Override
  public String createQuery() {
    // OR REPLACE makes an insert that conflicts on a unique key overwrite the existing row instead
    // of failing. Placeholder n matches the n-th column listed here.
    return "INSERT OR REPLACE INTO `collection_styles` (`id`,`project_id`,`number_of_columns`,`allow_swiping_in_detail_view`,`show_scrollbars`,`padding_top`,`padding_right`,`padding_bottom`,`padding_left`,`spacing_horizontal`,`spacing_vertical`,`scroll_direction`,`background_color`,`text_color`,`background_image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SQLiteStatement statement, final TWXCollectionStyle entity) {
    statement.bindText(1, entity.getId());
    if (entity.getProjectId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, entity.getProjectId());
    }
    statement.bindLong(3, entity.getNumberOfColumns());
    // Booleans are written as 1 or 0, which the DAO reads back as true when the value is nonzero.
    final int _tmp = entity.getAllowSwipingInDetailView() ? 1 : 0;
    statement.bindLong(4, _tmp);
    final int _tmp_1 = entity.getShowScrollbars() ? 1 : 0;
    statement.bindLong(5, _tmp_1);
    // Float padding is widened to double for binding, so the stored value is exact and the read
    // side narrows it back to float.
    statement.bindDouble(6, entity.getPaddingTop());
    statement.bindDouble(7, entity.getPaddingRight());
    statement.bindDouble(8, entity.getPaddingBottom());
    statement.bindDouble(9, entity.getPaddingLeft());
    statement.bindLong(10, entity.getSpacingHorizontal());
    statement.bindLong(11, entity.getSpacingVertical());
    // Nullable text fields bind SQL NULL explicitly, so a null field clears the column rather than
    // leaving it unbound.
    if (entity.getScrollDirection() == null) {
      statement.bindNull(12);
    } else {
      statement.bindText(12, entity.getScrollDirection());
    }
    if (entity.getBackgroundColor() == null) {
      statement.bindNull(13);
    } else {
      statement.bindText(13, entity.getBackgroundColor());
    }
    if (entity.getTextColor() == null) {
      statement.bindNull(14);
    } else {
      statement.bindText(14, entity.getTextColor());
    }
    if (entity.getBackgroundImage() == null) {
      statement.bindNull(15);
    } else {
      statement.bindText(15, entity.getBackgroundImage());
    }
  }
}
