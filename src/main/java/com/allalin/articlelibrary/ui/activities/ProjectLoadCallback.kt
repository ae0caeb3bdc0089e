/*
 * Loads the root collection and the project for activity.projectId into the static fields of
 * TWXProjectActivity, then calls loadProject. onResult ignores the returned value, so loadProject
 * runs whatever the query stored.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase

internal class ProjectLoadCallback(private val activity: TWXProjectActivity) : RoomCallback<Any?> {
    override fun executeQuery(database: TWXDatabase): Any? {
        val collectionsDao = database.collectionsDao()!!
        TWXProjectActivity.rootCollection = collectionsDao.getRoot(activity.projectId)
        val projectsDao = database.projectsDao()!!
        TWXProjectActivity.project = projectsDao.getProjectById(activity.projectId)
        return TWXProjectActivity.project
    }

    override fun onResult(result: Any?) {
        activity.loadProject()
    }
}
