/*
 * Declares the project data operations: plain lookups and writes, a LiveData for the last visited
 * project, and paging data source factories for listing and searching.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.lifecycle.LiveData;

import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.List;

import androidx.paging.DataSource.Factory;

public interface TWXProjectsDao {

    /**
     * Matches a row when title, summary or id contains the search text anywhere. SQLite
     * concatenation wraps the text in % on both sides, so an empty query matches every non-null
     * value and a null query matches nothing.
     */
    String SEARCHQUERY = "(title LIKE '%' || :searchquery || '%' OR summary LIKE '%' || :searchquery || '%' OR id LIKE '%' || :searchquery || '%') ";

    // Qualified so that the nested class's instance is read rather than this field itself.
    Companion Companion = TWXProjectsDao.Companion.$$INSTANCE;

    public static final class Companion {
        /**
         * Same string as the interface constant; both copies must stay identical.
         */
        public static final String SEARCHQUERY = "(title LIKE '%' || :searchquery || '%' OR summary LIKE '%' || :searchquery || '%' OR id LIKE '%' || :searchquery || '%') ";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    void clearAll();

    List<TWXProject> getAll();

    Factory getDatasource();

    LiveData getLastVisitedLiveData();

    TWXProject getProjectById(String id);

    TWXProject getLastVisitedProject();

    void insert(TWXProject... projects);

    void remove(TWXProject project);

    Factory searchDatasource(String searchQuery, String filter);

    Factory searchDatasource(String searchQuery, boolean includeFilter, String filter);

    Factory searchDatasource(String searchQuery);
}
