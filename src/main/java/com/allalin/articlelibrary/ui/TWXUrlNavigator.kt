/*
 * Routes a URL tapped inside reader content to the action it names: custom tp-* schemes, navto and
 * page_number links, http/https/file web and PDF links, mail and phone links, and share intents. A
 * TWXUrlNavigator instance holds the context of one tap (project, collection, item, page numbers,
 * a weakly held activity), and its start method offers the parsed URI to a chain of companion
 * handlers, each returning true when it claims the URI. Handlers report back through UrlCallback,
 * same-item page moves through TpCollectionCallback, and reloads through FullReloadCallback. The
 * companion also keeps one back-history list shared by every instance: start records handled URIs
 * through onSaveHistoryBack, and tp-history-back pops them.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.allalin.articlelibrary.ResourceIds
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.purchase.TWXRestorePurchaseRepo
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXCustomVars
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXCacheKit
import com.allalin.articlelibrary.kits.TWXCrashKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXJavaScriptKit
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.articlelibrary.util.apprater.TWXAppRater
import com.allalin.articlelibrary.util.categories.TWXString
import com.allalin.pageslibrary.models.interfaces.IPageViewHolder
import com.allalin.pageslibrary.views.webview.TWXWebView
import androidx.activity.result.ActivityResultLauncher
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Holds one navigation request. The activity is only reachable through the weak reference built
 * below, and start runs its main handler chain only while that reference still resolves. launcher
 * must be non-null whenever the activity is alive, because the first check in start dereferences
 * it with !!. extern is only forwarded to TpCollectionLookupCallback.
 */
