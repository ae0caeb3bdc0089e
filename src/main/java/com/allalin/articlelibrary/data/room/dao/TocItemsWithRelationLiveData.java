package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.SQLiteStatementUtil;

import kotlin.collections.MapsKt;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.collection.ArrayMap;

import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;

import androidx.room.paging.LimitOffsetDataSource;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pages content items together with their item styles and target collections. For each page it
 * reads the rows twice: once to gather the related keys, then again to build the results.
 */
public final class TocItemsWithRelationLiveData extends LimitOffsetDataSource<TWXContentItemWithRelation> {
  /**
   * DAO whose fetch helpers and map converters this class uses; rows are decoded here, but related
   * records come from that DAO.
   */
  final TWXContentItemDao_Impl outer;

  /**
   * Connection passed to the DAO's relationship fetches; it is separate from the statement handed
   * to convertRows.
   */
  final SQLiteConnection connection;

  public TocItemsWithRelationLiveData(final RoomSQLiteQuery container, final TWXContentItemDao_Impl __outer,
                               final SQLiteConnection connection, final RoomDatabase db, final String[] tableNames) {
    // The true flag asks the base class to run its paged queries inside a transaction. The
    // tableNames are the tables the base class watches for changes.
    super(db, container, true, tableNames);
    this.outer = __outer;
    this.connection = connection;
  }

