/*
 * Shows a web page in a TWXWebView whose URL comes from a nested "custom" bundle under
 * URL_WEBVIEW. The web view callback sends page titles to the switcher and resolves new-window
 * requests to a URL loaded in the same view. It also hands any link that is not internal to
 * TWXUrlNavigator, passing the activity launcher registered here.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.pageslibrary.views.webview.TWXWebView

class TWXWebsiteFragment : TWXBaseFragment() {

    /**
     * The launcher is registered as a field initializer, before the fragment is created. Its
     * result callback is empty, so results from launched activities are dropped.
     */
    private var launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { }

    private var webView: TWXWebView? = null

    override fun getFragmentType() = FragmentType.OTHER

    /**
     * switcher and webView are only set in onCreateView, so on the first attach both are null and
     * nothing happens. Only a later attach pushes the page title again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (switcher != null && webView != null) {
            switcher!!.updateTitle(webView!!.title)
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super must run first: it sets switcher and project, which the callbacks below
        // dereference.
        super.onCreateView(inflater, container, savedInstanceState)

        val context = requireContext()
        // The web view is created before the argument checks, so with no arguments at all the
        // returned web view is empty.
        webView = TWXWebView(context, twxWebViewListener, null, "AllalinContentRepository", "AllalinCustomFonts")

        if (arguments != null) {
            val args = requireArguments().getBundle("custom")
            // When the "custom" bundle is missing, a blank plain View is returned instead of the
            // web view.
            if (args == null) {
                return View(this.context)
            }

            val url = args.getString(TWXWebsiteFragment.URL_WEBVIEW)
            // url!! throws when URL_WEBVIEW is missing from the "custom" bundle.
            webView!!.loadUrl(url!!)

            webView!!.webViewCallback = (object : TWXWebView.TWXCallbackWebViewImpl() {

                // The focused node's href is read into the message data under "url". When that is
                // null, the hit-test extra is used instead. The URL is loaded in this same view,
                // no second window is opened, and true is always returned.
                override fun onCreateWindow(view: WebView?, message: Message?): Boolean {
                    val href = view!!.handler.obtainMessage()
                    view.requestFocusNodeHref(href)
                    val newlyOpenedUrl = href.data.getString("url")
                    if (newlyOpenedUrl != null) {
                        // The URL is loaded here only when navigation did not take it over;
                        // isAuthorized is passed as true.
                        if (!shouldOverrideUrlLoading(view, newlyOpenedUrl, true)) {
                            view.loadUrl(newlyOpenedUrl)
                        }
                    } else {
                        val result = view.hitTestResult
                        val data = result.extra
                        if (data != null && !shouldOverrideUrlLoading(view, data, true)) {
                            view.loadUrl(data!!)
                        }
                    }
                    return true
                }

                override fun onReceivedTitle(title: String?) {
                    super.onReceivedTitle(title)
                    switcher!!.updateTitle(title)
                }

                // Internal links return false, so the web view loads them itself. Every other URL
                // goes to TWXUrlNavigator, and the return value of its start() decides whether
                // loading is overridden. isAuthorized is not read here, and project!! throws when
                // project is null.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?, isAuthorized: Boolean): Boolean {
                    return if (TWXUrlNavigator.isAnInternalLink(url!!)) {
                        false
                    } else {
                        TWXUrlNavigator(
                            url,
                            activity,
                            launcher,
                            project!!,
                            null,
                            null,
                            webView
                        ).start()
                    }
                }
            })
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The web view fills its parent in both directions, and its transparent background lets
        // the parent show through.
        webView!!.layoutParams = params
        webView!!.setBackgroundColor(Color.TRANSPARENT)

        return webView
    }

    override fun onPrepareMenu(menu: Menu) {

    }

    override fun onMenuClosed(menu: Menu) {

    }

    companion object {
        /**
         * This is the key in the "custom" argument bundle that holds the URL to load.
         */
        const val URL_WEBVIEW = "url.webview"
    }

}
