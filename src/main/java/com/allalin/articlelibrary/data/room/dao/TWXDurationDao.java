/*
 * Declares the operations on duration records: bulk insert, listing every record, lookup by
 * product identifier, and listing or deleting by project id.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXDuration;

import java.util.List;

public interface TWXDurationDao {
    public abstract void insert(TWXDuration... durations);

    public abstract List<TWXDuration> getAll();

    public abstract TWXDuration getByProductIdentifier(String productIdentifier);

    List<TWXDuration> getByProjectId(String projectId);

    void deleteAllByProjectId(String projectId);
}
