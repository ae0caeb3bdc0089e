/*
 * Connects PDF viewer events to the app: page turns are saved to navigation history, tapped links
 * go through the URL navigator, and the handler also opens sharing, logs PDF errors and reports
 * page views to analytics. Two flags carry state between callbacks. isLinkPressed stops the
 * history entry for the page change that a link causes, and isThumbnailClicked marks the next
 * page-view event as coming from the thumbnails. The handler is Parcelable: it writes project,
 * collection and item in that order, and CREATOR reads them back in the same order. Neither flag
 * is written, so a restored handler starts with both false.
 */
package com.allalin.articlelibrary.ui.detail.article.pdf

import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.zaltero.sdk.PDFException
import com.zaltero.sdk.PDFViewCtrl
import com.google.firebase.analytics.FirebaseAnalytics
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pdflibrary.handler.TWXPdfIHandler

class TWXPdfHandler(private val project: TWXProject?, private val collection: TWXCollection?, private val item: TWXContentItem? ) : TWXPdfIHandler {
    /**
     * Set by onLinkClicked and cleared by the next onPageChanged, so only that one page change
     * skips the history entry.
     */
    private var isLinkPressed = false
    internal var isThumbnailClicked: Boolean = false


    override fun onPageChanged(oldPageIndex: Int, curPageIndex: Int) {
        if (!isLinkPressed) {
            // The saved URI only marks direction: going from index 2 to 3 records a next-page
            // entry, while going from 3 to 2, or staying on the same index, records a
            // previous-page entry.
            TWXUrlNavigator.onSaveHistoryBack(
                if (curPageIndex > oldPageIndex)
                    Uri.parse("tp-next-page://")
                else Uri.parse("tp-previous-page://"),
                item, curPageIndex)
        }

        // Reset on every page change so that the following swipe is recorded again.
        isLinkPressed = false
    }

    override fun onOverviewPressed() {
        // The next analytics page view is reported as coming from the thumbnails
        isThumbnailClicked = true
    }

    override fun onPDFException(e: PDFException?, context: Context?) {
        // The error is always logged, but an alert is shown only in debug mode and only when a
        // context is given.
        if (TWXDebugKit.isDebugMode() && context != null)
            TWXAlerter.showError(e!!.message, context)
        TWXLogger.error("PDF_LIBRARY_EXCEPTION", e)
    }

    override fun onLinkClicked(urlLink: String?, context: Context?, pdfViewCtrl: PDFViewCtrl?, launcher: ActivityResultLauncher<Intent>) {
        isLinkPressed = true
        // The last page number is pageCount minus one, so a 10-page document passes 9.
        TWXUrlNavigator(urlLink!!, context as Activity?, launcher, project!!, collection, item, null, currentPageNumber = pdfViewCtrl!!.currentPage,
                lastPageNumber = pdfViewCtrl.pageCount - 1).start(object : TWXUrlNavigator.TpCollectionCallback {

            override fun onUrlLoadIsSameCollection(contentItem: TWXContentItem?, pageNumber: Int) {
                if (contentItem != null) {
                    TWXNavigator.navigateToContentItem(contentItem, collection, project, pageNumber, context!! as Activity, launcher)
                }
            }

            override fun onUrlLoadIsSameContentItem(pageNumber: Int) {
                // A negative page number leaves the viewer where it is.
                if (pageNumber >= 0) {
                    pdfViewCtrl.gotoPage(pageNumber)
                }
            }
        })
    }

    override fun onShareButtonClicked(context: Context?, pdfUri: String?) {
        if (item != null) {
                TWXNavigator.navigateToShare(project!!, collection!!, item, context!!)
        }
    }

    override fun onOpenToolbar() {
        // No action
    }

    override fun onCloseToolbar() {
        // No action
    }

    override fun onBookmarkPressed() {
        // No action
    }

    override fun onAnalyticEvent(context: Context, collectionId: String?, contentItemId: String, pageNumber: Int, analytics: FirebaseAnalytics?) {
        // A page number of -1 skips reporting entirely.
        if(pageNumber != -1) {
            TWXDatabaseHelper.executeTask(context, object : RoomCallback<TWXContentItem> {
                // Filled inside executeQuery so that onResult can send the collection together
                // with the item the query returns.
                private var pdfCollection: TWXCollection? = null
                override fun executeQuery(database: TWXDatabase): TWXContentItem? {
                    pdfCollection = database.collectionsDao()!!.find(collectionId)
                    return database.itemDao()?.getById(contentItemId)
                }

                override fun onResult(data: Any?) {
                    // Reading the flag also clears it, so only one view event after an overview
                    // press carries "thumbnails"; all others send an empty action.
                    var actionClicked = if (isThumbnailClicked){
                        isThumbnailClicked = false
                        "thumbnails"
                    } else {
                        ""
                    }

                    // data is the item returned by executeQuery, cast back to TWXContentItem.
                    TWXNewAnalyticsService.getInstance(context)!!.trackContentItemIdView(project!!, pdfCollection, data as TWXContentItem?, pageNumber, actionClicked, analytics)
                }
            })
        }
    }

    override fun onPagePressed() {
        // No action
    }

    override fun onSearchTextUpdate() {
        // No action
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel: project, then collection, then item.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(project, flags)
        dest.writeParcelable(collection, flags)
        dest.writeParcelable(item, flags)
    }

    companion object CREATOR : Parcelable.Creator<TWXPdfHandler> {
        /**
         * From TIRAMISU on, the class-typed readParcelable overload is used; older versions use
         * the form that takes only a class loader.
         */
        override fun createFromParcel(parcel: Parcel): TWXPdfHandler =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                TWXPdfHandler(
                    parcel.readParcelable(TWXProject::class.java.classLoader, TWXProject::class.java),
                    parcel.readParcelable(TWXCollection::class.java.classLoader, TWXCollection::class.java),
                    parcel.readParcelable(TWXContentItem::class.java.classLoader, TWXContentItem::class.java)
                )
            } else {
                TWXPdfHandler(
                    parcel.readParcelable(TWXProject::class.java.classLoader),
                    parcel.readParcelable(TWXCollection::class.java.classLoader),
                    parcel.readParcelable(TWXContentItem::class.java.classLoader)
                )
            }

        override fun newArray(size: Int): Array<TWXPdfHandler?> = arrayOfNulls(size)
    }
}