class TWXUrlNavigator(
    url: String,
    activity: Activity?,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val project: TWXProject,
    private val collection: TWXCollection?,
    private val contentItem: TWXContentItem? = null,
    private val webView: TWXWebView? = null,
    private val currentPageNumber: Int = 0,
    private val lastPageNumber: Int = 0,
    private var extern: Boolean = false
) {

    /**
     * Handed on to RestorePurchaseCallback and to the nested navigator that history back creates.
     */
    interface FullReloadCallback {
        fun onFullReload()
    }

    /**
     * Receives moves that stay on the current screen. Page numbers are zero-based, as the callers
     * show: onLoadPageArticle passes currentPageNumber ± 1, and history back passes the stored
     * page_number value unchanged.
     */
    interface TpCollectionCallback {
        fun onUrlLoadIsSameCollection(contentItem: TWXContentItem?, pageNumber: Int)
        fun onUrlLoadIsSameContentItem(pageNumber: Int)
    }

    /**
     * isUrl is reached through finish once a handler has acted. isNotUrl is called by start only
     * when no handler claimed the URI, just before start returns false.
     */
    interface UrlCallback {
        fun isNotUrl(uri: Uri?)
        fun isUrl(): Unit?
    }

    private val uri: Uri = (
            if (url.startsWith("www.")) {
                Uri.parse("https://$url")
            } else {
                Uri.parse(url)
            }
            )

    /**
     * An empty or whitespace-only id is stored as null, so the share, collection lookup and
     * page-link callbacks receive null instead of a blank id.
     */
    private var itemId: String? =
        if (contentItem != null && contentItem.id.trim() != "") contentItem.id else null
    /**
     * Only a WeakReference is kept. Each access in start goes through get(), which returns null
     * once the activity has been collected.
     */
    private val activity = WeakReference(activity)

    companion object {

        // Public entry for the web and PDF part of the chain alone. It parses the string and
        // delegates to the private overload, so it returns true only when a collection is given
        // and the scheme is http, https or file.
        fun onLoadUrlOnLoadUri(
            url: String?,
            project: TWXProject,
            collection: TWXCollection?,
            contentItem: TWXContentItem?,
            currentPageNumber: Int,
            currentActivity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            callback: UrlCallback?
        ): Boolean {

            return this.onLoadUrlOnLoadUri(
                uri = Uri.parse(url),
                project = project,
                collection = collection,
                contentItem = contentItem,
                currentPageNumber = currentPageNumber,
                currentActivity = currentActivity,
                launcher = launcher,
                callback = callback
            )
        }

        // Builds the message as the translated unsupported-URL text, then ": ", then the raw url.
        // activity is dereferenced with !!, so a null activity throws before any alert appears.
        // The callback is passed through to TWXAlerter.
        fun showUnsupportedLinkView(
            activity: Activity?,
            url: String,
            callback: TWXCallback?
        ) {
            val message =
                TWXTranslationKit.translate(activity!!, ResourceIds.string.error_unsupported_url) + ": " + url
            TWXAlerter.showError(message, activity, callback)
        }

        // Same message without a callback. The default UrlCallback built in start uses this
        // overload.
        private fun showUnsupportedLinkView(activity: Activity?, url: String) {
            val message =
                TWXTranslationKit.translate(activity!!, ResourceIds.string.error_unsupported_url) + ": " + url
            TWXAlerter.showError(message, activity)
        }

        // Handles http, https and file links, but only inside a collection; without one it returns
        // false and start goes on to the next handler. A link whose string ends in ".pdf" opens a
        // PDF screen: a file link opens the local path, any other link opens the remote one. Every
        // other link opens either the device browser or the internal browser. endsWith is applied
        // to the whole URI string, so a PDF link followed by a query or fragment is sent to the
        // browsers instead.
        private fun onLoadUrlOnLoadUri(
            uri: Uri,
            project: TWXProject,
            collection: TWXCollection?,
            contentItem: TWXContentItem?,
            currentPageNumber: Int,
            currentActivity: Activity?,
            launcher: ActivityResultLauncher<Intent>?,
            callback: UrlCallback?
        ): Boolean {
            // A null collection means no web handling at all. The method then returns false from
            // its last line.
            if (collection != null) {
                if (uri.scheme != null && (uri.scheme.equals(
                        "http",
                        true
                    ) || uri.scheme.equals("https", true) || uri.scheme.equals("file", true))
                ) {
                    // Web-link analytics are sent only when a content item is known.
                    contentItem?.let {
                        // page is one-based here: currentPageNumber 0 is reported as page 1.
                        TWXNewAnalyticsService.getInstance(currentActivity!!)?.trackWebLinkLink(
                            project = (project),
                            collection = (collection),
                            contentItem = (it),
                            page = (currentPageNumber + 1),
                            webLink = (uri.toString())
                        )
                    }

                    return if (uri.toString().endsWith(".pdf")) {

                        // A file URI is opened by its path at page 0, with the project title
                        // passed along.
                        if (uri.scheme.equals("file", true)) {

                            TWXNavigator.navigateToPDFController(
                                uri.path,
                                project,
                                collection,
                                currentActivity!!,
                                launcher!!,
                                contentItem,
                                project.title,
                                0
                            )
                        } else {
                            // Spaces are escaped as %20 before the remote PDF URL is handed on.
                            // Other characters are left as they are.
                            TWXNavigator.navigateToExternalPdfController(
                                project,
                                uri.toString().replace(" ", "%20"),
                                collection,
                                contentItem,
                                currentActivity!!
                            )
                        }

                        // Both PDF branches report success through isUrl and claim the URI.
                        finish(callback)
                        true

                    } else {
                        //.. We have another url, check if needs to be opened by web browser or 'twx' browser
                        if (uri.toString().contains(TWX_SCHEME_OPEN_IN_DEVICE_BROWSER)) {

                            TWXNavigator.navigateToBrowser(
                                url = uri.toString()
                                    .replace("?$TWX_SCHEME_OPEN_IN_DEVICE_BROWSER", "").replace(
                                        "&$TWX_SCHEME_OPEN_IN_DEVICE_BROWSER",
                                        ""
                                    ),
                                context = currentActivity!!
                            )

                        } else {
                            // Any web link without the marker stays in the app, carrying the page
                            // position for the internal browser.
                            TWXNavigator.navigateToInternalBrowser(
                                uri.toString(),
                                project,
                                collection,
                                contentItem,
                                currentPageNumber,
                                currentActivity!!
                            )
                        }
                        finish(callback)
                        true
                    }

                }
            }
            return false
        }

        // Only notifies isUrl; it does not navigate or record history. A null callback makes it a
        // no-op.
        internal fun finish(callback: UrlCallback?) {
            callback?.isUrl()
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadCrash(uri: Uri): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_CRASH, true)) {
                    TWXCrashKit.generateCrash()
                    return true
                }
            }
            return false
        }

        // Answers a tp-device-info link by running a script in the web view with the device UUID,
        // the two reader-settings values and the project entitlement token. The values are read
        // before the web view is checked, so with a null webView the URI is still claimed without
        // sending anything. A null UUID throws at the !! below.
        private fun onLoadDeviceInfo(
            uri: Uri,
            project: TWXProject,
            activity: Activity?,
            webView: TWXWebView?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_DEVICE_INFO, true)) {

                    // activity is dereferenced with !! here, so this check needs a live activity.
                    // start only calls it inside its activity-present branch.
                    val deviceId: String? = TWXDeviceKit.getUUID(activity!!)
                    val osVersion = TWXReaderSettings.appVersion(activity)
                    val appIdentifier = TWXReaderSettings.appIdentifier(activity)

                    webView?.let {
                        TWXJavaScriptKit.runGetDeviceInfo(
                            uri,
                            it,
                            deviceId!!,
                            osVersion,
                            appIdentifier,
                            project.entitlementTokenValue
                        )
                    }
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadHistoryBack(
            uri: Uri,
            project: TWXProject,
            collection: TWXCollection?,
            contentItem: TWXContentItem?,
            activity: Activity?,
            currentPageNumber: Int,
            lastPageNumber: Int,
            callback: UrlCallback?,
            callbackTpCollection: TpCollectionCallback?,
            callbackFullReload: FullReloadCallback?,
            launcher: ActivityResultLauncher<Intent>?
        ): Boolean {
            if (uri.scheme != null && uri.scheme.equals("tp-history-back", true)) {
                // start checks this flag at its end and skips recording, so one back step never
                // adds an entry of its own.
                isTpHistoryBack = true
                // Only set to false here.
                trackAnalytics = false

                // The list is used as a stack: the newest entry is at the end and is removed once
                // read.
                val previousUri =
                    if (historyBackList.size > 0) {
                        val previousUri =
                            Uri.parse(historyBackList[historyBackList.size - 1])
                        historyBackList.removeAt(historyBackList.size - 1)
                        previousUri
                    } else {
                        //.. If the history is empty, go to the parent collection
                        Uri.parse("tp-collection://parent")
                    }

                if (previousUri.toString().contains(TWX_NEW_PARENT)) {
                    //there is no history to back to so close the activity so the user
                    // is where he/she started.
                    activity!!.finish()

                } else {

                    if (previousUri.scheme.equals(TWX_PAGE_NUMBER, true) && callbackTpCollection != null) {
                        val pageNumber =
                            Integer.parseInt(previousUri.host!!)
                        callbackTpCollection.onUrlLoadIsSameContentItem(pageNumber)


                    } else {
                        // Every other entry is replayed as a fresh URL with webView null. The
                        // nested start sees isTpHistoryBack still true, so it skips saving and
                        // then clears the flag. The outer start then saves nothing either, because
                        // onSaveHistoryBack ignores tp-history-back URIs.
                        TWXUrlNavigator(
                            url = previousUri.toString(),
                            activity = activity,
                            launcher = launcher,
                            project = project,
                            collection= collection,
                            contentItem = contentItem,
                            webView = null,
                            currentPageNumber = currentPageNumber,
                            lastPageNumber = lastPageNumber
                        ).start(callback, callbackTpCollection, callbackFullReload)
                    }
                }
                // The URI is claimed even when the activity was only closed.
                return true
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadPageArticle(
            uri: Uri,
            currentPageNumber: Int,
            lastPageNumber: Int,
            callbackTpCollection: TpCollectionCallback?
        ): Boolean {
            // The goto_* names are compared against the URI scheme here, while
            // onLoadArticlePageOrLocation compares them against the whole URI string.
            if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_NEXT_PAGE,
                    true
                ) || uri.scheme != null && uri.scheme.equals(
                    TWX_FULL_NEXT_PAGE,
                    true
                ) || uri.scheme != null && uri.scheme.equals(TWX_SCHEME_NEXT_ARTICLE, true)
            ) {

                val nextPage = currentPageNumber + 1
                // The bound is inclusive. With current 3 and last 3, next is 4 and no callback is
                // made.
                if (nextPage <= lastPageNumber) {
                    callbackTpCollection!!.onUrlLoadIsSameContentItem(nextPage)

                } else {

                    // A move that cannot happen clears saveHistory, so start does not record a
                    // step that did not take place. start sets it back to true afterwards.
                    saveHistory = false
                }
                return true
            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_PREVIOUS_PAGE,
                    true
                ) || uri.scheme != null && uri.scheme.equals(
                    TWX_FULL_PREVIOUS_PAGE,
                    true
                ) || uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_PREVIOUS_ARTICLE,
                    true
                )
            ) {

                val previousPage = currentPageNumber - 1
                // At page 0 there is no previous page: previous would be -1, so the move is
                // skipped and nothing is recorded.
                if (previousPage >= 0) {
                    callbackTpCollection!!.onUrlLoadIsSameContentItem(previousPage)


                } else {

                    saveHistory = false
                }

                return true
            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_GO_TO_FIRST_PAGE,
                    true
                ) || uri.scheme != null && uri.scheme.equals(TWX_FULL_GO_TO_FIRST_PAGE, true)
            ) {
                // The jump to the first page always goes to index 0, with no bounds check.
                val nextPage = 0
                callbackTpCollection!!.onUrlLoadIsSameContentItem(nextPage)
                return true
            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_GO_TO_LAST_PAGE,
                    true
                ) || uri.scheme != null && uri.scheme.equals(
                    TWX_FULL_GO_TO_LAST_PAGE,
                    true
                )
            ) {
                // The jump to the last page uses lastPageNumber as given, with no bounds check.
                val lastIndex = lastPageNumber
                callbackTpCollection!!.onUrlLoadIsSameContentItem(lastIndex)
                return true
            }

            return false
        }

        // Registers this device as a test device, but only when reviewer mode is off and the app
        // may post notifications. Otherwise it shows a dialog whose text names each blocking
        // reason. When only notifications are off, the text begins with a space, because the
        // second reason is appended with a leading blank. The URI is claimed in every case, and
        // finish is not called on either path.
        private fun onLoadRegisterTestDevice(uri: Uri, project: TWXProject, activity: Activity?): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_REGISTER_TEST_DEVICE, true)) {
                    val notificationManagerCompat: NotificationManagerCompat =
                        NotificationManagerCompat.from(activity!!)

                    val arePushNotificationEnabled: Boolean = notificationManagerCompat.areNotificationsEnabled()
                    if (!TWXReaderSettings.isReviewerMode && arePushNotificationEnabled) {
                        // The result of the registration is delivered to
                        // RegisterTestDeviceCallback, not to the UrlCallback.
                        RegisterCalls.registerTestDevice(
                            activity,
                            project, RegisterTestDeviceCallback(
                                activity
                            )
                        )

                    } else {
                        var extraMessage = ""
                        if (TWXReaderSettings.isReviewerMode) {
                            extraMessage =
                                TWXTranslationKit.translate(activity, ResourceIds.string.settings_unable_to_register_test_device)
                        }
                        if (!arePushNotificationEnabled) {
                            extraMessage += " " + TWXTranslationKit.translate(activity, ResourceIds.string.settings_push_notification_not_enabled)
                        }
                        TWXAlerter.showMessage(
                            TWXTranslationKit.translate(activity, ResourceIds.string.settings_register_test_device_title),
                            extraMessage,
                            TWXTranslationKit.translate(activity, ResourceIds.string.ok),
                            activity,
                            null
                        )

                    }
                    return true
                }
            }
            return false
        }

        // Signs out of the project's entitlements. The steps run in order: analytics sign-out,
        // web-cache clear, log line, logout tracking, session stop, then a database task. finish
        // is not called here; the UrlCallback is handed to LogoutCallback instead. Both analytics
        // instances are dereferenced with !!.
        private fun onLoadUrlLogout(
            uri: Uri,
            activity: Activity?,
            project: TWXProject,
            collection: TWXCollection?,
            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_ENTITLEMENTS_CLEAR_TOKEN, true)) {
                    TWXAnalyticsService.getInstance(activity!!)!!.signoutFromProject(project)
                    TWXCacheKit.clearWebCache()
                    TWXLogger.info("Entitlement LOGOUT succeed")
                    TWXNewAnalyticsService.getInstance(activity)!!.trackEntitlementLogout(project)
                    TWXNewAnalyticsService.getInstance(activity)!!.stopSessionForProject(project)
                    TWXDatabaseHelper.executeTask(
                        context = activity,
                        callback = LogoutCallback(
                            project = project,
                            collection = collection,
                            context = activity,
                            urlCallback = callback
                        )
                    )
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlNavigateTpCollection(
            uri: Uri,
            activity: Activity?,
            project: TWXProject,
            collection: TWXCollection?,
            itemId: String?,
            callback: UrlCallback?,
            callbackTpCollection: TpCollectionCallback?,
            extern: Boolean,
            launcher: ActivityResultLauncher<Intent>?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_TP_COLLECTION, true)) {
                    val collectionName: String? = uri.host

                    var collectionId: String? = null
                    if (uri.path != null && uri.path!!.isNotEmpty()) {
                        var path = uri.path!!.lowercase(Locale.getDefault())
                        // Only the first "/" is removed. For a path this is the leading slash, so
                        // "/story/3" becomes "story/3".
                        val startIndex = path.indexOf("/")
                        if (startIndex >= 0) {
                            val endIndex = startIndex + 1
                            path = path.removeRange(startIndex, endIndex)
                        }
                        collectionId =
                            if (path.contains("/")) path.split("/")
                                .toTypedArray()[0] else path
                    }

                    // A missing host makes the link unclaimed, even when a path was parsed.
                    if (collectionName == null) {
                        return false
                    }

                    if (collectionName.equals(TWX_HOST_PARENT, true)) {
                        // The parent host closes the current activity through TWXActivityKit with
                        // code 2, then reports success.
                        TWXActivityKit.finishWithMessage(2, activity!!)
                        finish(callback)
                        return true
                    } else if (collectionName.equals(TWX_HOST_ROOT, true) && collectionId == null) {
                        // Without a collection the root has to be found in the database, and
                        // TpRootCollectionCallback receives the UrlCallback. If the current
                        // collection is already the root, nothing happens but the URI is still
                        // claimed.
                        if (collection == null) {
                            TWXDatabaseHelper.executeTask(
                                context = activity,
                                callback = TpRootCollectionCallback(
                                    project = project,
                                    activity = activity,
                                    launcher = launcher!!,
                                    urlCallback = callback
                                )
                            )
                        } else {
                            if (!collection.isRoot) {
                                TWXActivityKit.finishWithMessage(
                                    5,
                                    activity!!
                                )
                                finish(callback)
                            }
                        }
                        return true
                    } else if (uri.path == null || uri.host == null) {
                        return false
                    } else {
                        // Host names are matched in lower case, so "News" and "news" look up the
                        // same collection.
                        val host = collectionName.lowercase(Locale.getDefault())

                        var pageNumber = 0
                        try {

                            val fragment = uri.fragment
                            // A fragment takes precedence over the path for the page, and both are
                            // one-based in the link. A fragment of "3" becomes page 2.
                            if (fragment != null && !TextUtils.isEmpty(fragment)) {
                                pageNumber = (fragment.toInt() - 1)
                            } else if (uri.path != null) {
                                val path: String? = uri.path
                                pageNumber =
                                    if (path != null && path.contains("/")) {
                                        // Without a fragment, the page is the second segment left
                                        // after TWXString.trimStringByString on "/", minus 1.
                                        val param: String =
                                            TWXString.trimStringByString(
                                                path,
                                                "/"
                                            )
                                        val split: List<String> = param.split("/")

                                        split[1].toInt() - 1
                                    } else {
                                        0
                                    }
                            }
                        } catch (e: Exception) {
                        }

                        // The lookup runs through TWXDatabaseHelper with
                        // TpCollectionLookupCallback, which gets both callbacks, the item id and
                        // the parsed page. launcher is required here.
                        TWXDatabaseHelper.executeTask(
                            context = activity,
                            callback = TpCollectionLookupCallback(
                                collectionName = host,
                                project = project,
                                finalContentItemName = collectionId,
                                urlCallback = callback,
                                uri = uri,
                                tpCollectionCallback = callbackTpCollection,
                                contentItemId = itemId,
                                finalPageNumber = pageNumber,
                                collection= collection,
                                extern = extern,
                                activity = activity,
                                launcher = launcher!!
                            )
                        )
                        return true
                    }
                } else if (uri.scheme == TWX_SCHEME_STORE) {

                    val collectionName: String? = uri.host

                    if (collectionName == null) {
                        return false
                    } else if (collectionName == TWX_HOST_SHOW) {
                        if (collection == null) {
                            // The fallback root lookup runs through
                            // TpRootCollectionFallbackCallback, which receives the UrlCallback.
                            TWXDatabaseHelper.executeTask(
                                context = activity,
                                callback = TpRootCollectionFallbackCallback(
                                    project = project,
                                    activity =activity,
                                    launcher = launcher!!,
                                    urlCallback = callback!!
                                )
                            )

                        } else {
                            if (!collection.isRoot) {
                                TWXActivityKit.finishWithMessage(
                                    5,
                                    activity!!
                                )
                                finish(callback)
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        private fun onLoadUrlNavigateUp(
            uri: Uri,
            activity: Activity?,
            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_NAVIGATE_UP, true) && uri.host != null) {
                    try {
                        val amount = uri.host!!.toInt()

                        if (amount > 0) {
                            TWXActivityKit.finishWithNavigateUp(activity!!, amount)
                        }
                        finish(callback)
                        return true
                    } catch (ex: Exception) {
                        /*nop*/
                    }
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlPaywall(
            uri: Uri,
            activity: Activity?,
            project: TWXProject,
            collection: TWXCollection?,
            callback: UrlCallback?,
            launcher: ActivityResultLauncher<Intent>?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_TP_PAYWALL, true)) {
                    TWXNavigator.navigateToPayWall(
                        pageType = 0,
                        project = project,
                        collection= collection,
                        contentItem = null,
                        isRootController = true,
                        activity = activity!!,
                        launcher = launcher!!
                    )
                    finish(callback)
                    return true
                } else if (uri.scheme.equals(TWX_SCHEME_SUBSCRIPTIONS, true)) {
                    TWXNavigator.navigateToPayWall(
                        pageType = 13,
                        project = project,
                        collection= collection,
                        contentItem = null,
                        isRootController = true,
                        activity = activity!!,
                        launcher = launcher!!
                    )
                    finish(callback)
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlRateApp(uri: Uri, activity: Activity?, callback: UrlCallback?): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_RATE_MY_APP, true)) {
                    TWXAppRater.showRateDialog(activity!!)
                    finish(callback)
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlSearchLink(
            uri: Uri,
            activity: Activity?,
            project: TWXProject,
            callback: UrlCallback?,
            launcher: ActivityResultLauncher<Intent>?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_SEARCH, true)) {
                    TWXNavigator.navigateToSearch(
                        query = uri.host,
                        project = project,
                        activity =activity!!,
                        launcher = launcher!!
                    )
                    finish(callback)
                    return true
                }
            }
            return false
        }

        // Stores the custom variables carried by the URI for the project. A full reload with a
        // progress HUD then runs only when the activity is one of the two collection activities
        // checked below. Any other activity keeps the new values without reloading.
        private fun onLoadUrlSetCustomVars(
            uri: Uri,
            activity: Activity?,
            launcher: ActivityResultLauncher<Intent>?,
            project: TWXProject,
            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_SET_CUSTOM_VARS, true)) {
                    TWXCustomVars.getInstance().process(activity!!, uri, project.id)

                    if (activity is TWXBrowseCollectionActivity) {
                        activity.forceFullReloadWithHUD(launcher!!)
                    } else if (activity is TWXDetailCollectionActivity) {
                        activity.forceFullReloadWithHUD(launcher!!)
                    }
                    finish(callback)
                    return true
                }
            }
            return false
        }

        // The entitlements screen opens only when the project supports entitlements. The link is
        // claimed and finish is called either way, so on other projects it is consumed with no
        // visible effect.
        private fun onLoadUrlSignIn(
            uri: Uri,
            project: TWXProject,
            collection: TWXCollection?,
            activity: Activity?,
            callback: UrlCallback?,
            launcher: ActivityResultLauncher<Intent>?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_ENTITLEMENTS_SIGN_IN, true)) {
                    if (project.supportsEntitlements()) {
                        TWXNavigator.navigateToEntitlementsForProject(
                            project = project,
                            collection= collection,
                            contentItem = null,
                            isRootController = true,
                            activity = activity!!,
                            launcher = launcher!!
                        )
                    }
                    finish(callback)
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlTpDownloadsUri(
            uri: Uri,
            activity: Activity?,
            launcher: ActivityResultLauncher<Intent>?,
            project: TWXProject,

            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                val onBackHistoryTpDownloads =
                    if (historyBackList.size > 0) {
                        val previousUri = Uri.parse(historyBackList[historyBackList.size - 1])
                        previousUri.scheme.equals(TWX_SCHEME_DOWNLOADS, true)
                    } else {
                        false
                    }
                if (uri.scheme.equals(TWX_SCHEME_DOWNLOADS, true)
                ) {
                    if (!onBackHistoryTpDownloads) {
                        TWXNavigator.navigateToDownloads(
                            query = uri.host,
                            project = project,
                            activity =activity!!,
                            launcher = launcher!!
                        )
                    }
                    finish(callback)
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlTpLibraryUri(
            uri: Uri,
            activity: Activity?,
            launcher: ActivityResultLauncher<Intent>?,
            project: TWXProject,
            callback: UrlCallback?
        ): Boolean {
            var onBackHistoryTpLibraryUri = false
            if (uri.scheme != null) {
                if (historyBackList.size > 0) {
                    val previousUri = Uri.parse(historyBackList[historyBackList.size - 1])
                    onBackHistoryTpLibraryUri = previousUri.scheme.equals(TWX_SCHEME_LIBRARY, true)
                } else {
                    onBackHistoryTpLibraryUri = false
                }

                if (uri.scheme.equals(TWX_SCHEME_LIBRARY, true)
                ) {
                    if (!onBackHistoryTpLibraryUri) {
                        TWXNavigator.navigateToLibrary(
                            query = uri.host,
                            project = project,
                            activity =activity!!,
                            launcher = launcher!!
                        )
                    }
                    finish(callback)
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        private fun onLoadUrlTpPageLink(
            uri: Uri?,
            activity: Activity?,
            project: TWXProject,
            collection: TWXCollection?,
            itemId: String?,
            currentPageNumber: Int,
            callback: UrlCallback?,
            callbackTpCollection: TpCollectionCallback?,
            launcher: ActivityResultLauncher<Intent>?
        ): Boolean {
            if (uri!!.scheme != null && (uri.scheme.equals(TWX_SCHEME_TP_PAGELINK, true) || uri.scheme.equals(
                    TWX_SCHEME_NAV_TO,
                    true
                ))
            ) {
                TWXDatabaseHelper.executeTask(
                    context = activity,
                    callback = PageLinkCallback(
                        itemId = itemId,
                        project = project,
                        collection = collection,
                        uri = uri,
                        currentPageNumber = currentPageNumber,
                        activity = activity,
                        tpCollectionCallback = callbackTpCollection,
                        launcher = launcher!!,
                        urlCallback = callback
                    )
                )
                return true
            }
            return false
        }

        private fun onLoadWhatsappSend(uri: Uri, activity: Activity): Boolean {
            if (uri.toString().contains(WHATSAPP_SHARE)) {
                try {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, uri.getQueryParameter("text"))
                    sendIntent.type = "text/plain"
                    sendIntent.setPackage("com.whatsapp")
                    activity.startActivity(sendIntent)
                    return true
                } catch (_: Exception) {
                    /*nop*/
                }
            }
            return false
        }

        // Set by history back. It is cleared at the end of onSaveHistoryBack and of each start
        // that returns true.
        private var isTpHistoryBack = false
        @JvmField
        internal var historyBackList: MutableList<String> = ArrayList()
        // Cleared by onLoadPageArticle when a move cannot happen. start reads it before saving and
        // sets it back to true on every path that returns true.
        private var saveHistory = true
        @JvmField
        internal var trackAnalytics = true

        // Replaces the list with a new instance instead of clearing it. Always returns true.
        fun cleanHistoryBack(): Boolean {
            historyBackList = ArrayList()
            return true
        }

        // Finds the collection a content item links to, reading its contentData as a URI. For
        // tp-collection the lower-cased host is looked up directly. For tp-pagelink the host is
        // looked up as an item name, and that item's collection is returned. Any other scheme, a
        // missing host or a null database gives null. The schemes are compared case-sensitively.
        fun getCollectionInWeblink(item: TWXContentItem, database: TWXDatabase?): TWXCollection? {
            var collection: TWXCollection? = null
            val url = Uri.parse(item.contentData)

            if (url.scheme == TWX_SCHEME_TP_COLLECTION) {

                val name = url.host?.lowercase(Locale.getDefault()) ?: return null
                collection = database?.collectionsDao()?.find(name)

            } else if (url.scheme == TWX_SCHEME_TP_PAGELINK) {
                val name = url.host?.lowercase(Locale.getDefault()) ?: return null
                val contentItem = database?.itemDao()?.findbyName(name)
                contentItem?.let {
                    collection = database?.collectionsDao()?.getById(it.collectionId)
                }
            }
            return collection
        }

        fun isAnInternalLink(url: String): Boolean {
            return !url.contains(TWX_SCHEME_OPEN_IN_DEVICE_BROWSER)
                    && !url.contains(TWX_SCHEME_OPEN_IN_WEB_BROWSER)
                    && (url.startsWith("http") || url.startsWith("www") || url.startsWith("file"))
                    && !url.endsWith(".pdf")
        }

        // Moves inside an article's pages through its view holder, for next, previous, first,
        // last, top and bottom links. It returns the holder when a branch ran and null otherwise,
        // including for a null holder. A next or previous link that is out of bounds finds no
        // later branch for its scheme, so it also returns null.
        fun onLoadArticlePageOrLocation(
            uri: Uri,
            holder: IPageViewHolder?
        ): IPageViewHolder? {
            if (holder == null) {
                return null
            }

            // Next is allowed only while currentPage + 1 ≤ pagesCount - 1. With 5 pages and
            // current page 4, 5 ≤ 4 fails and nothing moves.
            if ((uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_NEXT_PAGE,
                    true
                ) || uri.toString()
                    .equals(TWX_FULL_NEXT_PAGE, true)) && holder.currentPage + 1 <= holder.pagesCount - 1
            ) {

                holder.showNextPage(false)

            } else if ((uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_PREVIOUS_PAGE,
                    true
                ) || uri.toString().equals(
                    TWX_FULL_PREVIOUS_PAGE, true
                )) && holder.currentPage - 1 >= 0
            ) {

                holder.showPreviousPage(false)

            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_GO_TO_FIRST_PAGE,
                    true
                ) || uri.toString().equals(TWX_FULL_GO_TO_FIRST_PAGE, true)
            ) {

                // With a single page there is nothing to jump to, so the holder steps back and
                // resets instead of calling showPage(0).
                if (holder.pagesCount <= 1) {
                    holder.showPreviousPage(false)
                    holder.onReset(false, null)
                } else {
                    holder.showPage(0, true)
                }

            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_GO_TO_LAST_PAGE,
                    true
                ) || uri.toString().equals(TWX_FULL_GO_TO_LAST_PAGE, true)
            ) {

                // The last index is pagesCount - 1. An empty holder would give -1 here.
                val lastIndex = holder.pagesCount - 1
                holder.showPage(lastIndex, true)

            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_ARTICLE_TOP,
                    true
                )
            ) {
                holder.onReset(false, null)

            } else if (uri.scheme != null && uri.scheme.equals(
                    TWX_SCHEME_ARTICLE_BOTTOM,
                    true
                )
            ) {
                holder.goToBottomOfPage(false)
            } else {
                return null
            }

            // History is saved with no content item, using holder.currentPage as read after the
            // move call.
            onSaveHistoryBack(uri, null, holder.currentPage)

            return holder
        }

        // Matches any URI whose lower-cased text starts with "mailto", so "MAILTO:" is also
        // accepted. The whole URI is passed to the email sheet.
        fun onLoadUrlMailLink(
            uri: Uri,
            activity: Activity?,
            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.toString().lowercase(Locale.getDefault()).startsWith(TWX_STARTS_WITH_MAIL_TO)
                ) {
                    TWXNavigator.navigateToEmailSheet(uri, activity!!)
                    finish(callback)
                    return true
                }
            }
            return false
        }

        @Suppress("FoldInitializerAndIfToElvis")
        fun onLoadUrlShare(
            uri: Uri,
            itemId: String?,
            activity: Activity?,
            project: TWXProject?,
            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_SCHEME_SHARE, true)) {
                    var item: TWXContentItem? = null

                    TWXDatabaseHelper.executeTask(
                        context = activity,
                        callback = ShareItemCallback(
                            collection= Ref.ObjectRef(),
                            project = project,
                            itemId = itemId,
                            activity = activity,
                            urlCallback = callback!!
                        )
                    )
                    return true
                }
            }
            return false
        }

        // Accepts "tel:" and "callto:" links regardless of case, and passes the full original
        // string on to navigateToCall.
        fun onLoadUrlTelephoneLink(
            uri: Uri,
            activity: Activity?,
            callback: UrlCallback?
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.toString().lowercase(Locale.getDefault()).startsWith(TWX_STARTS_WITH_TELEPHONE_1) || uri.toString()
                        .lowercase(Locale.getDefault()).startsWith(TWX_STARTS_WITH_TELEPHONE_2)
                ) {

                    TWXNavigator.navigateToCall(activity!!, uri.toString())
                    finish(callback)
                    return true
                }
            }
            return false
        }


        // Restores purchases through TWXRestorePurchaseRepo, whose result goes to
        // RestorePurchaseCallback with the full-reload callback. When a launcher is given and the
        // device has no account, the account picker opens first and the link is claimed without
        // calling finish. start always passes launcher = null, so from there the repository starts
        // straight away. project and activity are dereferenced with !!.
        fun onLoadUrlTpRestorePurchase(
            uri: Uri, activity: Activity?, project: TWXProject?,
            callback: UrlCallback?, callbackFullReload: FullReloadCallback?,
            launcher: ActivityResultLauncher<Intent>?,
        ): Boolean {
            if (uri.scheme != null) {
                if (uri.scheme.equals(TWX_FULL_RESTORE_PURCHASES, true)) {

                    if (launcher != null && TWXDeviceKit.getAccountDevice(activity!!) == null) {
                        TWXDeviceKit.launchGoogleAccountPicker(activity, launcher)
                        return true
                    }
                    TWXRestorePurchaseRepo(
                        RestorePurchaseCallback(
                            activity, project,
                            callbackFullReload
                        ), project!!, activity!!
                    ).start()
                    finish(callback)
                    return true
                }
            }
            return false
        }

        // Pushes the step needed to undo a navigation onto historyBackList. Nothing is saved while
        // isTpHistoryBack is set, and the flag is always cleared on the way out. tp-history-back
        // URIs are never saved. Any NullPointerException during the mapping, for example from a
        // null host, drops the entry silently.
        fun onSaveHistoryBack(
            uri: Uri?,
            contentItem: TWXContentItem?,
            currentPageNumber: Int
        ) {

            var saveToHistoryBack: String? = null

            if (!isTpHistoryBack) {
                try {
                    if (uri != null && !TextUtils.isEmpty(uri.scheme) && !uri.scheme.equals(
                            TWX_SCHEME_HISTORY_BACK,
                            true
                        )
                    ) {

                        // Check: page navigation | tp-next-page, tp-previous-page, goto_next_page, goto_previous_page, tp-next-article, tp-previous-article
                        if (uri.scheme.equals(TWX_SCHEME_NEXT_PAGE, true) || uri.scheme.equals(
                                TWX_FULL_NEXT_PAGE,
                                true
                            )
                        ) {

                            // A step forward is undone by a step back, so the reverse link is
                            // saved instead of the original one.
                            saveToHistoryBack = TWX_SCHEME_PREVIOUS_PAGE + "://"

                        } else if (uri.scheme.equals(TWX_SCHEME_PREVIOUS_PAGE, true) || uri.scheme.equals(
                                TWX_FULL_PREVIOUS_PAGE, true)
                        ) {

                            saveToHistoryBack = TWX_SCHEME_NEXT_PAGE + "://"

                        } else if (uri.scheme.equals(TWX_SCHEME_GO_TO_FIRST_PAGE, true)
                            || uri.scheme.equals(TWX_FULL_GO_TO_LAST_PAGE, true)
                            || uri.scheme.equals(TWX_SCHEME_GO_TO_LAST_PAGE, true)
                            || uri.scheme.equals(TWX_FULL_GO_TO_FIRST_PAGE, true)
                        )
                        {

                            saveToHistoryBack = "$TWX_PAGE_NUMBER://$currentPageNumber"

                        }
                        else if ((uri.scheme.equals(TWX_SCHEME_NEXT_ARTICLE,true)
                            || uri.scheme.equals(TWX_SCHEME_PREVIOUS_ARTICLE,true)) && contentItem != null
                        ) {

                            saveToHistoryBack = TWX_SCHEME_TP_PAGELINK + "://" + contentItem.name + "/" + (currentPageNumber + 1)

                        }
                        // Check: (last) collection/story  tp-pagelink, tp-collection
                        else if (uri.scheme.equals(TWX_SCHEME_TP_PAGELINK, true) || uri.scheme.equals(
                                TWX_SCHEME_TP_COLLECTION,
                                true
                            )
                        ) {

                            // Page and collection links are saved only when the current item is
                            // known. Without an item, the if-chain has already been decided, so
                            // nothing is pushed.
                            contentItem?.let {
                                var collectionName = uri.host!!.split("/")
                                    .toTypedArray()[0]
                                // When the link points to the current item by name or by id, the
                                // case is ignored and only the current page is kept. Any other
                                // target saves a page link back to the current item.
                                if (collectionName.equals(it.name, ignoreCase = true)) {
                                    saveToHistoryBack = TWX_PAGE_NUMBER + "://" + currentPageNumber
                                } else {
                                    collectionName = uri.host!!.split("/").toTypedArray()[0]
                                    if (collectionName.equals(it.id, ignoreCase = true)) {
                                        saveToHistoryBack =
                                            TWX_PAGE_NUMBER + "://" + currentPageNumber
                                    } else {
                                        saveToHistoryBack =
                                            TWX_SCHEME_TP_PAGELINK + "://" + it.name + "/" + (currentPageNumber + 1)
                                    }
                                }
                                if (uri.scheme.equals(TWX_SCHEME_TP_COLLECTION, true)) {
                                    saveToHistoryBack = saveToHistoryBack + TWX_NEW_PARENT
                                }
                            }

                        }
                        else  {
                            // Any other scheme, such as an https link, is saved exactly as it was.
                            saveToHistoryBack = uri.toString()
                        }

                    } else if (uri == null && contentItem != null) {
                        // With no URI but a known item, the current item's one-based position is
                        // saved, as for the article moves.
                        saveToHistoryBack =
                            TWX_SCHEME_TP_PAGELINK + "://" + contentItem.name + "/" + (currentPageNumber + 1)
                    }
                } catch (ex: NullPointerException) {
                    //nop
                }

                saveToHistoryBack?.let {
                    historyBackList.add(it)
                }

            }
            isTpHistoryBack = false
        }

        // Matched with contains, anywhere in the URI text.
        const val WHATSAPP_SHARE = "whatsapp://send"
        private const val TWX_STARTS_WITH_TELEPHONE_1 = "tel:"
        private const val TWX_STARTS_WITH_TELEPHONE_2 = "callto:"
        // Has no colon, so any URI whose text starts with "mailto" matches.
        private const val TWX_STARTS_WITH_MAIL_TO = "mailto"
        private const val TWX_SCHEME_LIBRARY = "tp-library"
        private const val TWX_SCHEME_DOWNLOADS = "tp-downloads"
        const val TWX_FULL_RESTORE_PURCHASES = "tp-restore-purchases"
        private const val TWX_REGISTER_TEST_DEVICE = "tp-register-test-device"
        private const val TWX_SCHEME_STORE = "tp-store"
        const val TWX_HOST_SHOW = "show"
        const val TWX_HOST_TOGGLE = "toggle"
        const val TWX_HOST_HIDE = "hide"
        const val TWX_HOST_HAMBURGER_MENU = "hamburger-menu"
        const val TWX_SCHEME_TOC = "tp-toc"
        const val TWX_SCHEME_TOOLBAR = "tp-toolbar"
        private const val TWX_SCHEME_CRASH = "tp-crash"
        const val TWX_SCHEME_DEVICE_INFO = "tp-device-info"
        const val TWX_SCHEME_FIRST_ARTICLE = "tp-first-article"
        const val TWX_SCHEME_LAST_ARTICLE = "tp-last-article"
        const val TWX_SCHEME_NEXT_ARTICLE = "tp-next-article"
        const val TWX_SCHEME_PREVIOUS_ARTICLE = "tp-previous-article"
        const val TWX_SCHEME_NEXT_PAGE = "tp-next-page"
        const val TWX_SCHEME_PREVIOUS_PAGE = "tp-previous-page"
        private const val TWX_SCHEME_GO_TO_FIRST_PAGE = "tp-first-page"
        private const val TWX_SCHEME_GO_TO_LAST_PAGE = "tp-last-page"
        const val TWX_SCHEME_ARTICLE_BOTTOM = "tp-article-bottom"
        const val TWX_SCHEME_ARTICLE_TOP = "tp-article-top"
        private const val TWX_SCHEME_SUBSCRIPTIONS = "tp-subscriptions"
        const val TWX_SCHEME_CLOSE = "tp-close"
        const val TWX_SCHEME_SHARE = "tp-share"
        const val TWX_SCHEME_NAVIGATE_UP = "tp-navigate-up"
        // Includes "=1", so only this exact query pair marks a link for the device browser.
        const val TWX_SCHEME_OPEN_IN_DEVICE_BROWSER="tp-open-in-device-browser=1"
        const val TWX_SCHEME_OPEN_IN_WEB_BROWSER="tp-open-in-web-browser=1"
        private const val TWX_SCHEME_SEARCH = "tp-search"
        // These goto_* names are matched as schemes in onLoadPageArticle and onSaveHistoryBack,
        // but as whole URI strings in onLoadArticlePageOrLocation.
        private const val TWX_FULL_PREVIOUS_PAGE = "goto_previous_page"
        private const val TWX_FULL_NEXT_PAGE = "goto_next_page"
        private const val TWX_FULL_GO_TO_LAST_PAGE = "goto_last_page"
        private const val TWX_FULL_GO_TO_FIRST_PAGE = "goto_first_page"
        private const val TWX_HOST_PARENT = "parent"
        private const val TWX_HOST_ROOT = "root"
        const val TWX_SCHEME_NAV_TO = "navto"
        const val TWX_SCHEME_TP_PAGELINK = "tp-pagelink"
        const val TWX_SCHEME_TP_COLLECTION = "tp-collection"
        private const val TWX_SCHEME_TP_PAYWALL = "tp-paywall"
        private const val TWX_SCHEME_HISTORY_BACK = "tp-history-back"
        const val COLLECTION_LINK = "collection-link"
        // Scheme for the synthetic history entries. Its host holds a zero-based page number.
        private const val TWX_PAGE_NUMBER = "page_number"
        private const val TWX_SCHEME_SET_CUSTOM_VARS = "tp-set-custom-vars"
        const val TWX_SCHEME_GET_CUSTOM_VARS="tp-get-custom-vars"
        const val TWX_SCHEME_ENTITLEMENT_SET_TOKEN="tp-entitlement-set-token"
        const val TWX_SCHEME_ENTITLEMENT_GET_TOKEN="tp-entitlement-get-token"
        const val TWX_SCHEME_ENTITLEMENTS_GET_TOKEN="tp-entitlements-get-token"
        const val TWX_SCHEME_ENTITLEMENTS_SET_TOKEN="tp-entitlements-set-token"
        private const val TWX_SCHEME_RATE_MY_APP = "tp-appstore-rating"
        // Suffix appended to history entries saved for tp-collection links. It is upper case, so
        // the lower-case "parent" fallback in history back never matches it.
        private const val TWX_NEW_PARENT = "NEW_PARENT"

        const val TWX_SCHEME_ENTITLEMENTS_REGISTER = "tp-entitlements-register"
        const val TWX_SCHEME_ENTITLEMENTS_SIGN_IN = "tp-entitlements-signin"
        const val TWX_SCHEME_ENTITLEMENTS_CLEAR_TOKEN = "tp-entitlements-clear-token"

        const val WEBLINK="weblink"


    }

    /**
     * Runs the full chain with a default UrlCallback. When nothing claims the URI, that callback
     * shows the unsupported-link alert, but only if the activity still exists; its isUrl does
     * nothing.
     */
    fun start(callbackTpCollection: TpCollectionCallback? = null, callbackFullReload: FullReloadCallback? = null): Boolean {

        return this.start(
            object : UrlCallback {
                override fun isNotUrl(uri: Uri?) {
                    this@TWXUrlNavigator.activity.get()?.let {
                        showUnsupportedLinkView(it, uri.toString())
                    }
                }
                override fun isUrl(): Unit? {
                    return Unit
                }
            },
            callbackTpCollection,
            callbackFullReload
        )
    }


    /**
     * Runs the handlers in a fixed order and stops at the first that claims the URI, so a scheme
     * matched by two handlers goes to the earlier one. Returns false only when nothing claimed it,
     * after calling isNotUrl. When the activity is gone, the register and WhatsApp checks are
     * skipped, and only the crash and get-custom-vars checks run.
     */
    fun start(
        callback: UrlCallback?,
        callbackTpCollection: TpCollectionCallback?,
        callbackFullReload: FullReloadCallback? = null
    ): Boolean {
        // Becomes true only when a handler in one of the two activity-present chains claims the
        // URI.
        var isHandled = false
        this.activity.get()?.let {


            // The order matters wherever two handlers could accept a URI. The tp-collection
            // handler runs before the web handler, and page links, restore purchases, downloads,
            // library and page moves come after both. The !! on launcher throws if it is null
            // while the activity is alive.
            if (onLoadUrlSignIn(uri, this.project, this.collection, it, callback, this.launcher!!)
                || onLoadUrlSetCustomVars(uri, it, this.launcher, this.project, callback)
                || onLoadUrlLogout(uri, it, this.project, this.collection, callback)
                || onLoadUrlSearchLink(uri, it, this.project, callback, this.launcher)
                || onLoadUrlRateApp(uri, it, callback)
                || onLoadUrlMailLink(uri, it, callback)
                || onLoadUrlPaywall(uri, it, this.project, this.collection, callback, this.launcher)
                || onLoadUrlTelephoneLink(uri, it, callback) || onLoadUrlShare(
                    uri,
                    this.itemId,
                    it,
                    this.project,
                    callback
                )
                || onLoadUrlNavigateUp(uri, it, callback)
                || onLoadUrlNavigateTpCollection(
                    uri,
                    it,
                    this.project,
                    this.collection,
                    this.itemId,
                    callback,
                    callbackTpCollection,
                    this.extern,
                    this.launcher
                )
                || onLoadUrlOnLoadUri(
                    uri,
                    this.project,
                    this.collection,
                    this.contentItem,
                    this.currentPageNumber,
                    it,
                    this.launcher,
                    callback
                )
                || onLoadUrlTpPageLink(
                    uri, it,
                    this.project,
                    this.collection,
                    this.itemId,
                    this.currentPageNumber,
                    callback,
                    callbackTpCollection,
                    this.launcher)
                || onLoadUrlTpRestorePurchase(uri,  it, this.project, callback, callbackFullReload, launcher = null)
                || onLoadUrlTpDownloadsUri(uri, it, this.launcher, this.project, callback)
                || onLoadUrlTpLibraryUri(uri, it, this.launcher, this.project, callback)
                || onLoadPageArticle(uri, this.currentPageNumber, this.lastPageNumber, callbackTpCollection)
            ) {

                // A claimed URI skips the fallback checks below and goes on to history saving.
                isHandled = true

            } else if (onLoadHistoryBack(
                    uri,
                    this.project,
                    this.collection,
                    this.contentItem,
                    it,
                    this.currentPageNumber,
                    this.lastPageNumber,
                    callback,
                    callbackTpCollection,
                    callbackFullReload,
                    this.launcher
                )
                || onLoadDeviceInfo(uri, this.project, it, this.webView)
            ) {
                // History back and device info are kept in a separate branch that is tried only
                // after the whole first chain has declined the URI.
                isHandled = true

            }
        }
        if (!isHandled) {
            // These fallbacks run whether or not the activity is alive. A failed share still
            // counts as handled through the contains check below, and tp-get-custom-vars is
            // accepted here without any action.
            if (this.activity.get()?.let { onLoadRegisterTestDevice(uri, this.project, it) } == true
                || this.activity.get()?.let { onLoadWhatsappSend(uri, it) } == true
                || onLoadCrash(uri)
                || this.uri.scheme != null &&
                this.uri.scheme.equals(TWX_SCHEME_GET_CUSTOM_VARS,true)) {

                //.. no actions needed;

            }else if(this.uri.toString().contains("whatsapp://send")){

                //.. no actions needed;

            }
            else {
                // Unclaimed URIs return false before the flags are reset and before any history is
                // saved.
                callback?.isNotUrl(uri)
                return false
            }
        }

        // Nothing is recorded after a history-back step, or after a page move that could not
        // happen.
        if (!isTpHistoryBack) {
            if (saveHistory) {
                onSaveHistoryBack(uri, this.contentItem, this.currentPageNumber)
            }
        }
        // Both flags are reset so the next start begins with saving allowed and without the
        // back-step mark.
        saveHistory = true
        isTpHistoryBack = false

        return true
    }

}
