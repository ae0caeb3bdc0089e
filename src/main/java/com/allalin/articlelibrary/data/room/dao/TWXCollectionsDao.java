/*
 * Declares the data operations on TWXCollection records. They look collections up by id, project
 * or product identifier, return a project's root and its hamburger-menu collection, report a
 * collection's size, and insert or delete records.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXCollection;

import java.util.List;

public interface TWXCollectionsDao {

  public List<TWXCollection> getAll();

  public TWXCollection find(String id);

  boolean hasCollection(String id);

  public TWXCollection getRoot(String projectId);

  public TWXCollection getById(String id);

  public TWXCollection getHamburgerMenuCollection(String projectId);

  public List<TWXCollection> getByProjectId(String projectId);

  /**
   * Returns a boxed Long, so a caller must allow for null rather than assume a number.
   */
  public Long getCollectionSize(String projectId, String collectionId);

  public TWXCollection findByProductIdentifier(String productIdentifier);

  public void delete(String id);

  public void insert(TWXCollection... collections);

  public void delete(TWXCollection... collections);

  public void clearAll();

}
