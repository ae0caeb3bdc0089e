/*
 * Shows one content item of a detail pager in a custom web view and answers that view's link and
 * window callbacks. When the content view is ready, onCreateContentCompleteView builds the web
 * view once and calls startLoading. On an IO coroutine, startLoading reloads the item from the
 * database, renders its Mustache template to index.html and picks the URL to show. Back on the
 * main thread it calls onLoad, or reports the validation error. onFinishedLoading then moves the
 * web view into mainLayout below the action bar. Clicked links pass through
 * shouldOverrideUrlLoading and doLoadUrl, which handle custom tp- schemes, PDFs and browser
 * requests, and leave other http(s) links to the web view.
 */
package com.allalin.articlelibrary.ui.detail.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXJavaScriptKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.detail.article.util.TWXPdfUtil
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView
import com.github.mustachejava.DefaultMustacheFactory
import com.github.mustachejava.util.InternalArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.HashMap
import java.util.Locale
import org.json.JSONException

class TWXDetailPageWebviewer : TWXDetailPage(), TWXWebView.TWXCallbackWebView {

    /**
     * Registered in a property initializer so it exists before the fragment starts, which
     * registerForActivityResult requires. The callback is empty, so results of activities started
     * through it are ignored.
     */
    private var launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            StartActivityForResult(),
            ActivityResultCallback { _: ActivityResult -> }
        )

    private var webView: TWXWebView? = null
    private var contentUrl: String? = null

    // region Lifecycle
    override fun onStartLoading() {}

    /**
     * webView is cleared before the base class rebuilds the view, so the null check in
     * onCreateContentCompleteView builds a fresh web view for the new layout.
     */
    override fun onCreateLoadView() {
        webView = null
        super.onCreateLoadView()
    }

    private fun startLoading() {
        // Runs on an IO-dispatcher scope because the database read and the template rendering
        // touch disk. Only the final onLoad or error call is switched back to the main thread.
        CoroutineScope(Dispatchers.IO).launch {

            //fetch newest item information
            contentItem = TWXDatabaseHelper.getDatabase(context)!!.itemDao()!!.getById(contentItem!!.id)

            // Writes index.html before the URL is worked out below.
            createTemplate(context)

            // Worked out before the pdf check but only used afterwards, so a pdf item is opened
            // even when it has validation errors.
            val validationError = contentItem!!.validationErrors(activityContext!!)

            // A pdf item is opened on page 0 by the navigator, and the hosting activity is
            // finished. The coroutine returns, so contentUrl stays unset and neither onLoad nor
            // the error handler runs.
            if (contentItem!!.contentType == "pdf") {
                TWXNavigator.navigateToContentItem(
                    contentItem,
                    collection,
                    project!!,
                    0,
                    (activityContext as Activity?)!!,
                    launcher
                )
                (activityContext as Activity).finish()
                return@launch
            }

            // Worked out in a local first: onLoad on the main thread reads contentUrl meanwhile.
            var url = contentItem!!.contentUrlString

            // Order of choice: contentUrlString when it is non-empty, otherwise contentData, and
            // for a packaged item localURL overrides both.
            if (url == null || url.isEmpty()) {
                url = contentItem!!.contentData
            }

            if (contentItem!!.isPackaged()) {
                url = contentItem!!.localURL(activityContext)
            }
            contentUrl = url

            withContext(Dispatchers.Main) {
                if (validationError == null) {
                    onLoad()
                } else {
                    onContentItemError(validationError)
                }
            }
        }
    }

    /**
     * Does nothing with the web view until startLoading has set contentUrl and the view exists. In
     * every case it ends in changeToCorrectNavigation.
     */
    override fun onLoad() {
        super.onLoad()

        if (webView != null && contentUrl != null) {
            // If the page already loaded contains this item's id, the page is not loaded again and
            // only the navigation tools are refreshed.
            if (webView!!.url != null && webView!!.url!!.contains(contentItem!!.id)) {
                changeToCorrectNavigation()
                return
            }

            if (contentUrl != null && (contentUrl!!.startsWith("http") || contentUrl!!.startsWith("https"))) {
                webView!!.loadUrl(contentUrl!!)
            } else {
                webView!!.loadUrl("file://$contentUrl")
                changeToCorrectNavigation()
                return
            }
        }
        changeToCorrectNavigation()
    }

    /**
     * Shows the navigation tools only while this page is the one visible in the pager. A page
     * loading in the background leaves them alone.
     */
    private fun changeToCorrectNavigation() {
        val viewPager = detailViewPager
        if (viewPager != null && viewPager.isFragmentVisible(this)) {
            onDetailPageShowNavigationTools()
        }
    }

    /**
     * Called after loading finishes. The web view fills mainLayout and has a top margin of the
     * action bar height, scaled by TWXPixelKit, so content starts below the bar.
     */
    override fun onFinishedLoading() {
        if (webView == null) {
            return
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val actionBarHeight = TWXDeviceKit.getActionBarHeight(activityContext!!)

        TWXPixelKit.setScaledMargins(params, 0f, actionBarHeight.toFloat(), 0f, 0f, activityContext!!)

        // Clears mainLayout, which includes any loading views still in it.
        mainLayout!!.removeAllViews()

        // A view may have only one parent, and addView throws if it still has one. Any failure
        // while detaching is ignored.
        if (webView!!.parent != null) {
            try { (webView!!.parent as ViewGroup).removeView(webView) } catch (ex: Exception) {}
        }
        mainLayout!!.addView(webView, params)
    }

    /**
     * Unloads the page but returns false, so the back press is not consumed and default handling
     * goes on.
     */
    override fun onBackPressed(): Boolean {
        webView?.unloadWebview();

        return false
    }

    override fun onPause() {
        super.onPause()

        // When the reader setting lets audio play in the background, the web view is not paused,
        // so media keeps playing. onResume resumes it in either case.
        if (!TWXReaderSettings.audioPlaysInBackground()) {
            if (webView != null) {
                webView!!.onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (webView != null) {
            webView!!.onResume()
        }
    }

    // endregion

    // region TWXCallbackWebview
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateContentCompleteView() {
        // Passed to the web view only when the pager pages by default. It lets the web view switch
        // pager swiping off and on, for example while content inside the page takes horizontal
        // gestures.
        val interceptionListener = object : TWXViewPager.OnViewPager2Listener {
            override fun onViewPager2Disable(disable: Boolean) {
                if (disable) detailViewPager!!.disable() else detailViewPager!!.enable()
            }
        }

        // The web view is created only once per view and only while an activity is attached.
        // Repeated calls skip straight to removing the loading layout.
        if (webView == null && activity != null) {
            super.onCreateContentCompleteView()
            changeToCorrectNavigation()

            webView = TWXWebView(
                activity!!, twxWebViewListener,
                if (detailViewPager!!.defaultPagingEnabled) interceptionListener else null,
                "AllalinContentRepository", "AllalinCustomFonts"
            )

            webView!!.webViewCallback = this
            // The activity is cast to CustomViewListener. Only a null activity gives a null
            // listener.
            webView!!.setCustomViewListener(activity as TWXWebView.CustomViewListener?)

            startLoading()
        }

        // Runs on every call, so the loading indicator goes away even when the web view already
        // existed.
        if (mainLayout != null && loadingLayout != null) {
            mainLayout!!.removeView(loadingLayout)
        }
    }

    override fun onError(error: String?) { TWXLogger.error(error) }

    override fun onCloseWindow() {}

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateWindow(view: WebView?, msg: Message?): Boolean {
        // Starts as "" so the error message below has a value even if the failure happens before a
        // URL is read.
        var url: String? = ""
        try {
            // requestFocusNodeHref fills the message's data with the "url" of the focused link.
            // When that is missing, the hit-test extra of the touched element is used instead.
            // Either way the link opens through doLoadUrl in this page's web view as a user
            // action.
            val newMsg = view!!.handler.obtainMessage()
            view.requestFocusNodeHref(newMsg)
            url = newMsg.data.getString("url")
            if (url != null) {
                doLoadUrl(webView, url, true)
            } else {
                url = view.hitTestResult.extra
                doLoadUrl(webView, url, true)
            }
        } catch (e: Exception) {
            val errorMessage = context!!.resources.getString(R.string.error_could_not_open, url)
            TWXLogger.error(errorMessage, e)
            TWXAlerter.showError(errorMessage, context!!)
        }
        // Returning false tells the WebView that no new window was created.
        return false
    }

    override fun onReceivedTitle(title: String?) {}

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?, byUser: Boolean): Boolean {
        var start = 0
        var end = url!!.length - 1
        var leadingWhitespaceOver = false
        while (start <= end) {
            val c = url[if (leadingWhitespaceOver) end else start]
            val isWhitespace = c <= ' '
            if (!leadingWhitespaceOver) {
                if (isWhitespace) {
                    ++start
                } else {
                    leadingWhitespaceOver = true
                }
            } else {
                if (isWhitespace) {
                    --end
                } else  break
            }
        }

        var newUrl = url.subSequence(start, end + 1).toString()
        val uri = Uri.parse(newUrl)
        // An internal link with a scheme is handed to doLoadUrl unless it starts with "file". A
        // "file" link returns false so the web view loads it itself. Every other link goes to
        // doLoadUrl.
        return if (uri.scheme != null && TWXUrlNavigator.isAnInternalLink(url)) {
            if (!url.startsWith("file")) {
                doLoadUrl(view, url, byUser)
            } else {
                false
            }
        } else {
            doLoadUrl(view, url, byUser)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun doLoadUrl(view: WebView?, url: String?, byUser: Boolean): Boolean {

        val uri = Uri.parse(url)

        //handle special links
        if (byUser && activity != null) {
            if (TWXUrlNavigator.onLoadUrlOnLoadUri(url, project!!, collection!!, contentItem!!, pageNumber, activity!!, this.launcher, null)) {
                return true
            }
        }

        // Custom tp- schemes are matched case-insensitively. They do not navigate; they run a
        // JavaScript call in the page or scroll it.
        if (uri.scheme != null && uri.scheme.equals("tp-entitlements-get-token", ignoreCase = true)) {
            TWXJavaScriptKit.runGetEntitlementToken(uri, view!!, project!!.entitlementTokenValue)
            return true
        }

        if (uri.scheme != null && uri.scheme.equals("tp-device-info", ignoreCase = true)) {
            val uuid = TWXDeviceKit.getUUID(activityContext!!)
            val appVersion = TWXReaderSettings.appVersion(activityContext!!)
            val incrementalAppVersion = TWXReaderSettings.appIdentifier(activityContext!!)
            TWXJavaScriptKit.runGetDeviceInfo(uri, webView!!, uuid!!, appVersion, incrementalAppVersion, project!!.entitlementTokenValue)
            return true
        }

        // Checked before the http branch, so any URL whose lowercase form ends in ".pdf" goes to
        // TWXPdfUtil, starting at page 0.
        if (url!!.lowercase(Locale.getDefault()).endsWith(".pdf")) {
            TWXPdfUtil.handlePdf(activity!!, this, launcher, url, 0)
            return true
        }

        if (uri.scheme != null && uri.scheme.equals("tp-article-top", ignoreCase = true)) {
            view!!.scrollTo(0, 0)
            return true
        }

        if (uri.scheme != null && uri.scheme.equals("tp-article-bottom", ignoreCase = true)) {
            view!!.scrollTo(0, view.contentHeight)
            return true
        }

        if (uri.scheme != null && (uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true))) {

            if (uri.toString().endsWith(".pdf")) {
                TWXNavigator.navigateToExternalPdfController(
                    project,
                    uri.toString().replace(" ", "%20"),
                    collection,
                    contentItem,
                    activityContext!!
                )
            } else if (uri.toString()
                    .contains("tp-open-in-device-browser=1")
            ) {
                // Removes the marker in both its "?" and "&" forms, so a URL ending in
                // "?q=1&tp-open-in-device-browser=1" opens in the device browser as "?q=1".
                val strippedUrl = uri.toString().replace("?tp-open-in-device-browser=1", "").replace("&tp-open-in-device-browser=1", "")
                TWXNavigator.navigateToBrowser(strippedUrl, activityContext!!)
            } else if (uri.toString()
                    .contains("tp-open-in-web-browser=1")
            ) {
                TWXUrlNavigator.onLoadUrlOnLoadUri(url, project!!, collection!!, contentItem!!, pageNumber, activity!!, this.launcher, null)
            } else {
                // Plain http(s) links without a marker are left to the web view.
                return false
            }
            return true
        }

        // Any other link is passed to the inherited onLoadURL, whose result is returned unchanged.
        return if (!onLoadURL(url, byUser)) {
            false
        } else {
            return true
        }
    }

    /**
     * pageNumber is sent plus one, so page 0 is reported as 1. Nothing is tracked when no
     * analytics instance is returned.
     */
    override fun registerWebLinkAnalyticEvent(uri: Uri) {
        val analytics = TWXNewAnalyticsService.getInstance(activityContext!!)

        if (analytics != null) {
            analytics.trackWebLinkLink(
                project!!,
                collection,
                contentItem,
                (pageNumber + 1),
                uri.toString()
            )
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun createTemplate(context: Context?) {

        if (contentItem != null) {

            val thisContentItem = contentItem!!

            val contentDataPath = thisContentItem.localFolderPath("index.json", context!!)
            val fileKit = TWXFileKit.INSTANCE
            val thisOverrideTemplate = File(TWXFileKit.templatesPath(context) + "/" + thisContentItem.contentTemplate + ".html")

            if (TWXFileKit.fileExists(contentDataPath) && TWXFileKit.fileExists(thisOverrideTemplate.toString())) {

                val destinationHtmlFilePath = thisContentItem.localFolderPath("index.html", context)

                try {
                    val contentObj = TWXFileKit.readJsonObjectFromFile(contentDataPath)
                    val it = contentObj.keys()

                    val out = OutputStreamWriter(FileOutputStream(File(destinationHtmlFilePath)))

                    val map = HashMap<String, Any?>()

                    // Only top-level string values reach the template. The first entry of
                    // "image_urls" also becomes "cover_image_url". For example,
                    // {"title":"A","count":3,"image_urls":["c.jpg"]} gives title=A and
                    // cover_image_url=c.jpg, and count is dropped.
                    while (it.hasNext()) {
                        val key = it.next()
                        val temp = contentObj[key]
                        if (temp is String) {
                            map[key] = temp
                        }

                        if (key.equals("image_urls", ignoreCase = true)) {
                            val imageUrlsJSONArray = contentObj.getJSONArray("image_urls")
                            if (imageUrlsJSONArray.length() > 0) {
                                map        ["cover_image_url"] = imageUrlsJSONArray.getString(0)
                            }
                        }
                    }

                    map["article_url"] = thisContentItem.articleUrl

                    // Entries from imageLibrary and textLibrary are put last, so they replace JSON
                    // values or article_url with the same key.
                    map.putAll(thisContentItem.imageLibrary!!)
                    map.putAll(thisContentItem.textLibrary!!)

                    val compiler = DefaultMustacheFactory()
                    // The item's name is passed to the Mustache compiler as the template name. The
                    // map is the only scope the template renders with.
                    val template = compiler.compile(FileReader(thisOverrideTemplate), thisContentItem.name)
                    val scopes = InternalArrayList<Any>()
                    scopes.add(map)
                    template.execute(out, scopes)
                    out.flush()
                    out.close()
                } catch (e: FileNotFoundException) {
                    TWXLogger.error(e)
                } catch (e: JSONException) {
                    TWXLogger.error(e)
                } catch (e: IOException) {
                    TWXLogger.error(e)
                }
            }
        }
    }

    // endregion

    companion object {
        @JvmStatic
        fun newInstance(
            position: Int,
            project: TWXProject?,
            collection: TWXCollection?,
            style: TWXCollectionStyle?,
            contentItemId: String?,
            pageNumber: Int,
            preloadContentItemIds: List<String>?
        ): TWXDetailPageWebviewer {
            val fragment = TWXDetailPageWebviewer()
            val args = Bundle()
            try {
                args.putParcelable("project", project)
                args.putParcelable("collection", collection)
                args.putParcelable("style", style)
                args.putString("contentItemId", contentItemId)
                args.putInt("position", position)
                args.putInt("page_number", pageNumber)
                // If any put or the cast throws, the exception is swallowed and the fragment is
                // returned without arguments.
                args.putStringArrayList("preloadContentItemIds", preloadContentItemIds as ArrayList<String>?)
                fragment.arguments = args
            } catch (ex: Exception) {
            }
            return fragment
        }
    }
}
