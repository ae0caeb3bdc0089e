/*
 * Declares the data operations on TWXContentItem records. They fetch items by id, project,
 * collection, target collection, name or product identifier, and they count items, read sizes and
 * visit dates, insert and delete records, and expose a paging factory for table-of-contents items.
 * The pagination path goes through getTocItemsDatasourceFromCollection, and the other methods
 * return whole lists or single records at once.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

import java.util.Date;
import java.util.List;

import androidx.paging.DataSource;

public interface TWXContentItemDao {

  List<TWXContentItem> getAllByProjectId(String projectId);

  /**
   * Returns a raw DataSource.Factory for androidx.paging, so callers get untyped pages unless they
   * cast.
   */
  DataSource.Factory getTocItemsDatasourceFromCollection(String projectId, String collectionId);

  public List<TWXContentItem> getAll();

  public TWXContentItem getById(String id);

  public List<TWXContentItem> getByTargetCollectionId(String projectId, String targetCollectionId);

  /**
   * Returns a boxed Integer, so null is possible where a primitive count is not.
   */
  public Integer getByCountOfTarget(String targetId);

  public TWXContentItem findByCollection(String projectId, String collectionId, String id);

  public TWXContentItem findbyProject(String projectId, String collectionId, String id);

  public List<TWXContentItem> getAll(String projectId, String collectionId);

  public TWXContentItem findByProductIdentifier(String productIdentifier);

  boolean hasContentItem(String id);

  public TWXContentItem findbyName(String name);

  /**
   * Returns a primitive long, so no null result can reach the caller.
   */
  public long getContentSize(String id);

  public List<TWXContentItem> getListOfHaveContent(String projectId, String collectionId);

  public List<TWXContentItem> getItemsByLastVisited();

  public List<TWXContentItem> getAllFromCollectionId(String projectId, String collectionId);

  public List<TWXContentItem> getAllFromProjectId(String projectId);

  public int getCountToc(String projectId, String collectionId);

  public int getCount(String projectId, String collectionId);

  public void delete(String id);

  public void insert(TWXContentItem... contentItems);

  public void delete(TWXContentItem... collectionItems);

  public void clearAll();

  public void deleteByProjectId(String projectId);

  /**
   * Returns a Date, which is null when no visit time is available.
   */
  public Date getLastUpdateVisit(String id);
}
