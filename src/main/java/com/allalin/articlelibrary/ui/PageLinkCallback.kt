/*
 * Resolves a tapped page link to a content item and page, then either hands it to the caller's
 * callbacks or opens it. executeQuery does the database lookups and stores state in fields, and
 * onResult reads that state, so onResult relies on executeQuery having run first on the same
 * instance. onResult parses the page from the URI, corrects the shared back-history, records
 * analytics and picks one of several outcomes.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import android.net.Uri
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.articlelibrary.util.categories.TWXString
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import kotlin.math.abs

class PageLinkCallback(
    private val itemId: String?,
    private val project: TWXProject?,
    private val collection: TWXCollection?,
    private val uri: Uri,
    private val currentPageNumber: Int,
    private val activity: Activity?,
    private val tpCollectionCallback: TWXUrlNavigator.TpCollectionCallback?,
    private val launcher: ActivityResultLauncher<Intent>,
    private val urlCallback: TWXUrlNavigator.UrlCallback?
) : RoomCallback<TWXContentItem> {

    /**
     * Set only when no item matched the link and the lookup fell back to itemId; onResult then
     * checks whether the last history entry needs its page rewritten.
     */
    private var isCurrentArticle = false
    /**
     * Loaded on every query from itemId, whatever the link points to; used only as the analytics
     * context.
     */
    private var currentContentItem: TWXContentItem? = null
    /**
     * Collection of the matched item; stays null on the fallback path, so onResult cannot navigate
     * from there.
     */
    private var myCollection: TWXCollection? = null


    override fun executeQuery(database: TWXDatabase): TWXContentItem? {
        currentContentItem = database.itemDao()?.getById(itemId)
        var contentItem: TWXContentItem? = null
        // The project, link host and collection lookup takes precedence; itemId is used only when
        // project or collection is missing.
        contentItem = if (project != null && collection != null) {
            database.itemDao()?.findbyProject(project.id, uri.host, collection.id)
        } else if (itemId != null) {
            database.itemDao()?.getById(itemId)
        } else null

        if (contentItem != null) {
            myCollection = database.collectionsDao()?.getById(contentItem.collectionId)
        } else {
            // Fallback to the current item when nothing matched.
            contentItem = database.itemDao()?.getById(itemId)
            isCurrentArticle = true
        }

        return contentItem
    }

    override fun onResult(data: Any?) {
        val contentItem: TWXContentItem? = data as TWXContentItem?
        var pageNumber = 0


        try {
            // The "navto" scheme treats the fragment as an absolute page, so "#3" gives 3. Any
            // other scheme treats it as one-based, so "#3" gives 2.
            if ("navto".equals(uri.scheme, ignoreCase = true)) {
                pageNumber =
                    if (uri.fragment != null && uri.fragment!!.isNotEmpty()) abs(uri.fragment!!.toInt())
                    else 0
            } else
                when {
                    // If toInt throws on a non-numeric fragment or path, pageNumber stays 0 and
                    // the history check below is skipped, because the catch swallows the
                    // exception.
                    uri.fragment != null && uri.fragment!!.isNotEmpty() -> pageNumber =
                        abs(uri.fragment!!.toInt() - 1)
                    // With no fragment, the page comes from the path with "/" trimmed, so "/5"
                    // gives 4.
                    uri.path != null && uri.path!!.contains("/") -> pageNumber =
                        abs(TWXString.trimStringByString(uri.path!!, "/").toInt() - 1)
                    else -> pageNumber = 0
                }

            //this is a check for out of order the last item in the list should be the current item
            if (isCurrentArticle) {
                if (TWXUrlNavigator.historyBackList[TWXUrlNavigator.historyBackList.size - 1].contains(uri.scheme + "://" + contentItem!!.name)) {
                    TWXUrlNavigator.historyBackList.removeAt(TWXUrlNavigator.historyBackList.size - 1)
                    TWXUrlNavigator.onSaveHistoryBack(
                        Uri.parse(uri.scheme + "://" + contentItem.name + "/" + currentPageNumber),
                        contentItem,
                        currentPageNumber
                    )
                }
            }

        } catch (e: Exception) {}

        //when tracking was switched off, skip this one event and switch it back on
        if (TWXUrlNavigator.trackAnalytics) project?.let { TWXNewAnalyticsService.getInstance(activity!!)?.trackPageLink(it, collection, currentContentItem, currentPageNumber, uri.toString()) }
        else TWXUrlNavigator.trackAnalytics = true


        // The checks run in order: a link to the current item stays in place, a link within the
        // same collection is handed over with the item, and anything else opens a new screen.
        if (contentItem != null && tpCollectionCallback != null && contentItem.id == itemId) {
            tpCollectionCallback.onUrlLoadIsSameContentItem(pageNumber)
        } else if (tpCollectionCallback != null && myCollection != null && collection!!.id == myCollection!!.id) {
            tpCollectionCallback.onUrlLoadIsSameCollection(contentItem, pageNumber)
        } else {
            if (contentItem != null && myCollection != null) {
                TWXNavigator.navigateToContentItem(
                    contentItem,
                    myCollection!!,
                    project!!,
                    pageNumber,
                    activity!!,
                    launcher
                )
                // Called only after a real navigation; a link that cannot be resolved is reported
                // back through isNotUrl.
                TWXUrlNavigator.finish(urlCallback)
            } else urlCallback?.isNotUrl(uri)
        }
    }
}
