package com.allalin.articlelibrary.ui.activities.webbrowser

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.pageslibrary.views.webview.TWXWebView

/**
 * The in-app browser for http and https links of a project, started by
 * TWXNavigator.navigateToInternalBrowser with the link in the "url" extra and the project,
 * collection, content item and page number it was opened from. Web links followed on the page stay
 * in this screen; every other link goes to TWXUrlNavigator, as in TWXWebsiteFragment. Back steps
 * through the page history before it closes the screen.
 */
class TWXWebBrowserViewController : TWXBaseActivity() {

    /**
     * Registered as a property so it exists before the activity starts, as
     * registerForActivityResult requires; results are ignored.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private lateinit var webView: TWXWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        project = intent.getParcelableExtra("project")
        collection = intent.getParcelableExtra("collection")
        contentItem = intent.getParcelableExtra("contentItem")
        // Without a "page_number" extra the page number is 0.
        itemPageNumber = intent.getIntExtra("page_number", 0)
        webView = TWXWebView(this, twxWebviewListener, null, "AllalinContentRepository", "AllalinCustomFonts")
        webView.webViewCallback = object : TWXWebView.TWXCallbackWebViewImpl() {
            // Internal links return false and load in this web view. For others, the navigator's
            // result decides: true keeps the web view from loading the link. A null url or project
            // throws.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?, isAuthorized: Boolean): Boolean {
                return !TWXUrlNavigator.isAnInternalLink(url!!) && TWXUrlNavigator(
                    url, this@TWXWebBrowserViewController, launcher, project!!, collection, contentItem, webView, itemPageNumber
                ).start()
            }
        }
        setContentView(webView)
        // Without a "url" extra the screen stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun onDatabaseError(exception: Exception?) {
        TWXAlerter.showError(exception!!.localizedMessage, this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
