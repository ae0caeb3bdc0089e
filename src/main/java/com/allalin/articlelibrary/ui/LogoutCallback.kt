/*
 * Clears the project's entitlement token in the database, then closes out the logout on screen.
 * executeQuery writes the project back through insert with the token set to an empty string.
 * onResult then runs: for a root collection, it calls logoutDone on a browse or detail activity;
 * for any other collection, or none, it finishes the activity with a message. In every case it
 * ends URL handling through TWXUrlNavigator.finish.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity

class LogoutCallback(
        private val project: TWXProject,
        private val collection: TWXCollection?,
        private val context: Activity,
        private val urlCallback: TWXUrlNavigator.UrlCallback?
) : RoomCallback<Any?> {

    override fun executeQuery(database: TWXDatabase): Any? {
        project.entitlementToken = ""
        database.projectsDao()?.insert(project)//Update entitlement token in project table
        return null
    }

    override fun onResult(result: Any?) {
        // A null or non-root collection falls to the else branch; any other activity type gets no
        // call here.
        if (collection != null && collection.isRoot) {
            if (context is TWXBrowseCollectionActivity) {
                context.logoutDone()
            } else if (context is TWXDetailCollectionActivity) {
                context.logoutDone()
            }
        } else {
            TWXActivityKit.finishWithMessage(5, context)
        }
        TWXUrlNavigator.finish(urlCallback)
    }
}