  /**
   * Turns one page of rows into wrapper objects. The first pass collects cell-style and
   * target-collection keys, a batch fetch fills the related lists, and a second pass builds each
   * item and attaches those lists. The statement must be positioned before its first row when this
   * method is called.
   */
  @Override
  public List<TWXContentItemWithRelation> convertRows(final SQLiteStatement statement) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
    final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "project_id");
    final int _columnIndexOfCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "collection_id");
    final int _columnIndexOfCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cell_style_id");
    final int _columnIndexOfTargetContentItemId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "target_content_item_id");
    final int _columnIndexOfTargetCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "target_collection_id");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
    final int _columnIndexOfArticleUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "article_url");
    final int _columnIndexOfSharingText = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sharing_text");
    final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_free");
    final int _columnIndexOfIsMostRecent = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_most_recent");
    final int _columnIndexOfProductIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "product_identifier");
    final int _columnIndexOfContentSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_size");
    final int _columnIndexOfContentVersion = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_version");
    final int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_visit");
    final int _columnIndexOfShowInToc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_in_toc");
    final int _columnIndexOfShowInBrowse = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_in_browse");
    final int _columnIndexOfShowInDetail = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_in_detail");
    final int _columnIndexOfHasContent = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "has_content");
    final int _columnIndexOfContentData = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_data");
    final int _columnIndexOfContentUrlString = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_url_string");
    final int _columnIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_type");
    final int _columnIndexOfContentTemplate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_template");
    final int _columnIndexOfTextLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text_library");
    final int _columnIndexOfImageLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image_library");
    final int _columnIndexOfPreviewImageLibrary = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "preview_image_library");
    final int _columnIndexOfDiskUsage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disk_usage");
    final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_order");
    final int _columnIndexOfPurchaseTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchase_title");
    final int _columnIndexOfPurchaseInfo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchase_info");
    final int _columnIndexOfPublishedOn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "published_on");
    // Each map has one entry per distinct key in the page, and each entry starts as an empty list
    // for the fetch to fill. The initial capacity is 0 because the page size is not known in
    // advance.
    final ArrayMap<String, List<TWXItemStyle>> _collectionItemStyle = new ArrayMap<String, List<TWXItemStyle>>(0);
    final ArrayMap<String, List<TWXCollection>> _collectionCollections = new ArrayMap<String, List<TWXCollection>>(0);
    // The first pass only collects keys. It builds no items yet, so the related records can be
    // fetched in one batch instead of once per row.
    while (statement.step()) {
      final String _tmpKey;
      if (statement.isNull(_columnIndexOfCellStyleId)) {
        _tmpKey = null;
      } else {
        _tmpKey = statement.getText(_columnIndexOfCellStyleId);
      }
      // Null keys are skipped, and a key already seen is not added again. With cell_style_id
      // values A, A, null, B the map ends up with just A and B.
      if (_tmpKey != null) {
        if (!_collectionItemStyle.containsKey(_tmpKey)) {
          _collectionItemStyle.put(_tmpKey, new ArrayList<TWXItemStyle>());
        }
      }
      final String _tmpKey_1;
      if (statement.isNull(_columnIndexOfTargetCollectionId)) {
        _tmpKey_1 = null;
      } else {
        _tmpKey_1 = statement.getText(_columnIndexOfTargetCollectionId);
      }
      if (_tmpKey_1 != null) {
        if (!_collectionCollections.containsKey(_tmpKey_1)) {
          _collectionCollections.put(_tmpKey_1, new ArrayList<TWXCollection>());
        }
      }
    }
    // Rewinds the statement so the second loop sees the same rows again; without it the second
    // loop would find no rows and the page would come back empty.
    statement.reset();
    // Both fetches must run before the second pass, because that pass reads the lists these calls
    // fill for each key.
    outer.fetchRelationshipItemStyles(connection, _collectionItemStyle);
    outer.fetchRelationshipCollections(connection, _collectionCollections);
    final List<TWXContentItemWithRelation> _result = new ArrayList<TWXContentItemWithRelation>();
    // The second pass builds one result for each row, in the same order as the first pass.
    while (statement.step()) {
      final TWXContentItem _item;
      final boolean _tmp;
      // Each of the 32 columns is checked for NULL, and the flags are combined below.
      _tmp = statement.isNull(_columnIndexOfId);
      final boolean _tmp_1;
      _tmp_1 = statement.isNull(_columnIndexOfProjectId);
      final boolean _tmp_2;
      _tmp_2 = statement.isNull(_columnIndexOfCollectionId);
      final boolean _tmp_3;
      _tmp_3 = statement.isNull(_columnIndexOfCellStyleId);
      final boolean _tmp_4;
      _tmp_4 = statement.isNull(_columnIndexOfTargetContentItemId);
      final boolean _tmp_5;
      _tmp_5 = statement.isNull(_columnIndexOfTargetCollectionId);
      final boolean _tmp_6;
      _tmp_6 = statement.isNull(_columnIndexOfName);
      final boolean _tmp_7;
      _tmp_7 = statement.isNull(_columnIndexOfTitle);
      final boolean _tmp_8;
      _tmp_8 = statement.isNull(_columnIndexOfArticleUrl);
      final boolean _tmp_9;
      _tmp_9 = statement.isNull(_columnIndexOfSharingText);
      final boolean _tmp_10;
      _tmp_10 = statement.isNull(_columnIndexOfIsFree);
      final boolean _tmp_11;
      _tmp_11 = statement.isNull(_columnIndexOfIsMostRecent);
      final boolean _tmp_12;
      _tmp_12 = statement.isNull(_columnIndexOfProductIdentifier);
      final boolean _tmp_13;
      _tmp_13 = statement.isNull(_columnIndexOfContentSize);
      final boolean _tmp_14;
      _tmp_14 = statement.isNull(_columnIndexOfContentVersion);
      final boolean _tmp_15;
      _tmp_15 = statement.isNull(_columnIndexOfLastVisit);
      final boolean _tmp_16;
      _tmp_16 = statement.isNull(_columnIndexOfShowInToc);
      final boolean _tmp_17;
      _tmp_17 = statement.isNull(_columnIndexOfShowInBrowse);
      final boolean _tmp_18;
      _tmp_18 = statement.isNull(_columnIndexOfShowInDetail);
      final boolean _tmp_19;
      _tmp_19 = statement.isNull(_columnIndexOfHasContent);
      final boolean _tmp_20;
      _tmp_20 = statement.isNull(_columnIndexOfContentData);
      final boolean _tmp_21;
      _tmp_21 = statement.isNull(_columnIndexOfContentUrlString);
      final boolean _tmp_22;
      _tmp_22 = statement.isNull(_columnIndexOfContentType);
      final boolean _tmp_23;
      _tmp_23 = statement.isNull(_columnIndexOfContentTemplate);
      final boolean _tmp_24;
      _tmp_24 = statement.isNull(_columnIndexOfTextLibrary);
      final boolean _tmp_25;
      _tmp_25 = statement.isNull(_columnIndexOfImageLibrary);
      final boolean _tmp_26;
      _tmp_26 = statement.isNull(_columnIndexOfPreviewImageLibrary);
      final boolean _tmp_27;
      _tmp_27 = statement.isNull(_columnIndexOfDiskUsage);
      final boolean _tmp_28;
      _tmp_28 = statement.isNull(_columnIndexOfSortOrder);
      final boolean _tmp_29;
      _tmp_29 = statement.isNull(_columnIndexOfPurchaseTitle);
      final boolean _tmp_30;
      _tmp_30 = statement.isNull(_columnIndexOfPurchaseInfo);
      final boolean _tmp_31;
      _tmp_31 = statement.isNull(_columnIndexOfPublishedOn);
      final boolean _tmp_32;
      // The flag is true only when all 32 columns are NULL. In that case the item is set to null
      // instead of building an entity from an empty row.
      _tmp_32 = _tmp && _tmp_1 && _tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13 && _tmp_14 && _tmp_15 && _tmp_16 && _tmp_17 && _tmp_18 && _tmp_19 && _tmp_20 && _tmp_21 && _tmp_22 && _tmp_23 && _tmp_24 && _tmp_25 && _tmp_26 && _tmp_27 && _tmp_28 && _tmp_29 && _tmp_30 && _tmp_31;
      if (!_tmp_32) {
        final String _tmpId;
        // The id column is read directly, with no NULL branch like the other text columns have.
        _tmpId = statement.getText(_columnIndexOfId);
        final String _tmpProjectId;
        if (statement.isNull(_columnIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = statement.getText(_columnIndexOfProjectId);
        }
        final String _tmpCollectionId;
        if (statement.isNull(_columnIndexOfCollectionId)) {
          _tmpCollectionId = null;
        } else {
          _tmpCollectionId = statement.getText(_columnIndexOfCollectionId);
        }
        final String _tmpCellStyleId;
        if (statement.isNull(_columnIndexOfCellStyleId)) {
          _tmpCellStyleId = null;
        } else {
          _tmpCellStyleId = statement.getText(_columnIndexOfCellStyleId);
        }
        final String _tmpTargetContentItemId;
        if (statement.isNull(_columnIndexOfTargetContentItemId)) {
          _tmpTargetContentItemId = null;
        } else {
          _tmpTargetContentItemId = statement.getText(_columnIndexOfTargetContentItemId);
        }
        final String _tmpTargetCollectionId;
        if (statement.isNull(_columnIndexOfTargetCollectionId)) {
          _tmpTargetCollectionId = null;
        } else {
          _tmpTargetCollectionId = statement.getText(_columnIndexOfTargetCollectionId);
        }
        final String _tmpName;
        if (statement.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = statement.getText(_columnIndexOfName);
        }
        final String _tmpTitle;
        if (statement.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = statement.getText(_columnIndexOfTitle);
        }
        final String _tmpArticleUrl;
        if (statement.isNull(_columnIndexOfArticleUrl)) {
          _tmpArticleUrl = null;
        } else {
          _tmpArticleUrl = statement.getText(_columnIndexOfArticleUrl);
        }
        final String _tmpSharingText;
        if (statement.isNull(_columnIndexOfSharingText)) {
          _tmpSharingText = null;
        } else {
          _tmpSharingText = statement.getText(_columnIndexOfSharingText);
        }
        final boolean _tmpIsFree;
        final int _tmp_33;
        // Flags are stored as integers and any nonzero value means true, so 1 gives true and 0
        // gives false.
        _tmp_33 = (int) (statement.getLong(_columnIndexOfIsFree));
        _tmpIsFree = _tmp_33 != 0;
        final boolean _tmpIsMostRecent;
        final int _tmp_34;
        _tmp_34 = (int) (statement.getLong(_columnIndexOfIsMostRecent));
        _tmpIsMostRecent = _tmp_34 != 0;
        final String _tmpProductIdentifier;
        if (statement.isNull(_columnIndexOfProductIdentifier)) {
          _tmpProductIdentifier = null;
        } else {
          _tmpProductIdentifier = statement.getText(_columnIndexOfProductIdentifier);
        }
        final long _tmpContentSize;
        // Content size, version, disk usage and sort order are kept as full longs, with no
        // narrowing.
        _tmpContentSize = statement.getLong(_columnIndexOfContentSize);
        final long _tmpContentVersion;
        _tmpContentVersion = statement.getLong(_columnIndexOfContentVersion);
        final Date _tmpLastVisit;
        final Long _tmp_35;
        if (statement.isNull(_columnIndexOfLastVisit)) {
          _tmp_35 = null;
        } else {
          _tmp_35 = statement.getLong(_columnIndexOfLastVisit);
        }
        // last_visit holds a long, and a NULL column passes null to DateTypeConverter, which
        // decides the resulting Date.
        _tmpLastVisit = DateTypeConverter.toDate(_tmp_35);
        final boolean _tmpShowInToc;
        final int _tmp_36;
        _tmp_36 = (int) (statement.getLong(_columnIndexOfShowInToc));
        _tmpShowInToc = _tmp_36 != 0;
        final boolean _tmpShowInBrowse;
        final int _tmp_37;
        _tmp_37 = (int) (statement.getLong(_columnIndexOfShowInBrowse));
        _tmpShowInBrowse = _tmp_37 != 0;
        final boolean _tmpShowInDetail;
        final int _tmp_38;
        _tmp_38 = (int) (statement.getLong(_columnIndexOfShowInDetail));
        _tmpShowInDetail = _tmp_38 != 0;
        final boolean _tmpHasContent;
        final int _tmp_39;
        _tmp_39 = (int) (statement.getLong(_columnIndexOfHasContent));
        _tmpHasContent = _tmp_39 != 0;
        final String _tmpContentData;
        if (statement.isNull(_columnIndexOfContentData)) {
          _tmpContentData = null;
        } else {
          _tmpContentData = statement.getText(_columnIndexOfContentData);
        }
        final String _tmpContentUrlString;
        if (statement.isNull(_columnIndexOfContentUrlString)) {
          _tmpContentUrlString = null;
        } else {
          _tmpContentUrlString = statement.getText(_columnIndexOfContentUrlString);
        }
        final String _tmpContentType;
        if (statement.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = statement.getText(_columnIndexOfContentType);
        }
        final String _tmpContentTemplate;
        if (statement.isNull(_columnIndexOfContentTemplate)) {
          _tmpContentTemplate = null;
        } else {
          _tmpContentTemplate = statement.getText(_columnIndexOfContentTemplate);
        }
        final Map<String, String> _tmpTextLibrary;
        final String _tmp_40;
        if (statement.isNull(_columnIndexOfTextLibrary)) {
          _tmp_40 = null;
        } else {
          _tmp_40 = statement.getText(_columnIndexOfTextLibrary);
        }
        // The text library is converted with toMap, while the two image libraries below use
        // toMapWithNullableKeys. Changing either converter changes how that column is read back.
        _tmpTextLibrary = outer.mapConverters.toMap(_tmp_40);
        final Map<String, String> _tmpImageLibrary;
        final String _tmp_41;
        if (statement.isNull(_columnIndexOfImageLibrary)) {
          _tmp_41 = null;
        } else {
          _tmp_41 = statement.getText(_columnIndexOfImageLibrary);
        }
        _tmpImageLibrary = outer.mapConverters.toMapWithNullableKeys(_tmp_41);
        final Map<String, String> _tmpPreviewImageLibrary;
        final String _tmp_42;
        if (statement.isNull(_columnIndexOfPreviewImageLibrary)) {
          _tmp_42 = null;
        } else {
          _tmp_42 = statement.getText(_columnIndexOfPreviewImageLibrary);
        }
        _tmpPreviewImageLibrary = outer.mapConverters.toMapWithNullableKeys(_tmp_42);
        final long _tmpDiskUsage;
        _tmpDiskUsage = statement.getLong(_columnIndexOfDiskUsage);
        final long _tmpSortOrder;
        _tmpSortOrder = statement.getLong(_columnIndexOfSortOrder);
        final String _tmpPurchaseTitle;
        if (statement.isNull(_columnIndexOfPurchaseTitle)) {
          _tmpPurchaseTitle = null;
        } else {
          _tmpPurchaseTitle = statement.getText(_columnIndexOfPurchaseTitle);
        }
        final String _tmpPurchaseInfo;
        if (statement.isNull(_columnIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = statement.getText(_columnIndexOfPurchaseInfo);
        }
        final Integer _tmpPublishedOn;
        if (statement.isNull(_columnIndexOfPublishedOn)) {
          _tmpPublishedOn = null;
        } else {
          // published_on is narrowed to an Integer, and NULL stays null rather than becoming 0.
          _tmpPublishedOn = (int) (statement.getLong(_columnIndexOfPublishedOn));
        }
        // The arguments follow the TWXContentItem constructor's parameter order, so adding or
        // reordering a column means updating this call to match.
        _item = new TWXContentItem(_tmpId,_tmpProjectId,_tmpCollectionId,_tmpCellStyleId,_tmpTargetContentItemId,_tmpTargetCollectionId,_tmpName,_tmpTitle,_tmpArticleUrl,_tmpSharingText,_tmpIsFree,_tmpIsMostRecent,_tmpProductIdentifier,_tmpContentSize,_tmpContentVersion,_tmpLastVisit,_tmpShowInToc,_tmpShowInBrowse,_tmpShowInDetail,_tmpHasContent,_tmpContentData,_tmpContentUrlString,_tmpContentType,_tmpContentTemplate,_tmpTextLibrary,_tmpImageLibrary,_tmpPreviewImageLibrary,_tmpDiskUsage,_tmpSortOrder,_tmpPurchaseTitle,_tmpPurchaseInfo,_tmpPublishedOn);
      } else  {
        _item = null;
      }
      final List<TWXItemStyle> _tmpItemStyle;
      final String _tmpKey_2;
      if (statement.isNull(_columnIndexOfCellStyleId)) {
        _tmpKey_2 = null;
      } else {
        _tmpKey_2 = statement.getText(_columnIndexOfCellStyleId);
      }
      if (_tmpKey_2 != null) {
        // MapsKt.getValue throws when the key is absent. The first pass inserted every non-null
        // key, so the lookup succeeds as long as the fetch step kept the entries. Rows that share
        // a key get the same list instance.
        _tmpItemStyle = MapsKt.getValue(_collectionItemStyle,_tmpKey_2);
      } else {
        // A row with no cell style gets a fresh empty list rather than null.
        _tmpItemStyle = new ArrayList<TWXItemStyle>();
      }
      final List<TWXCollection> _tmpCollections;
      final String _tmpKey_3;
      if (statement.isNull(_columnIndexOfTargetCollectionId)) {
        _tmpKey_3 = null;
      } else {
        _tmpKey_3 = statement.getText(_columnIndexOfTargetCollectionId);
      }
      if (_tmpKey_3 != null) {
        _tmpCollections = MapsKt.getValue(_collectionCollections,_tmpKey_3);
      } else {
        // A row with no target collection likewise gets an empty list, so callers never have to
        // check the collections for null.
        _tmpCollections = new ArrayList<TWXCollection>();
      }
      final TWXContentItemWithRelation _item_1;
      _item_1 = new TWXContentItemWithRelation();
      // The wrapper may carry a null item when every column was NULL, even though its related
      // lists are never null.
      _item_1.setItem(_item);
      _item_1.setItemStyle(_tmpItemStyle);
      _item_1.setCollections(_tmpCollections);
      _result.add(_item_1);
    }
    // The list holds one entry for each row, in row order, and is empty when the page has no rows.
    return _result;
  }
}
