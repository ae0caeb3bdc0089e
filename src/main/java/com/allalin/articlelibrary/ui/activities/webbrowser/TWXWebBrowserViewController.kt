package com.allalin.articlelibrary.ui.activities.webbrowser

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allalin.articlelibrary.R

/**
 * The in-app browser for http and https links of a project, started by
 * TWXNavigator.navigateToInternalBrowser with the link in the "url" extra. Links followed on the
 * page stay in this screen; back steps through the page history before it closes the screen.
 */
class TWXWebBrowserViewController : Activity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_twx_web_browser)
        webView = findViewById<WebView>(R.id.web_browser_web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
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
