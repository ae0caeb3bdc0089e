/*
 * Fetches the project's root collection by project id and opens its view with no content item,
 * page 0 and the same flag values as TpRootCollectionCallback, then finishes URL handling. Unlike
 * that class, this one takes a non-null urlCallback, and it also needs activity to be non-null
 * when onResult runs.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent

class TpRootCollectionFallbackCallback (
        private val project: TWXProject,
        private val activity: Activity?,
        private val launcher: ActivityResultLauncher<Intent>,
        private val urlCallback: TWXUrlNavigator.UrlCallback
) : RoomCallback<TWXCollection> {

    override fun executeQuery(database: TWXDatabase): TWXCollection? {
        return database.collectionsDao()?.getRoot(project.id)
    }

    override fun onResult(result: Any?) {
        val collection = result as TWXCollection?
        TWXNavigator.navigateToViewControllerForCollection(
                collection, null, project, activity!!,
                false, false, 0, launcher)
        TWXUrlNavigator.finish(urlCallback)
    }
}
