/*
 * Resolves a collection named in a URL, finds the named item in it and picks a navigation target.
 * executeQuery looks up the collection by name and replaces a non-free one with its preview
 * collection when one is set. It also remembers a lone pdf item and fetches the named item; the
 * first two results land in fields that onResult reads, so it must run first. onResult either
 * reports the URI as not a URL, reuses the current item or collection through
 * tpCollectionCallback, or navigates to the item or the collection view.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import android.net.Uri
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent

class TpCollectionLookupCallback(
        private val collectionName: String,
        private val project: TWXProject,
        private val finalContentItemName: String?,
        private val urlCallback: TWXUrlNavigator.UrlCallback?,
        private val uri: Uri,
        private val tpCollectionCallback: TWXUrlNavigator.TpCollectionCallback?,
        private val contentItemId: String?,
        private val finalPageNumber: Int,
        private val collection: TWXCollection?,
        private val extern: Boolean,
        private val activity: Activity?,
        private val launcher: ActivityResultLauncher<Intent>
) : RoomCallback<TWXContentItem> {

    /**
     * Collection matched by name, or its preview replacement; null makes onResult treat the URI as
     * not a URL.
     */
    private var myCollection: TWXCollection? = null
    /**
     * Set only for a collection with exactly one item, typed "pdf", that opens as "detail"; it
     * then wins over the named item in the final branch of onResult.
     */
    private var myContentItem: TWXContentItem? = null

    override fun executeQuery(database: TWXDatabase): TWXContentItem? {
        myCollection = database.collectionsDao()?.find(collectionName)
        var contentItem: TWXContentItem? = null

        if (myCollection != null && myCollection?.isFree == false) {
            // A null or empty preview id keeps the original collection; a preview id with no
            // matching row leaves myCollection null.
            if (!myCollection?.previewCollectionId.isNullOrEmpty()) {
                myCollection = database.collectionsDao()?.getById(myCollection!!.previewCollectionId)
            }
        }
        if (myCollection != null) {
            // Example: one item of type "pdf" in a collection with openCollectionAs "detail" sets
            // myContentItem; two items, or the same single item in a non-detail collection, leave
            // it null.
            if (database.itemDao()!!
                            .getCount(project.id, myCollection!!.id) == 1) {
                val items = database.itemDao()?.getAll(project.id, myCollection!!.id)
                val item = items!![0]
                if (item?.contentType == "pdf" && myCollection!!.openCollectionAs == "detail") {
                    myContentItem = item
                }
            }
            contentItem = database.itemDao()
                    ?.findByCollection(project.id, myCollection!!.id, finalContentItemName)
        }
        return contentItem
    }

    override fun onResult(result: Any?) {
        val finalContentItem = result as TWXContentItem?
        if (myCollection == null) {
            urlCallback?.isNotUrl(uri)
        } else if (tpCollectionCallback != null && finalContentItem != null && finalContentItem.id == contentItemId) {
            tpCollectionCallback.onUrlLoadIsSameContentItem(finalPageNumber)
            TWXUrlNavigator.finish(urlCallback)
        } else if (tpCollectionCallback != null && collection != null && collection.id == myCollection!!.id && !extern) {
            tpCollectionCallback.onUrlLoadIsSameCollection(finalContentItem, finalPageNumber)
            TWXUrlNavigator.finish(urlCallback)
        } else {
            // Free collections that are non-atomic or offline open the item directly. This pdf
            // branch passes the caller's collection, and the next one passes the looked-up
            // collection. The pdf match here ignores case, unlike the check in executeQuery.
            if (finalContentItem != null && finalContentItem.contentType.equals("pdf", ignoreCase = true)
                    && myCollection!!.isFree == true
                    && (!myCollection!!.isAtomic || myCollection!!.isOffline)) {
                //this is a free pdf
                //navigate to the free pdf directly
                TWXNavigator.navigateToContentItem(finalContentItem, collection,
                        project, finalPageNumber, activity!!, launcher)
                TWXUrlNavigator.finish(urlCallback)
            } else if (finalContentItem != null && myCollection!!.isFree == true
                    && (!myCollection!!.isAtomic || myCollection!!.isOffline)) {
                TWXNavigator.navigateToContentItem(finalContentItem, myCollection,
                        project, finalPageNumber, activity!!, launcher)
                TWXUrlNavigator.finish(urlCallback)
            } else {
                // Paid, or atomic and online, collections open the collection view, with the
                // remembered single pdf taking precedence over the named item.
                if (myContentItem == null) {
                    myContentItem = finalContentItem
                }
                TWXNavigator.navigateToViewControllerForCollection(
                        myCollection, myContentItem, project, activity!!,
                        true, false, finalPageNumber, launcher)
                TWXUrlNavigator.finish(urlCallback)
            }
        }
    }
}
