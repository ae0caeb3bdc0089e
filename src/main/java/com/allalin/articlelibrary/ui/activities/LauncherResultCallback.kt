/*
 * Reacts to the result code of a launched screen. executeQuery reloads the project for
 * activity.projectId into the shared static TWXProjectActivity.project. onResult then loads the
 * project, finishes the activity, or starts a repeating timer that hands off to
 * LoadingTimeoutTask.
 */
package com.allalin.articlelibrary.ui.activities

import android.os.Handler
import android.os.Looper
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXActivityKit
import java.util.Timer

internal class LauncherResultCallback(private val activity: TWXProjectActivity, private val resultCode: Int) : RoomCallback<Any?> {
    override fun executeQuery(database: TWXDatabase): Any? {
        // Any failure in the lookup is swallowed, so the previously stored static project is
        // returned unchanged.
        try {
            val projectsDao = database.projectsDao()!!
            TWXProjectActivity.project = projectsDao.getProjectById(activity.projectId)
        } catch (e: Exception) {
        }
        return TWXProjectActivity.project
    }

    override fun onResult(result: Any?) {
        when (resultCode) {
            android.app.Activity.RESULT_OK -> {
                activity.loadProject()
                activity.needsEntitlementRecall = false
            }

            else -> if (resultCode == 400 && TWXReaderSettings.isReviewerMode) {
                TWXActivityKit.finishWithMessage(2, activity.context!!)
                activity.stopDownloadingOffline()
            } else {
                val handler = Handler(Looper.getMainLooper())
                val timer = Timer()
                val loadingTimeoutTask = LoadingTimeoutTask(handler, activity, timer)
                // First run comes after 500 ms, then every 500 ms until LoadingTimeoutTask cancels
                // the timer.
                timer.schedule(loadingTimeoutTask, 500, 500)
            }

        }
    }
}
